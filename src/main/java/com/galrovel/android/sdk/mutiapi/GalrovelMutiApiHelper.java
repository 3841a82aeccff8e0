package com.galrovel.android.sdk.mutiapi;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.galrovel.android.sdk.mutiapi.bean.MediaStatusCode;
import com.galrovel.android.sdk.mutiapi.container.SplashContainer;
import com.galrovel.android.sdk.mutiapi.listener.GalrovelLayerListener;

public class GalrovelMutiApiHelper {
	public static final int HANDLER_WEBVIEW = 547;
	private Activity activity;
	private static GalrovelMutiApiHelper helper;
	private BannerApi api;
	private ViewGroup container;
	private SplashApi splashApi;
	public static final int SERVER_INTERNAL = 800;// 境内
	public static final int SERVER_OVERSEAS = 801;// 海外

	private GalrovelMutiApiHelper(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Only the first call creates the helper. Later calls return the same instance and ignore
	 * their activity until onDestroy clears it.
	 */
	public static GalrovelMutiApiHelper getHelper(Activity activity) {
		if (helper == null) {
			helper = new GalrovelMutiApiHelper(activity);
		}
		return helper;
	}

	public void init(int server) {
		// The defaults are to configure the navigation bar and pass no layer listener.
		init(true, server);
	}

	public void init(boolean navigationbar, int server) {
		init(null, navigationbar, server);
	}

	/**
	 * @param navigationbar
	 *            是否需要配置导航栏
	 */
	public void init(GalrovelLayerListener listener, boolean navigationbar,
			int server) {
		// Only the first init creates and starts the BannerApi. Later calls do nothing, even with
		// different arguments.
		if (api == null) {
			api = new BannerApi(activity, listener, navigationbar, server);
			api.start();
		}
	}

	public void setBannerLayerContainer(ViewGroup container) {
		this.container = container;
		if (api != null) {
			api.setContainer(container);
		}
	}

	private boolean hasCallPreparedBanner;

	public void preparedBanner() {
		// This runs at most once per helper, and only after both init and a container have been
		// set. Earlier calls are dropped, not remembered.
		if (api != null && !hasCallPreparedBanner && container != null) {
			api.prepareBanner(true);
			hasCallPreparedBanner = true;
		}
	}

	public void prepareSplash(SplashContainer container,
			GalrovelLayerListener listener) {
		if(container == null || listener == null){
			throw new RuntimeException("container and listener do not allow null!!!");
		}
		// A splash is requested only while init has not yet created the banner API.
		if (api == null) {
			splashApi = new SplashApi(activity, container, listener);
			splashApi.requestHome();
		}

	}

	public void showInstertitial(final Activity activity) {
		if (api != null) {
			// The call is posted to the UI thread of the activity passed in, which may differ from
			// the one the helper holds.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					api.showInterstitial(activity);
				}
			});
		}

	}

	public void dismissBanner() {
		if (container != null)
			container.setVisibility(View.INVISIBLE);
		if (api != null) {
			api.dismissBanner();
		}
	}
	
	public MediaStatusCode showMedia(Activity activity){
		// Before init this returns NOTPREPARED instead of failing.
		return api != null ? api.showMedia(activity) : MediaStatusCode.NOTPREPARED;
	}

	public void resumeBanner() {
		if (container != null)
			container.setVisibility(View.VISIBLE);
		if (api != null) {
			api.resumeBanner();
		}
	}

	public void onResume() {
		if (api != null) {
			api.onResume();
		}
	}

	public void onPause() {
		if (api != null) {
			api.onPause();
		}
	}

	public void onDestroy() {
		if (api != null) {
			api.onDestroy();
		}
		// Clearing the singleton lets the next getHelper build a fresh helper for a new activity.
		helper = null;
	}
}
