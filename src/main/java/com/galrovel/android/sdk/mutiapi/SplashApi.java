/*
 * Drives one splash-layer request: requestHome asks the home server for configuration through the
 * shared EventReporter and arms a five-second timeout on timeoutHandler. The server result and the
 * timeout message race, and the result cancels the pending timeout, saves the reported IP and
 * hands the first splash provider to ProviderLoader. Provider events come back through
 * wrappedListener, which records each one with EventReporter before passing it on to the caller's
 * listener. Failures at this level are reported as layer type 4 with an empty provider name, error
 * 0 and source "sdk".
 */
package com.galrovel.android.sdk.mutiapi;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.common.util.SdkUtils;
import com.galrovel.android.sdk.mutiapi.bean.HomeBean;
import com.galrovel.android.sdk.mutiapi.bean.ProviderBean;
import com.galrovel.android.sdk.mutiapi.container.SplashContainer;
import com.galrovel.android.sdk.mutiapi.listener.HomeRequestListener;
import com.galrovel.android.sdk.mutiapi.listener.GalrovelLayerListener;
import com.galrovel.android.sdk.mutiapi.provider.ProviderIterator;
import com.galrovel.android.sdk.mutiapi.provider.ProviderLoader;
import com.galrovel.android.sdk.mutiapi.report.EventReporter;

public final class SplashApi {
    private Context appContext; // 缓存application context
    private Activity activity; // 缓存调用组件的activity context
    private EventReporter homeRequest;
    private SplashContainer container;
    private GalrovelLayerListener listener;
    private ProviderIterator providerQueue;
    /**
     * Posts and receives message 1, the timeout. The no-argument Handler binds to the Looper of
     * the thread running the constructor, so SplashApi must be built on a thread that has one.
     */
    private Handler timeoutHandler;
    /**
     * Given to providers in place of listener, so that prepared, failed and click events are
     * reported before the caller hears of them. It forwards to listener directly, so listener must
     * be non-null by the time a provider reports.
     */
    private GalrovelLayerListener wrappedListener;

    public SplashApi(Activity activity, SplashContainer container, GalrovelLayerListener listener) {
        timeoutHandler = new Handler() {
            @Override
            public final void handleMessage(Message msg) {
                // Timeout path: this runs 5000 ms after requestHome unless onHomeResult removed
                // the message first. It stops the pending home request and reports the same
                // failure as an empty configuration.
                if (msg.what == 1) {
                    if (SplashApi.this.homeRequest != null) {
                        SplashApi.this.homeRequest.stopRequest();
                    }
                    if (SplashApi.this.listener != null) {
                        SplashApi.this.listener.onLayerPreparedFailed(4, "", 0, "sdk");
                    }
                }
            }
        };
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
        this.container = container;
        this.listener = listener;
        this.wrappedListener = new GalrovelLayerListener() {
            @Override
            public final void onIncentive() {

            }

            @Override
            public final void onLayerDismiss(int layerType, String providerName, String source) {
                SplashApi.this.listener.onLayerDismiss(layerType, providerName, source);
            }

            @Override
            public final void onLayerExposure(int layerType, String providerName, String source) {
                SplashApi.this.listener.onLayerExposure(layerType, providerName, source);
            }

            @Override
            public final void onLayerPrepared(int layerType, String providerName, String source) {
                // Each reporting callback logs to the EventReporter singleton first and forwards
                // second, so the report is sent even if the caller's callback throws.
                EventReporter.getInstance(SplashApi.this.appContext).reportRequestResult(providerName, String.valueOf(layerType), "0", "5", source);
                SplashApi.this.listener.onLayerPrepared(layerType, providerName, source);
            }

            @Override
            public final void onLayerPreparedFailed(int layerType, String providerName, int errorCode, String source) {
                EventReporter.getInstance(SplashApi.this.appContext).reportRequestResult(providerName, String.valueOf(layerType), "1", "0", source);
                SplashApi.this.listener.onLayerPreparedFailed(layerType, providerName, errorCode, source);
            }

            @Override
            public final void onLayerClick(int index, String providerName, double x, double y, String source) {
                // Clicks are stamped with the current wall-clock time in milliseconds along with x
                // and y as given; the adapters in this package pass -99 for both.
                EventReporter.getInstance(appContext).reportClick(providerName, String.valueOf(index), String.valueOf(System.currentTimeMillis()), String.valueOf(x), String.valueOf(y), source);
                SplashApi.this.listener.onLayerClick(index, providerName, x, y, source);
            }
        };
    }

    protected final void requestHome() {
        SdkUtils.log("GalrovelSplashApi", "request home server to init");
        homeRequest = EventReporter.getInstance(appContext);
        homeRequest.setHomeRequestListener(new HomeRequestListener() {
            @Override
            public final void onHomeResult(HomeBean bean, boolean reportFailure) {
                // Cancels the timeout so a late message 1 cannot report a second outcome after
                // this result is handled.
                if (timeoutHandler != null && timeoutHandler.hasMessages(1)) {
                    timeoutHandler.removeMessages(1);
                }
                if (bean != null) {
                    // The server-seen IP is cached under "device_ip" before providers are checked,
                    // so it is stored even when the splash section is empty.
                    SdkUtils.saveString(appContext, "device_ip", bean.getReqip());
                    // A missing splash section or an empty provider list ends the request with
                    // layer type 4 and error 0.
                    if ((bean.getSplash() == null) || (!(SdkUtils.isNotEmpty(bean.getSplash().getProviders())))) {
                        if (listener != null) {
                            listener.onLayerPreparedFailed(4, "", 0, "sdk");
                        }
                        return;
                    }
                    providerQueue = new ProviderIterator(bean.getSplash().getProviders());
                    ProviderBean provider;
                    if (providerQueue != null) {
                        // Only the first provider returned by next() is loaded here; its later
                        // events arrive through wrappedListener.
                        provider = providerQueue.next();
                        if (provider != null) {
                            SdkUtils.logInfo("GalrovelSplashApi", "instertitial next provider is " + provider.getProviderName());
                            ProviderLoader.getInstance(activity).loadSplashLayer(provider, wrappedListener);
                        }
                    }
                    return;
                }
                // A null bean fails the caller only when reportFailure is set. Because the timeout
                // was already removed above, a null bean without that flag produces no callback
                // from this request.
                if (reportFailure) {
                    listener.onLayerPreparedFailed(4, "", 0, "sdk");
                }
            }
        });
        homeRequest.startRequest();
        // Scheduled after startRequest. The delay is in milliseconds, so a server slower than five
        // seconds yields the timeout failure in handleMessage.
        timeoutHandler.sendEmptyMessageDelayed(1, 5000L);
    }
}
