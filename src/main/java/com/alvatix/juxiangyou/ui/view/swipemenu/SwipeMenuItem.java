/*
 * Settings for one menu button, read once when the row's menu is built.
 */
package com.alvatix.juxiangyou.ui.view.swipemenu;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 菜单项：背景、图标和宽度
 */
public class SwipeMenuItem {

    private final Context context;
    private Drawable background;
    private Drawable icon;
    /**
     * Button width in pixels; the menu's width is the sum of its items' widths.
     */
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public Drawable getIcon() {
        return icon;
    }

    /**
     * Loads the icon from a resource id through the item's own context.
     */
    public void setIcon(int resId) {
        this.icon = context.getResources().getDrawable(resId);
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
