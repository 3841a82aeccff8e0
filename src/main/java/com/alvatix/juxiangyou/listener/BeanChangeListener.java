/*
 * Callback for a group position's changed cost or edited text.
 */
package com.alvatix.juxiangyou.listener;

public interface BeanChangeListener {
    void changeBeanValue(int groupPosition, long cost);

    void onTextChange(int groupPosition,String content);
}
