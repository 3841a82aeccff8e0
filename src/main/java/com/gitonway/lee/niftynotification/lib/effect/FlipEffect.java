package com.gitonway.lee.niftynotification.lib.effect;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class FlipEffect extends NiftyEffect {


    @Override
    protected void playEnter(View target) {
        enterDuration = duration;
        // Hinged on the top edge, replacing the centered pivot set by show and hide.
        ViewHelper.setPivotX(target,target.getWidth()/2);
        ViewHelper.setPivotY(target,0);
        // The fade lasts 1.5 times as long as the flip: at the default 700, a 700 ms rotation
        // with a 1050 ms fade.
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(target, "rotationX", -90, 0).setDuration(enterDuration),
                ObjectAnimator.ofFloat(target, "alpha", 0, 1).setDuration(enterDuration*3/2)
        );
    }

    @Override
    protected void playExit(View target) {
        exitDuration = duration;
        ViewHelper.setPivotX(target,target.getWidth()/2);
        ViewHelper.setPivotY(target,0);
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(target, "rotationX", 0, -90).setDuration(exitDuration),
                ObjectAnimator.ofFloat(target, "alpha", 1, 0).setDuration(exitDuration*3/2)
        );
    }

    /**
     * These are taken from duration each time the effect plays, so they follow setDuration.
     */
    long enterDuration = duration;
    long exitDuration = duration;

    @Override
    protected long computeDuration(long duration) {
        return duration;
    }

}
