/*
 * Loads a view animation from resources by passing the context and id to AnimationUtils.
 */
package com.alvatix.juxiangyou.util;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * 加载 res/anim 中的动画(AlertDialog 的图标动画); 这些动画只用系统标签, 由 AnimationUtils 解析
 */
public class OptAnimationLoader {

    public static Animation loadAnimation(Context context, int id) {
        return AnimationUtils.loadAnimation(context, id);
    }
}
