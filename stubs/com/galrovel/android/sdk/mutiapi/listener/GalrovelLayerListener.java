package com.galrovel.android.sdk.mutiapi.listener;

/** Stand-in for the Galrovel ad SDK (not served by any registry): events of an ad layer. */
public interface GalrovelLayerListener {
	void onIncentive();

	void onLayerDismiss(int layerType, String providerName, String source);

	void onLayerExposure(int layerType, String providerName, String source);

	void onLayerPrepared(int layerType, String providerName, String source);

	void onLayerPreparedFailed(int layerType, String providerName, int errorCode, String source);

	void onLayerClick(int index, String providerName, double x, double y, String source);
}
