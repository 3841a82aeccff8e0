/*
 * Pops a view in over 400 ms: four keyframes give three steps of about 133 ms, fully opaque after
 * the first step, with scale overshooting to 1.05, then 0.95, before settling at 1.
 */
package com.alvatix.juxiangyou.anim;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class BounceInAnimator extends BaseAnimator {
    public BounceInAnimator() {
        this.duration = 400;
    }

    @Override
    public void addAnimators(View view) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "alpha",       0, 1, 1, 1),
                ObjectAnimator.ofFloat(view, "scaleX",      0.5f, 1.05f, 0.95f, 1),
                ObjectAnimator.ofFloat(view, "scaleY",      0.5f, 1.05f, 0.95f, 1)
        );
    }
}
