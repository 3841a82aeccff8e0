package com.common.util;

import android.content.Context;
import android.util.Log;

import java.util.Collection;

/**
 * Stand-in for the ad SDK's com.common.util helpers (not served by any registry): the ones
 * GalrovelMutiApiHelper reaches.
 */
public class SdkUtils {
	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void logInfo(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static boolean isNotEmpty(Collection<?> c) {
		return c != null && !c.isEmpty();
	}

	public static void saveString(Context context, String key, String value) {
		context.getSharedPreferences("galrovel", Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}
}
