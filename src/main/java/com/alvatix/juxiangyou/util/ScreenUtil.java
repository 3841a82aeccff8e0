/*
 * Screen height and a view's bottom edge, both in screen pixels.
 */
package com.alvatix.juxiangyou.util;

import android.content.Context;
import android.view.View;

public class ScreenUtil {

    public static int getScreenHeight(Context context) {
        return DensityUtils.getScreenH(context);
    }

    /**
     * view 底边在屏幕上的纵坐标(px)
     */
    public static int getScreenViewBottomHeight(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // A top of 300 plus a height of 120 gives 420; before layout the height is 0.
        return location[1] + view.getHeight();
    }
}
