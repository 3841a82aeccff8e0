/*
 * Shows a banner ad fetched through InmobiRequest inside the web view that BaseLayer manages. Each
 * banner request fixes the size, builds one InmobiRequest on first use and reuses it for later
 * requests, then loads it with the app id and the stored gpid config value. The response callback
 * reports preparation, sizes and creates the web view, then loads the raw markup. Click, exposure
 * and dismiss hooks forward to the listener with the provider name and the constant 2.
 */
package com.galrovel.android.sdk.mutiapi.third.inmobi;

import android.app.Activity;
import android.os.Handler;

import com.common.util.CommonUtil;
import com.galrovel.android.sdk.mutiapi.bean.ProviderBean;
import com.galrovel.android.sdk.mutiapi.layer.BaseLayer;
import com.galrovel.android.sdk.mutiapi.listener.BannerLayerAdapter;
import com.galrovel.android.sdk.mutiapi.listener.ResponseListener;
import com.galrovel.android.sdk.mutiapi.listener.GalrovelLayerListener;
import com.galrovel.android.sdk.mutiapi.observer.LayerObserver;

public class InmobiBannerLayer extends BaseLayer implements BannerLayerAdapter {
	private static final String TAG = "InmobiBannerLayer";
	private InmobiRequest request;
	private int adSizeInt;
	private int width;
	private int height;
	private int orientation = 1;

	protected InmobiBannerLayer(Activity activity, ProviderBean providerBeand,
			GalrovelLayerListener listener) {
		super(activity, providerBeand, listener);
	}

	@Override
	public void requesteBannerLayer(Handler handler) {
		super.requestBannerLayer(handler);
		// Sizes must be set before load, because the response callback reads width and height when
		// it sizes the web view.
		calculatSize();
		if (request == null) {
			buildRequest();
		}
		String gpid = CommonUtil.getConfig(context, "gpid", "");
		request.load(adSizeInt, provider.getAppId(), gpid,orientation);
	}

	private void buildRequest() {
		request = new InmobiRequest(context, new ResponseListener() {

			@Override
			public void onResponse(String response, String errorCode) {
				// The two checks are independent, so a callback carrying both a response and an
				// error code reports success and then failure.
				if (response != null) {
					listener.onLayerPrepared(2, provider.getProviderName(), "api");
					calculateWebSize(width, height, 1.0F);
					createWeb(null);
					loadData(response);
				}
				if (CommonUtil.isNotEmpty(errorCode)) {
					// errorCode must be decimal integer text, or Integer.valueOf throws
					// NumberFormatException inside the callback.
					listener.onLayerPreparedFailed(2,provider.getProviderName() , Integer.valueOf(errorCode), "api");
				}
			}
		}, provider.getLimit(),2);
	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

	@Override
	protected void onLayerClicked(String url) {
		listener.onLayerClick(2, provider.getProviderName(), downXY[0], downXY[1], "api");
		// The listener is told of the click before the base class handles the url.
		super.onLayerClicked(url);
	}

	@Override
	protected void onLayerExpurse() {
		listener.onLayerExposure(2, provider.getProviderName(), "api");
	}

	@Override
	protected void onLayerDismiss() {
		listener.onLayerDismiss(2,provider.getProviderName(), "api");
	}

	@Override
	public void registerObserver(LayerObserver observer) {

	}

	/**
	 * The banner size does not depend on the screen: it is always 320 by 50, and orientation keeps
	 * its initial value of 1.
	 */
	public void calculatSize() {
		adSizeInt = 15;
		width = 320;
		height = 50;
	}

	@Override
	public void onDestroy() {
		CommonUtil.log(TAG, "banner layer ondestroy");
		// request stays null if no banner was ever requested, so it is destroyed only when one
		// exists.
		if (request != null) {
			request.destroy();
		}
		super.onDestroy();
	}
}
