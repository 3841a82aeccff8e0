package com.easyandroidanimations.library;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Stand-in for EasyAndroidAnimations (not served by any registry): an entry animation that fades
 * its view in.
 */
public class FadeInAnimation {
    private final View view;
    private long duration = 500;

    public FadeInAnimation(View view) {
        this.view = view;
    }

    public FadeInAnimation setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public void animate() {
        ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(duration).start();
    }
}
