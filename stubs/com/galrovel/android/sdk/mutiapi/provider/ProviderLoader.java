package com.galrovel.android.sdk.mutiapi.provider;

import android.app.Activity;

import com.galrovel.android.sdk.mutiapi.bean.ProviderBean;
import com.galrovel.android.sdk.mutiapi.listener.GalrovelLayerListener;

/** Stand-in for the Galrovel ad SDK (not served by any registry): loads no provider's ad. */
public class ProviderLoader {
	public static ProviderLoader getInstance(Activity activity) {
		return new ProviderLoader();
	}

	public void loadSplashLayer(ProviderBean provider, GalrovelLayerListener listener) {
	}
}
