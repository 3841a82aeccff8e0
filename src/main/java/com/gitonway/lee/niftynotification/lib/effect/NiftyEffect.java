/*
 * Base for notification animations. A subclass adds its ObjectAnimators to the shared AnimatorSet
 * in playEnter or playExit, and show or hide centers the view's pivot, calls that method and
 * starts the set. Subclasses read duration when they build their animators, so setDuration must be
 * called before show or hide to take effect. getTotalDuration asks the subclass how long its
 * sequence lasts.
 */
package com.gitonway.lee.niftynotification.lib.effect;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.view.ViewHelper;

public abstract class NiftyEffect {
    /**
     * In milliseconds.
     */
    public static final int DEFAULT_DURATION = 700;


    protected abstract void playEnter(View target);

    protected abstract void playExit(View target);

    protected abstract long computeDuration(long duration);


    public long duration = DEFAULT_DURATION;

    /**
     * One set per effect, reused by both show and hide.
     */
    private AnimatorSet animatorSet = new AnimatorSet();

    public void show(View view) {
        // The pivot is centered before playEnter runs, so a subclass that sets its own pivot there
        // overrides this one.
        centerPivot(view);
        playEnter(view);
        animatorSet.start();
    }

    public void hide(View view) {
        centerPivot(view);
        playExit(view);
        animatorSet.start();
    }

    public void centerPivot(View view) {
        ViewHelper.setPivotX(view,view.getWidth()/2.0f);
        ViewHelper.setPivotY(view,view.getHeight()/2.0f);
    }

    /**
     * Returns this so that calls can be chained.
     */
    public NiftyEffect setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    /**
     * For example, an IconMessageEffect at the default 700 reports 1600.
     */
    public long getTotalDuration(){
        return computeDuration(duration);
    }

    public AnimatorSet getAnimatorSet() {
        return animatorSet;
    }
}
