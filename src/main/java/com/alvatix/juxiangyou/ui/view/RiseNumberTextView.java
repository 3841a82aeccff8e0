/*
 * Counts its text up from 0 to a target number with a ValueAnimator, 1500ms by default. The
 * withNumber overload used sets the format: int prints whole numbers, and float prints two
 * decimals with "##0.00", so 3.14159 shows as "3.14". withNumber and setDuration return this for
 * chaining and must come before start. Each start builds a new animator, and the end listener, if
 * set, runs when it ends.
 */
package com.alvatix.juxiangyou.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * 数字从0滚动增长到目标值的TextView
 */
public class RiseNumberTextView extends TextView implements RiseNumberBase {

    private float number;
    private boolean isInt;
    private long duration = 1500;
    private EndListener endListener;

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void start() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, number);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // (int) truncates toward zero, so 99.7 shows as 99 until the last frame reaches
                // the target.
                setText(isInt ? String.valueOf((int) value) : new DecimalFormat("##0.00").format(value));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (endListener != null)
                    endListener.onEndFinish();
            }
        });
        animator.start();
    }

    @Override
    public RiseNumberTextView withNumber(float number) {
        this.number = number;
        isInt = false;
        return this;
    }

    @Override
    public RiseNumberTextView withNumber(int number) {
        this.number = number;
        isInt = true;
        return this;
    }

    @Override
    public RiseNumberTextView setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    @Override
    public void setOnEnd(EndListener callback) {
        this.endListener = callback;
    }

    public interface EndListener {
        void onEndFinish();
    }
}
