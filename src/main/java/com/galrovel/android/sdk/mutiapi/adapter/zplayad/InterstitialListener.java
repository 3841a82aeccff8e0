package com.galrovel.android.sdk.mutiapi.adapter.zplayad;

/**
 * Interstitial events forwarded by GalrovelAdManager. onFailed receives 1 or 2.
 */
public interface InterstitialListener {

    void onExposure();

    void onFailed(int errorCode);

    void onPrepared();

    void onDismiss();

    void onClick();
}
