/*
 * A Button that shrinks toward its centre while pressed and grows back when the touch ends. After
 * the grow-back it calls its click listener, but only for a release inside the visible bounds.
 * onTouchEvent starts the shrink and sets down. clearAnimation is reached from a release, a drag
 * outside or a cancel; it clears the press, plays the grow-back and raises the click. The listener
 * is kept in a field instead of being passed to Button, so the platform's own click never calls
 * it.
 */
package com.alvatix.juxiangyou.ui.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;

/**
 * 按钮点击之后动画效果.<br>
 */

public class AnimationButton extends Button {

    /**
     * The press shrink, in dp. getPressedScale converts it to pixels against the current width.
     */
    private float scaleDistance = 10;
    private OnClickListener clickListener;
    /**
     * Set on the first ACTION_DOWN and cleared by clearAnimation. It stops a repeated DOWN from
     * restarting the shrink, and stops a second release from replaying the grow-back or clicking
     * twice.
     */
    private boolean down = false;
    private final Paint maskPaint = new Paint();
    private final Paint zonePaint = new Paint();
    /**
     * Never reassigned in the shown code. If it were false, no animation would run and
     * clearAnimation would call the listener directly.
     */
    private boolean isAnimationEffect = true;
    /**
     * Written by setEnabled instead of super's state; onTouchEvent ignores every touch while it is
     * false.
     */
    Boolean enabled = true;

    public AnimationButton(Context context) {
        super(context);
        init();
    }

    public AnimationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public AnimationButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
    }

    private void init() {
        maskPaint.setAntiAlias(true);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        zonePaint.setAntiAlias(true);
        zonePaint.setColor(0xffffffff);

    }

    @Override
    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!Restriction.isAllow(getContext()) || !this.enabled) {
            return false;
        }
        boolean result = false;
        if (!isClickable()) {
            return super.onTouchEvent(event);
        }

        // Hit test against the visible part of the view, in local coordinates, with strict
        // comparisons: for a 200 px wide view, x = 0 or x = 200 counts as outside.
        Rect r = new Rect();
        this.getLocalVisibleRect(r);
        boolean inRect = false;
        if (event.getX() < r.right && event.getX() > r.left
                && event.getY() < r.bottom && event.getY() > r.top)
            inRect = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (false == down) {
                    ScaleAnimation ani = new ScaleAnimation(1, getPressedScale(), 1,
                            getPressedScale(), Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    ani.setDuration(100);
                    ani.setFillAfter(true);
                    if (isAnimationEffect) {
                        startAnimation(ani);
                    }
                    down = true;
                    setPressed(true);
                }
                result = true;
                break;
            case MotionEvent.ACTION_UP:
                // Only ACTION_UP passes callback true, so a release is the only way to click.
                this.clearAnimation(null, inRect, true);
                result = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Leaving the bounds ends the press without a click. Sliding back in does not
                // press again, because only ACTION_DOWN starts the shrink.
                if (!inRect) {
                    this.clearAnimation(null, inRect, false);
                }
                result = true;
                break;
            default:
                this.clearAnimation(null, inRect, false);
                result = true;
                break;
        }
        return result;
    }

    /**
     * Turns the dp shrink into a width ratio. At density 3, 10 dp is 30 px, so a 300 px wide
     * button gets 1 - 30/300 = 0.9. The same factor scales the height, so a short button loses
     * fewer pixels vertically.
     */
    public float getPressedScale() {
        if (!Restriction.isAllow(getContext())) {
            return 0;
        }
        int pix = Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, scaleDistance, getResources()
                        .getDisplayMetrics()));
        float widthF = (float) pix / (float) this.getWidth();
        return 1 - widthF;
    }

    private void clearAnimation(ScaleAnimation ani, final boolean inRect,
                                final boolean callback) {
        if (!Restriction.isAllow(getContext())) {
            return;
        }
        this.setPressed(false);
        // setPressed(false) runs on every call, but the grow-back and any click happen once per
        // press, because down is cleared here.
        if (down) {
            down = false;
            ScaleAnimation ani2 = new ScaleAnimation(getPressedScale(), 1, getPressedScale(), 1,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            ani2.setDuration(100);
            if (callback)
                ani2.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Fires when the grow-back ends, using inRect as captured at the release.
                        if (clickListener != null && inRect)
                            clickListener.onClick(AnimationButton.this);
                    }
                });
            if (isAnimationEffect) {
                startAnimation(ani2);
            } else {
                if (callback && clickListener != null && inRect) {
                    clickListener.onClick(this);
                }
            }
        }

    }

}
