/*
 * Builds a 400 ms entrance that fades a view in while its scale overshoots to 1.05, dips to 0.95
 * and settles at 1.
 */
package com.alvatix.juxiangyou.Animator;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class BounceEnter extends BaseAnimatorSet {
  public BounceEnter() {
    this.duration = 400;
  }

  public void setAnimation(View view) {
    this.animatorSet.playTogether(ObjectAnimator.ofFloat(view, "alpha", 0.0F, 1.0F, 1.0F, 1.0F), ObjectAnimator.ofFloat(view, "scaleX", 0.5F, 1.05F, 0.95F, 1.0F), ObjectAnimator.ofFloat(view, "scaleY", 0.5F, 1.05F, 0.95F, 1.0F));
  }
}
