/*
 * Vertical slide like SlideYEffect, except that the distance is the view's width and the entry
 * settles with a small wobble.
 */
package com.gitonway.lee.niftynotification.lib.effect;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class SlideYWidthEffect extends NiftyEffect {


    @Override
    protected void playEnter(View target) {
        // translationY uses getWidth, so a view 1080 px wide starts 1080 px above its place and
        // passes -10, -20, -5 and -10 before resting at 0.
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(target, "translationY", -target.getWidth(),-10,-20,-5,-10,0).setDuration(duration)
        );
    }

    @Override
    protected void playExit(View target) {
        // The view dips to -10 and -5 first and then rises by one full width.
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(target, "translationY", 0,-10,-5,-target.getWidth()).setDuration(duration)
        );
    }

    @Override
    protected long computeDuration(long duration) {
        return duration;
    }

}
