package com.galrovel.android.sdk.mutiapi.adapter.zplayad;

/**
 * Banner events forwarded by GalrovelAdManager. onFailed receives 1 or 2.
 */
public interface BannerListener {
   void onExposure();

    void onFailed(int errorCode);

    void onPrepared();

    void onClick();
}
