/*
 * Shows a GalrovelAD banner inside a FrameLayout it creates, with callbacks routed through the
 * shared GalrovelAdManager. Construction registers the listener, initializes the SDK if needed and
 * hands the container to GalrovelAD. Each requesteBannerLayer then loads and shows the next banner
 * until failures reach the provider limit. When a banner is prepared, the container is sent to the
 * handler given by the latest request.
 */
package com.galrovel.android.sdk.mutiapi.adapter.zplayad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.FrameLayout;

import com.galrovel.android.sdk.mutiapi.bean.ProviderBean;
import com.galrovel.android.sdk.mutiapi.layer.GalrovelBaseLayer;
import com.galrovel.android.sdk.mutiapi.listener.BannerLayerAdapter;
import com.galrovel.android.sdk.mutiapi.listener.GalrovelLayerListener;
import com.galrovel.android.sdk.zplayad.GalrovelAD;

/**
 * Banner adapter over the shared GalrovelAdManager. It reports layer type 2.
 */
public class ZplayadBannerAdapter extends GalrovelBaseLayer implements BannerLayerAdapter {
    private FrameLayout banner;
    /**
     * Registered on the shared manager. A banner adapter created later replaces it there, and from
     * then on this adapter gets no events.
     */
    private BannerListener bannerListener;
    /**
     * Counts failures since the last prepared banner; onPrepared resets it to 0.
     */
    private int failedTimes = 0;
    private GalrovelAdManager holder;
    private Handler viewHandler;

    protected ZplayadBannerAdapter(Activity activity, ProviderBean bean, GalrovelLayerListener listener) {
        super(activity, bean, listener);
        holder = GalrovelAdManager.Holder.INSTANCE;
        initBannerListener();
    }

    private void initBannerListener() {
        this.bannerListener = new BannerListener() {
            @Override
            public final void onExposure() {
                listener.onLayerExposure(2, provider.getProviderName(), "sdk");
            }

            @Override
            public final void onFailed(int errorCode) {
                // Each failure raises the count checked in requesteBannerLayer. The code is then
                // mapped so that 2 stays 2 and 1 becomes 0.
                failedTimes = (1 + failedTimes);
                listener.onLayerPreparedFailed(2, provider.getProviderName(), GalrovelAdManager.mapErrorCode(errorCode), "sdk");
            }

            @Override
            public final void onPrepared() {
                failedTimes = 0;
                // Before the first request viewHandler is null, so a banner prepared at that point
                // reaches only the listener.
                if ((viewHandler != null) && (banner != null)) {
                    viewHandler.sendMessage(createBannerViewHandlerMsg(banner, null));
                }
                listener.onLayerPrepared(2, provider.getProviderName(), "sdk");
            }

            @Override
            public final void onClick() {
                // The SDK click callback gives no position, so -99 is passed for both x and y.
                listener.onLayerClick(2, provider.getProviderName(), -99, -99, "sdk");
            }
        };
        holder.setBannerListener(bannerListener);
        holder.init(activity, provider.getAppId(), provider.getPositionID());
        createBannerContainer();
    }

    @Override
    public void requesteBannerLayer(Handler viewHandler) {
        this.viewHandler = viewHandler;
        // Example with limit 3: after three failures in a row, the fourth request reports error 3
        // without calling GalrovelAD. A prepared banner resets the count.
        if (failedTimes < provider.getLimit()) {
            Log.e("tracer", "request banner ");
            GalrovelAD.loadNextBanner();
            Log.e("tracer", "current thread " + Thread.currentThread().getId());
            GalrovelAD.showBanner();
            return;
        }
        listener.onLayerPreparedFailed(2, provider.getProviderName(), 3, "sdk");
    }

    private void createBannerContainer() {
        if (banner == null) {
            this.banner = new FrameLayout(context);
            // The container is 320 by 50 dp converted to pixels, with gravity 17, which is
            // Gravity.CENTER.
            this.banner.setLayoutParams(new FrameLayout.LayoutParams(dip2px(context, 320), dip2px(context, 50), 17));
            Log.e("tracer", " thread id is " + Thread.currentThread().getId());
            GalrovelAD.setBannerLayout(this.banner);
        }
    }

    private int dip2px(Context context, int dp) {
        // Adds 0.5 before the cast truncates, which rounds to the nearest pixel: at density 2.75,
        // 50 dp is 137.5 + 0.5 = 138 px.
        return (int) (0.5F + dp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void onResume() {
        // The SDK is resumed, and in onPause paused, before the base layer is.
        GalrovelAD.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        GalrovelAD.onPause();
        super.onPause();
    }
}
