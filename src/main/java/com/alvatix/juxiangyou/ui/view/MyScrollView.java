/*
 * A ScrollView whose scrolling can be switched off with setCanScroll.
 */
package com.alvatix.juxiangyou.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    /**
     * Starts as true, so the view scrolls normally until setCanScroll(false) is called.
     */
    private boolean scrollFlag = true;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置是否可以进行ScrollView的滚动事件
     *
     * @param flag
     */
    public void setCanScroll(boolean flag) {
        this.scrollFlag = flag;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 禁止滚动时不拦截子控件的触摸事件
        if (!scrollFlag)
            return false;
        // When scrolling is enabled, interception follows ScrollView's own rules.
        return super.onInterceptTouchEvent(ev);
    }

}
