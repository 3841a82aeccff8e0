/*
 * Wraps a ViewPager it creates itself and lets the user drag the whole pager sideways past its
 * first or last page, springing back on release. onInterceptTouchEvent claims a horizontal move
 * once it exceeds the touch slop in a direction the pager cannot scroll. onTouchEvent then shifts
 * the pager by half the finger travel and animates it back on up or cancel.
 */
package com.alvatix.juxiangyou.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 包含一个ViewPager的容器：在第一页右拉或最后一页左拉时页面跟随手指拉出，松手回弹
 */
public class OverscrollViewPager extends FrameLayout {

    private final ViewPager viewPager;
    private final int touchSlop;
    private float downX;
    /**
     * 1：在第一页向右拉，-1：在最后一页向左拉
     */
    private int direction;

    public OverscrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ViewPager getOverscrollView() {
        return viewPager;
    }

    private boolean canOverscroll(float dx) {
        // With no adapter the count is 0. The last-page test 0 >= -1 then holds, and the current
        // item is 0, so pulls in both directions are allowed.
        int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        if (dx > 0)
            return viewPager.getCurrentItem() == 0;
        return viewPager.getCurrentItem() >= count - 1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            direction = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = ev.getX() - downX;
            if (Math.abs(dx) > touchSlop && canOverscroll(dx)) {
                direction = dx > 0 ? 1 : -1;
                // The anchor is reset to the capture point, so the pull starts from zero offset
                // instead of jumping by the slop.
                downX = ev.getX();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // 页面没有接收触摸时由这里判断是否开始拉出
                if (direction == 0) {
                    onInterceptTouchEvent(ev);
                    return true;
                }
                // 阻尼：只移动手指距离的一半，且不越过原位置
                float offset = (ev.getX() - downX) / 2;
                // Clamped to the pull side: after a right pull is captured, moving 80px right
                // shifts the pager by 40, and moving back past the anchor stays at 0.
                viewPager.setTranslationX(direction > 0 ? Math.max(0, offset) : Math.min(0, offset));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                viewPager.animate().translationX(0).setDuration(200);
                return true;
        }
        return true;
    }
}
