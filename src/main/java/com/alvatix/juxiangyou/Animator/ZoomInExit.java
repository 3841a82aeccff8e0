/*
 * Builds an exit where the view swells to 1.25 scale, then shrinks to nothing, fully faded by the
 * halfway keyframe.
 */
package com.alvatix.juxiangyou.Animator;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class ZoomInExit extends BaseAnimatorSet {
  public void setAnimation(View view) {
    this.animatorSet.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1.0F, 1.25F, 0.0F), ObjectAnimator.ofFloat(view, "scaleY", 1.0F, 1.25F, 0.0F), ObjectAnimator.ofFloat(view, "alpha", 1.0F, 0.0F, 0.0F));
  }
}
