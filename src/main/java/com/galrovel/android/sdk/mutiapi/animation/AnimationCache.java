/*
 * Lazily builds a pair of horizontal slide animations and caches them under the keys "inanim" and
 * "outanim" in one shared instance.
 */
package com.galrovel.android.sdk.mutiapi.animation;

import android.content.Context;
import android.view.animation.TranslateAnimation;

import java.util.HashMap;
import java.util.Map;

public final class AnimationCache {
    private static AnimationCache instance = null;
    private Map<String, TranslateAnimation> animations;

    private AnimationCache(Context context) {
    }

    public static AnimationCache getInstance(Context context) {
        if (instance == null)
            instance = new AnimationCache(context);
        return instance;
    }

    /**
     * The map is built on the first call only, so later calls get the same objects whatever width
     * they pass. With width 1080, the in animation slides from x 1080 to 0 and the out animation
     * from 0 to -1080, each over 1500 ms.
     */
    public final Map<String, TranslateAnimation> getAnimations(int width, long time) {
        if (animations == null) {
            animations = new HashMap();
            TranslateAnimation inAnim = new TranslateAnimation(width, 0, 0, 0);
            inAnim.setDuration(1500L);
            TranslateAnimation outAnim = new TranslateAnimation(0, -1 * width, 0, 0);
            outAnim.setDuration(1500L);
            animations.put("inanim", inAnim);
            animations.put("outanim", outAnim);
        }
        return animations;
    }
}
