package com.easyandroidanimations.library;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Stand-in for EasyAndroidAnimations (not served by any registry), under the obfuscated name the app
 * calls: an entry animation that fades its view in.
 */
public class c {
    private final View view;
    private long duration = 500;

    public c(View view) {
        this.view = view;
    }

    /** setDuration */
    public c a(long duration) {
        this.duration = duration;
        return this;
    }

    /** animate */
    public void a() {
        ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(duration).start();
    }
}
