package com.galrovel.android.sdk.mutiapi;

import android.app.Activity;
import android.view.ViewGroup;

import com.galrovel.android.sdk.mutiapi.bean.MediaStatusCode;
import com.galrovel.android.sdk.mutiapi.listener.GalrovelLayerListener;

/**
 * Stand-in for the Galrovel ad SDK's banner API (not served by any registry): it reaches no ad
 * server, so no banner, interstitial or media ad ever shows.
 */
class BannerApi {
	BannerApi(Activity activity, GalrovelLayerListener listener, boolean navigationbar, int server) {
	}

	void start() {
	}

	void setContainer(ViewGroup container) {
	}

	void prepareBanner(boolean show) {
	}

	void showInterstitial(Activity activity) {
	}

	void dismissBanner() {
	}

	MediaStatusCode showMedia(Activity activity) {
		return MediaStatusCode.NOTPREPARED;
	}

	void resumeBanner() {
	}

	void onResume() {
	}

	void onPause() {
	}

	void onDestroy() {
	}
}
