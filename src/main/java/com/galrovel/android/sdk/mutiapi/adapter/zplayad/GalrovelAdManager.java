/*
 * Bridges the single GalrovelAD status listener to per-format listeners. Adapters fetch the one
 * instance from Holder, install their listener with a setter and then call init. The callbacks
 * read the listener fields each time they fire, so the adapter that registered most recently
 * receives the events. Load failures are reduced to codes 1 and 2, which mapErrorCode then turns
 * into the codes adapters report. Loading and load-complete notices produce no forwarded event.
 */
package com.galrovel.android.sdk.mutiapi.adapter.zplayad;

import android.app.Activity;

import com.galrovel.android.sdk.zplayad.ADStatusListener;
import com.galrovel.android.sdk.zplayad.GalrovelAD;

/**
 * Process-wide holder. It initializes GalrovelAD once and routes its status callbacks to whichever
 * banner and interstitial listeners were set last.
 */
public final class GalrovelAdManager {
    /**
     * Replaced by each banner adapter that registers. It is null until the first one does, and
     * until then banner callbacks are dropped.
     */
    private BannerListener bannerListener;
    /**
     * Read and set under the init lock; once it is true, init does nothing.
     */
    private boolean initialized;
    private InterstitialListener interstitialListener;

    private GalrovelAdManager() {
        this.initialized = false;
    }

    /**
     * Package-private entry point that lets Holder build the instance while the no-argument
     * constructor stays private.
     */
    GalrovelAdManager(byte unused)
    {
        this();
    }

    public final void setBannerListener(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    public final void setInterstitialListener(InterstitialListener interstitialListener){
        this.interstitialListener = interstitialListener;
    }

    /**
     * Synchronized so that GalrovelAD.init runs at most once. appId and posId from later calls are
     * ignored.
     */
    public final synchronized void init(Activity activity, String appId, String posId) {
        if (!this.initialized) {
            // The anonymous listener outlives this call and reads bannerListener and
            // interstitialListener through the enclosing instance, not copies taken now.
            GalrovelAD.init(activity, appId, posId, new ADStatusListener() {
                @Override
                public final void onBannerClick() {
                    if (bannerListener != null)
                        bannerListener.onClick();
                }

                @Override
                public final void onBannerHtmlLoadFailed(String message) {
                    // An HTML load failure becomes code 2 and a plain load failure becomes code 1;
                    // interstitials below use the same split.
                    if (bannerListener != null)
                        bannerListener.onFailed(2);
                }

                @Override
                public final void onBannerHtmlLoaded(String message) {
                    // Prepared is signalled when the HTML has loaded, not at load complete, which
                    // is ignored.
                    if (bannerListener != null)
                        bannerListener.onPrepared();
                }

                @Override
                public final void onBannerLoadComplete(String message) {
                }

                @Override
                public final void onBannerLoadFailed(String message) {
                    if (bannerListener != null)
                        bannerListener.onFailed(1);
                }

                @Override
                public final void onBannerLoading(String message) {
                }

                @Override
                public final void onBannerShowSuccess() {
                    if (bannerListener != null)
                        bannerListener.onExposure();
                }

                @Override
                public final void onInterstitialClick() {
                    if (interstitialListener != null)
                        interstitialListener.onClick();
                }

                @Override
                public final void onInterstitialDismiss() {
                    if (interstitialListener != null)
                        interstitialListener.onDismiss();

                }

                @Override
                public final void onInterstitialHtmlLoadFailed(String message) {
                    if (interstitialListener != null)
                        interstitialListener.onFailed(2);
                }

                @Override
                public final void onInterstitialHtmlLoaded(String message) {
                    if (interstitialListener != null)
                        interstitialListener.onPrepared();
                }

                @Override
                public final void onInterstitialLoadComplete(String message) {
                }

                @Override
                public final void onInterstitialLoadFailed(String message) {
                    if (interstitialListener != null)
                        interstitialListener.onFailed(1);
                }

                @Override
                public final void onInterstitialLoading(String message) {
                }

                @Override
                public final void onInterstitialShowSuccess() {
                    if (interstitialListener != null)
                        interstitialListener.onExposure();
                }
            });
            // Set only after GalrovelAD.init returns. If init throws, the flag stays false and the
            // next call tries again.
            this.initialized = true;
        }
    }

    /**
     * Maps the forwarded failure code to the one adapters report: 2 stays 2, while 1 and any other
     * value become 0.
     */
    public static int mapErrorCode(int errorCode) {
        if (errorCode == 2) {
            return 2;
        }
        return 0;
    }

    /**
     * Initialization-on-demand holder: the JVM creates INSTANCE once, when Holder is first
     * accessed, and class-initialization locking makes it visible to all threads.
     */
    static final class Holder
    {
        static final GalrovelAdManager INSTANCE = new GalrovelAdManager((byte) 0);
    }
}
