/*
 * Checks whether the running app's package name matches an entry in packages, and remembers a
 * match.
 */
package com.alvatix.juxiangyou.ui.view;

import android.content.Context;

public class Restriction {//PackageName

    private static final String[] packages = {"com.alvatix.juxiangyou", "com.alvatix.juxiangyou"};
    private static boolean isPackage = false;

    public static boolean isAllow(Context context) {
        // Only a match is cached: a miss or a null context returns false and is checked again on
        // the next call.
        if (isPackage)
            return isPackage;
        if (context != null) {
            for (String s : packages) {
                if (s.equals(context.getPackageName())) {
                    isPackage = true;
                    break;
                }
            }
        }
        return isPackage;
    }
}
