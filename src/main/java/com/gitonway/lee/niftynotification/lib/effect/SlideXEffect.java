/*
 * Effect that slides the view in horizontally from one width to the left, settling with a small
 * wobble, and slides it out to the right by one width.
 */
package com.gitonway.lee.niftynotification.lib.effect;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class SlideXEffect extends NiftyEffect {


    @Override
    protected void playEnter(View target) {
        // After starting at -width, the keyframes overshoot back and forth a few pixels before
        // stopping at 0. With width 0, only the wobble remains.
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(target, "translationX", -target.getWidth(),-10,-20,-5,-10,0).setDuration(duration)
        );
    }

    @Override
    protected void playExit(View target) {
        // The view moves 10 px left first and then travels right to +width.
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(target, "translationX", 0,-10,target.getWidth()).setDuration(duration)
        );
    }

    @Override
    protected long computeDuration(long duration) {
        return duration;
    }

}
