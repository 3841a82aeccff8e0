package com.galrovel.android.sdk.mutiapi.report;

import android.content.Context;

import com.galrovel.android.sdk.mutiapi.listener.HomeRequestListener;

/**
 * Stand-in for the Galrovel ad SDK (not served by any registry): reports nothing, and its home
 * request reaches no server, so no answer comes (SplashApi's timeout reports the failure).
 */
public class EventReporter {
	public static EventReporter getInstance(Context context) {
		return new EventReporter();
	}

	public void setHomeRequestListener(HomeRequestListener listener) {
	}

	public void startRequest() {
	}

	public void stopRequest() {
	}

	public void reportRequestResult(String providerName, String layerType, String result, String code, String source) {
	}

	public void reportClick(String providerName, String index, String time, String x, String y, String source) {
	}
}
