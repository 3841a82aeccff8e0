/*
 * Static read, write and remove helpers over a private SharedPreferences file; each call names the
 * file it uses.
 */
package com.alvatix.juxiangyou.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写, fileName 为偏好文件名
 */
public class PreferenceHelper {

    private static SharedPreferences get(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * commit writes to disk synchronously on the calling thread; its success result is ignored.
     */
    public static void write(Context context, String fileName, String key, String value) {
        get(context, fileName).edit().putString(key, value).commit();
    }

    public static void write(Context context, String fileName, String key, boolean value) {
        get(context, fileName).edit().putBoolean(key, value).commit();
    }

    public static void write(Context context, String fileName, String key, long value) {
        get(context, fileName).edit().putLong(key, value).commit();
    }

    public static String readString(Context context, String fileName, String key) {
        // Returns null when the key is absent.
        return get(context, fileName).getString(key, null);
    }

    public static boolean readBoolean(Context context, String fileName, String key, boolean defValue) {
        // Reading a key stored under another type throws ClassCastException, as SharedPreferences
        // does.
        return get(context, fileName).getBoolean(key, defValue);
    }

    public static long readLong(Context context, String fileName, String key, long defValue) {
        return get(context, fileName).getLong(key, defValue);
    }

    public static void remove(Context context, String fileName, String key) {
        get(context, fileName).edit().remove(key).commit();
    }
}
