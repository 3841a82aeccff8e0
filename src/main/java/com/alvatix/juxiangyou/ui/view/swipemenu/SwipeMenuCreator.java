/*
 * Callback run once for each new row view to add that row's menu items.
 */
package com.alvatix.juxiangyou.ui.view.swipemenu;

/**
 * 为每一行创建菜单
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
