/*
 * Template for view animations. play resets the view's transforms, builds a fresh AnimatorSet and
 * lets the subclass add its animators through addAnimators. It then applies the duration and any
 * interpolator, start delay and listener, and starts the set. Subclasses change duration in their
 * constructors, and animate is the public entry point.
 */
package com.alvatix.juxiangyou.anim;

import android.view.View;
import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.view.ViewHelper;

/** 动画基类 **/
public abstract class BaseAnimator {

    /** 动画time longer **/
    protected long duration = 300;

    private Animator.AnimatorListener listener;
    private Interpolator interpolator; // 插值器
    private long startDelay;

    /** 动画执行池 **/
    protected AnimatorSet animatorSet = new AnimatorSet();

    public BaseAnimator() {}

    /** 添加到动画集合中 **/
    public abstract void addAnimators(View view);

    protected void play(View view) {
        // Starting from identity means an earlier animation's end state, such as ZoomOutAnimator's
        // scale 0 and alpha 0, does not carry into this one.
        reset(view);

        // A new set for each call, so the animators and listener of an earlier call are not
        // played or called again.
        animatorSet = new AnimatorSet();
        // 添加进位动画集合中
        addAnimators(view); // abstract

        // 设置动画时长
        animatorSet.setDuration(duration);

        // 设置插值器
        if (interpolator != null) {
            animatorSet.setInterpolator(interpolator);
        }
        // 开始延迟
        if (startDelay > 0) {
            // Only positive delays are set; otherwise the new set keeps its default of no delay.
            animatorSet.setStartDelay(startDelay);
        }

        if (listener != null) {
            animatorSet.addListener(listener);
        }

        animatorSet.start();
    }

    public static void reset(View view) {
        ViewHelper.setAlpha(view, 1);
        ViewHelper.setScaleX(view, 1);
        ViewHelper.setScaleY(view, 1);
        ViewHelper.setTranslationX(view, 0);
        ViewHelper.setTranslationY(view, 0);
        ViewHelper.setRotation(view, 0);
        ViewHelper.setRotationY(view, 0);
        ViewHelper.setRotationX(view, 0);
    }

    /**
     * Returns this so the call can be chained with animate.
     */
    public BaseAnimator setListener(AnimatorListenerAdapter listener) {
        this.listener = listener;
        return this;
    }

    /** 执行动画 **/
    public void animate(View target) {
        play(target);
    }
}
