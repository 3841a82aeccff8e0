/*
 * Shrinks a view away over the default 300 ms: scale grows to 1.25 in the first 150 ms and then
 * falls to 0, while alpha reaches 0 by the halfway point.
 */
package com.alvatix.juxiangyou.anim;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

/** zoom 中心缩小 **/
public class ZoomOutAnimator extends BaseAnimator {
    @Override
    public void addAnimators(View view) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX",   1, 1.25f, 0),   // 中心点缩
                ObjectAnimator.ofFloat(view, "scaleY",   1, 1.25f, 0),   // 中心点缩
                ObjectAnimator.ofFloat(view, "alpha",    1, 0,    0)
        );
    }
}
