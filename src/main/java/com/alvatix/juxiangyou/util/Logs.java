/*
 * Writes info messages to logcat under one fixed app tag.
 */
package com.alvatix.juxiangyou.util;

import android.util.Log;

public class Logs {
    private static final String TAG = "juxiangyou";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
