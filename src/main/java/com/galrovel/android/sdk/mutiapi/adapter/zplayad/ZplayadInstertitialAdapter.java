/*
 * Loads and shows GalrovelAD interstitials for one provider, receiving results through the shared
 * GalrovelAdManager. Construction registers its listener and initializes the SDK if needed.
 * requestInstertitialLayer prepares an ad while failures stay under the provider limit, and
 * showInstertitialLayer shows it once the prepared flag is set. Events reach the base layer's
 * listener with layer type 1.
 */
package com.galrovel.android.sdk.mutiapi.adapter.zplayad;

import android.app.Activity;
import android.util.Log;

import com.galrovel.android.sdk.mutiapi.bean.ProviderBean;
import com.galrovel.android.sdk.mutiapi.layer.GalrovelBaseLayer;
import com.galrovel.android.sdk.mutiapi.listener.InstertitialLayerAdapter;
import com.galrovel.android.sdk.mutiapi.listener.GalrovelLayerListener;
import com.galrovel.android.sdk.zplayad.GalrovelAD;

/**
 * Interstitial adapter over the shared GalrovelAdManager. It reports layer type 1.
 */
public class ZplayadInstertitialAdapter extends GalrovelBaseLayer implements InstertitialLayerAdapter {
    /**
     * Consecutive failures since the last prepared ad; compared against provider.getLimit() before
     * each request.
     */
    private int failedTimes = 0;
    private GalrovelAdManager holder;
    /**
     * Installed on the shared manager, so whichever interstitial adapter registered last receives
     * all interstitial callbacks.
     */
    private InterstitialListener instertitialListener;
    /**
     * Set by onPrepared and cleared when the ad is shown or a request fails. showInstertitialLayer
     * returns false while it is clear.
     */
    private boolean isInstertitialReady = false;

    protected ZplayadInstertitialAdapter(Activity activity, ProviderBean bean, GalrovelLayerListener listener) {
        super(activity, bean, listener);
        this.holder = GalrovelAdManager.Holder.INSTANCE;
        initInterstitialListener();
    }

    private void initInterstitialListener() {
        this.instertitialListener = new InterstitialListener() {
            @Override
            public final void onExposure() {
                listener.onLayerExposure(1, provider.getProviderName(), "sdk");
            }

            @Override
            public final void onFailed(int errorCode) {
                failedTimes = (1 + failedTimes);
                // A failure also clears readiness, so an ad prepared earlier is not shown
                // afterwards.
                isInstertitialReady = false;
                listener.onLayerPreparedFailed(1, provider.getProviderName(), GalrovelAdManager.mapErrorCode(errorCode), "sdk");
            }

            @Override
            public final void onPrepared() {
                failedTimes = 0;
                isInstertitialReady = true;
                listener.onLayerPrepared(1, provider.getProviderName(), "sdk");
            }

            @Override
            public final void onDismiss() {
                listener.onLayerDismiss(1, provider.getProviderName(), "sdk");
            }

            @Override
            public final void onClick() {
                // The SDK click callback gives no position, so -99 is passed for both coordinates.
                listener.onLayerClick(1, provider.getProviderName(), -99, -99, "sdk");
            }
        };
        this.holder.setInterstitialListener(this.instertitialListener);
        this.holder.init(this.activity, this.provider.getAppId(), this.provider.getPositionID());
    }

    @Override
    public void requestInstertitialLayer() {
        Log.e("tracer", "reuqest interstitial galrovel");
        // With limit 2, two failures in a row make the next request report error 3 at once. A
        // limit of zero or less fails every request.
        if (failedTimes < provider.getLimit()) {
            GalrovelAD.prepareInterstitial();
            return;
        }
        listener.onLayerPreparedFailed(1, provider.getProviderName(), 3, "sdk");
    }

    @Override
    public boolean showInstertitialLayer(Activity activity) {
        Log.e("tracer", "show interstitial galrovel");
        if (isInstertitialReady) {
            isInstertitialReady = false;
            GalrovelAD.showInterstitial();
            return true;
        }
        return false;
    }

    @Override
    public String getProviderName() {
        return provider.getProviderName();
    }
}
