/*
 * Effect that enters by sliding the view down from half its height above its place, growing it
 * from 30% to full size and fading it in. It exits the reverse way, rising and shrinking to
 * nothing while fading out. The animators are added to NiftyEffect's shared set.
 */
package com.gitonway.lee.niftynotification.lib.effect;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class SlideScaleEffect extends NiftyEffect {


    @Override
    protected void playEnter(View target) {
        // The offset comes from getHeight with integer division, so a height of 101 starts the
        // view at -50. A view with height 0 only scales and fades.
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(target, "translationY", -target.getHeight()/2, 0).setDuration(duration),
                ObjectAnimator.ofFloat(target, "scaleX", 0.3f, 0.5f,1).setDuration(duration),
                ObjectAnimator.ofFloat(target, "scaleY", 0.3f, 0.5f,1, 1.1f, 1).setDuration(duration),
                ObjectAnimator.ofFloat(target, "alpha", 0, 1).setDuration(duration*3/2)
        );
    }

    @Override
    protected void playExit(View target) {
        // The scale reaches 0 at duration, while alpha keeps fading until 1.5 times duration,
        // which is 1050 ms at the default.
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(target, "translationY", 0, -target.getHeight()/2).setDuration(duration),
                ObjectAnimator.ofFloat(target, "scaleX", 1,0.5f, 0).setDuration(duration),
                ObjectAnimator.ofFloat(target, "scaleY", 1, 0.5f,0).setDuration(duration),
                ObjectAnimator.ofFloat(target, "alpha", 1,0).setDuration(duration*3/2)
        );
    }

    /**
     * getTotalDuration reports duration unchanged.
     */
    @Override
    protected long computeDuration(long duration) {
        return duration;
    }

}
