/*
 * Notification effect that enters by scaling the view from 30% through an uneven wobble to full
 * size while fading it in, and exits by fading it out only. Both animations are added to the
 * AnimatorSet that NiftyEffect.show and hide start.
 */
package com.gitonway.lee.niftynotification.lib.effect;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class BounceEffect extends NiftyEffect {


    @Override
    protected void playEnter(View target) {
        // scaleX and scaleY wobble out of phase, which gives a squash. The fade takes 1.5 times as
        // long as the scaling: at the default 700, full size comes at 700 ms and full opacity at
        // 1050 ms.
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(target, "scaleX", 0.3f, 0.5f, .9f, 0.8f, .9f, 1).setDuration(duration),
                ObjectAnimator.ofFloat(target, "scaleY", 0.3f, 0.5f, .8f, .9f, .8f, 1).setDuration(duration),
                ObjectAnimator.ofFloat(target, "alpha", 0, 1).setDuration(duration*3/2)
        );
    }

    @Override
    protected void playExit(View target) {
        // Uses integer division, so the default 700 gives 1400/3 = 466 ms.
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 1, 0).setDuration(duration*2/3)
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
