/*
 * Converts dp to pixels using the screen density, and reports the screen size in pixels.
 */
package com.alvatix.juxiangyou.util;

import android.content.Context;

/**
 * dp 与 px 的换算, 屏幕宽高(px)
 */
public class DensityUtils {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 3dp at density 1.5 gives 4.5,
        // which becomes 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenH(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
