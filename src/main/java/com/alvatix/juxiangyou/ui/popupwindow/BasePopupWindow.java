/*
 * Base for popup windows that handle their own clicks; only the one-argument constructor records
 * the context and makes the window focusable.
 */
package com.alvatix.juxiangyou.ui.popupwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

/**
 * @Description: PopupWindow的基类
 */
public abstract class  BasePopupWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Stays null unless the one-argument constructor was used, and subclasses rely on it to start
     * activities and dialogs.
     */
    protected Context context;

    public BasePopupWindow() {
        super();
    }

    public BasePopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BasePopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePopupWindow(Context context) {
        super(context);
        setFocusable(true);
        this.context = context;
    }
}
