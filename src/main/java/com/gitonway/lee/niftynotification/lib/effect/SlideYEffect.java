/*
 * Effect that drops the view in from one height above its place and lifts it back out by the same
 * distance, each move taking duration.
 */
package com.gitonway.lee.niftynotification.lib.effect;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class SlideYEffect extends NiftyEffect {


    @Override
    protected void playEnter(View target) {
        // The distance comes from getHeight, so a view that has not been laid out, with height 0,
        // does not move.
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(target, "translationY", -target.getHeight(), 0).setDuration(duration)
        );
    }

    @Override
    protected void playExit(View target) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(target, "translationY", 0,-target.getHeight()).setDuration(duration)
        );
    }

    @Override
    protected long computeDuration(long duration) {
        return duration;
    }

}
