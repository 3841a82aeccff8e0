/*
 * Shows an interstitial ad fetched through InmobiRequest in the web view that
 * BaseInstertitialLayer manages. Each request picks landscape or portrait dimensions from the
 * current screen size, builds one InmobiRequest on first use and reuses it afterwards, then loads
 * it with the app id, the stored gpid and the chosen orientation. On response the markup is
 * wrapped in a head that fixes the viewport scale and removes body margin and scrolling, then
 * loaded at the chosen size. Lifecycle hooks report to the listener with the provider name and the
 * constant 1.
 */
package com.galrovel.android.sdk.mutiapi.third.inmobi;

import android.app.Activity;

import com.common.util.CommonUtil;
import com.galrovel.android.sdk.mutiapi.bean.ProviderBean;
import com.galrovel.android.sdk.mutiapi.layer.BaseInstertitialLayer;
import com.galrovel.android.sdk.mutiapi.listener.InstertitialLayerAdapter;
import com.galrovel.android.sdk.mutiapi.listener.ResponseListener;
import com.galrovel.android.sdk.mutiapi.listener.GalrovelLayerListener;
import com.galrovel.android.sdk.mutiapi.observer.LayerObserver;

public class InmobiInstertitialLayer extends BaseInstertitialLayer implements InstertitialLayerAdapter {
	private static final String TAG = "InmobiInsteritialLayer";
	private InmobiRequest request;
	private int adSizeInt;
	private int width, height;
	private int orientation;

	protected InmobiInstertitialLayer(Activity activity, ProviderBean providerBeand, GalrovelLayerListener layerListener) {
		super(activity, providerBeand, layerListener);
	}

	@Override
	public void requestInstertitialLayer() {
		CommonUtil.logDebug(TAG, "inmobi request insteritial");
		super.requestInstertitialLayer();
		// This runs on every request, so a screen rotation between requests changes the size and
		// orientation sent. The callback uses whatever values the most recent request set.
		calculateSize();
		if (request == null) {
			buildApiReqeust();
		}
		String gpid = CommonUtil.getConfig(context, "gpid", "");
		request.load(adSizeInt, provider.getAppId(), gpid, orientation);
	}

	private void buildApiReqeust() {
		request = new InmobiRequest(context, new ResponseListener() {

			@Override
			public void onResponse(String response, String errorCode) {
				if (response != null) {
					listener.onLayerPrepared(1, provider.getProviderName(), "api");
					calculateWebSize(width, height, 1.0F);
					createWeb(null);
					// Unlike the banner layer, the response is wrapped by renderData before it is
					// loaded.
					loadData(renderData(response));
				}
				if (CommonUtil.isNotEmpty(errorCode)) {
					// errorCode must be decimal integer text, or Integer.valueOf throws inside the
					// callback.
					listener.onLayerPreparedFailed(1, provider.getProviderName(), Integer.valueOf(errorCode), "api");
				}
			}
		}, provider.getLimit(), 1);
	}

	/**
	 * Prepends a fixed head element and appends the response text unchanged. It is reached only
	 * with a non-null response.
	 */
	private String renderData(String response) {
		StringBuffer sBuffer = new StringBuffer("");
		// The viewport stops user zoom and pins the scale at 1.0. The body style removes margins
		// and hides overflow, so the ad fills the web view without scrolling.
		sBuffer.append(
				"<head><title></title><meta name=\"viewport\" content=\"user-scalable=0, minimum-scale=1.0, maximum-scale=1.0\"/><style type=\"text/css\">body {margin: 0; overflow: hidden;}</style></head>")
				.append(response);
		return sBuffer.toString();
	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

	@Override
	protected void onLayerClicked(String url) {
		listener.onLayerClick(1, provider.getProviderName(), downXY[0], downXY[1], "api");
		super.onLayerClicked(url);
	}

	@Override
	protected void onLayerExpurse() {
		listener.onLayerExposure(1, provider.getProviderName(), "api");
	}

	@Override
	protected void onLayerDismiss() {
		listener.onLayerDismiss(1, provider.getProviderName(), "api");
	}

	@Override
	public void registerObserver(LayerObserver observer) {

	}

	@Override
	public boolean showInstertitialLayer(Activity activity) {
		return super.showInstertitialLayer(activity);
	}

	private void calculateSize() {
		int[] size = CommonUtil.getScreenSize(context);
		// When the first screen dimension exceeds the second, the landscape branch sets a 480 by
		// 320 web size. Equal dimensions fall through to the portrait branch, which sets 320 by
		// 480.
		if (size[0] > size[1]) {
			orientation = 3;
			adSizeInt = 32;
			width = 480;
			height = 320;
		} else {
			orientation = 1;
			adSizeInt = 14;
			width = 320;
			height = 480;
		}
	}

	@Override
	public String getProviderName() {
		return provider.getProviderName();
	}

	@Override
	public void onDestroy() {
		CommonUtil.log(TAG, "instertitial layer ondestroy");
		// request is null if no interstitial was ever requested.
		if (request != null) {
			request.destroy();
		}
		super.onDestroy();
	}
}
