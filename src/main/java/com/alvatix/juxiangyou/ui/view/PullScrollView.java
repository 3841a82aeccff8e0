/*
 * A ScrollView whose header grows taller while the user keeps dragging down at the top, and
 * shrinks back when the finger lifts. Tracking happens in dispatchTouchEvent, and ScrollView still
 * gets every event; with no header set, the view acts as a plain ScrollView. The header's first
 * measured height is kept as its resting height.
 */
package com.alvatix.juxiangyou.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 滚动到顶部后继续下拉时头部图片随手指拉高（下面的内容随之下移），松手后回弹
 */
public class PullScrollView extends ScrollView {

    private View header;
    private int headerHeight;
    private float startY;
    private boolean pulled = false;

    public PullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * 设置可拉高的头部，它须在ScrollView的内容中
     */
    public void setHeader(View header) {
        this.header = header;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (header != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // While the view is scrolled down, or while the finger moves up before any
                    // stretch, the anchor follows the finger. A pull is therefore measured only
                    // from where the top was reached.
                    if (getScrollY() > 0 || (!pulled && ev.getY() < startY)) {
                        startY = ev.getY();
                    } else {
                        if (headerHeight == 0)
                            headerHeight = header.getHeight();
                        // 阻尼：只拉高手指移动距离的一半
                        int offset = (int) Math.max(0, (ev.getY() - startY) / 2);
                        pulled = offset > 0;
                        setHeaderHeight(headerHeight + offset);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (pulled) {
                        pulled = false;
                        // Animates over 200ms from the stretched height held in LayoutParams back
                        // to the cached resting height.
                        ValueAnimator animator = ValueAnimator.ofInt(header.getLayoutParams().height, headerHeight);
                        animator.setDuration(200);
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                setHeaderHeight((Integer) animation.getAnimatedValue());
                            }
                        });
                        animator.start();
                    }
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        header.getLayoutParams().height = height;
        header.requestLayout();
    }
}
