/*
 * Requests a banner ad through ApiRequest and renders the returned markup in a web view sized from
 * a fixed 320x50 layer. requesteBannerLayer builds one ApiRequest lazily, reuses it on later
 * calls, and starts it; the response callback either prepares and loads the web view or turns the
 * failure into a code for the listener. Click, exposure and dismiss are reported to the listener
 * with ad type 2 and source "api", and onDestroy cancels the pending request before the base class
 * tears down.
 */
package com.galrovel.android.sdk.mutiapi.third.mogo;

import android.app.Activity;
import android.os.Handler;

import com.common.util.CommonUtils;
import com.galrovel.android.sdk.mutiapi.bean.ProviderBean;
import com.galrovel.android.sdk.mutiapi.layer.BaseLayer;
import com.galrovel.android.sdk.mutiapi.listener.BannerLayerAdapter;
import com.galrovel.android.sdk.mutiapi.listener.ResponseListener;
import com.galrovel.android.sdk.mutiapi.listener.GalrovelLayerListener;
import com.galrovel.android.sdk.mutiapi.observer.LayerObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * mogo banner 广告展示层
 *
 */
public class MogoBannerLayer extends BaseLayer implements BannerLayerAdapter {

    private static final String TAG = "MogoBannerLayer";
    /**
     * Created once on the first request; its parameter array is captured at build time, so size
     * and device values are those of that moment.
     */
    private ApiRequest request;

    /**
     * Used both as request parameters and, at scale 1.0, to size the web view when a response
     * arrives.
     */
    private int width = 320;
    private int height = 50;

    protected MogoBannerLayer(Activity context, ProviderBean provider,
                              GalrovelLayerListener listener) {
        super(context, provider, listener);
    }

    @Override
    public void requesteBannerLayer(Handler handler) {
        super.requestBannerLayer(handler);
        // Only the first call builds the request, so repeated calls restart the same ApiRequest
        // with the parameters gathered then.
        if (request == null) {
            buildReqeust();
        }
        request.start();
    }

    private void buildReqeust() {
        // getParamsValues runs once here, and the last argument is false where the interstitial
        // layer passes true.
        request = new ApiRequest(context, new ResponseListener() {
            @Override
            public void onResult(String rst, String etc) {
                // A null result means failure described by etc; an empty non-null result is
                // reported as failure code 2; otherwise the listener is told first, then the web
                // view is sized, created and loaded with the result.
                if (rst != null) {
                    if (rst.length() > 0) {
                        listener.onLayerPrepared(2, provider.getProviderName(),
                                "api");
                        calculateWebSize(width, height, 1.0f);
                        createWeb(null);
                        loadData(rst);
                    } else {
                        listener.onLayerPreparedFailed(2,
                                provider.getProviderName(), 2,
                                "api");
                    }
                } else if (etc != null) {
                    // Failure codes map as -1 to -1, 3 to 3, 500 through 601 to 0, and 602 or
                    // above to 1; any other value, such as 404, triggers no callback at all.
                    int msgCode;
                    msgCode = getMsgCode(etc);
                    if (msgCode == -1) {
                        listener.onLayerPreparedFailed(2,
                                provider.getProviderName(), -1,
                                "api");
                    }
                    if (msgCode == 3) {
                        listener.onLayerPreparedFailed(2,
                                provider.getProviderName(), 3,
                                "api");
                    }
                    if (msgCode >= 500 && msgCode <= 601) {
                        listener.onLayerPreparedFailed(2,
                                provider.getProviderName(), 0,
                                "api");
                    }
                    if (msgCode >= 602) {
                        listener.onLayerPreparedFailed(2,
                                provider.getProviderName(), 1,
                                "api");
                    }
                }
            }
        }, getParamsValues(), provider.getLimit(),false);
    }

    /**
     * The array carries no keys, so position alone ties each value to its meaning; adding or
     * removing an entry shifts every later one.
     */
    private String[] getParamsValues() {
        List<String> paramsValues = new ArrayList<String>();
        paramsValues.add("101");
        paramsValues.add(provider.getAppId());
        paramsValues.add("1");
        paramsValues.add("" + width);
        paramsValues.add("" + height);
        final int[] screenSize = CommonUtils.getScreenSize(context);
        paramsValues.add("" + screenSize[0]);
        paramsValues.add("" + screenSize[1]);
        paramsValues.add("2");
        paramsValues.add(CommonUtils.getDeviceId(context));
        paramsValues.add(CommonUtils.getMacAddress(context));
        paramsValues.add(CommonUtils.getAndroidId(context));
        paramsValues.add(CommonUtils.getIpAddress(context));
        // Falls back to an empty string when no user agent has been stored in preferences.
        paramsValues.add(CommonUtils.getPreferenceString(context, "userAgent", ""));
        paramsValues.add(android.os.Build.MANUFACTURER);
        paramsValues.add(CommonUtils.getOperator(context));
        paramsValues.add(android.os.Build.MODEL);
        paramsValues.add("android");
        paramsValues.add("" + android.os.Build.VERSION.SDK_INT);
        paramsValues.add(Locale.getDefault().toString());
        paramsValues.add(CommonUtils.getNetworkType(context) + "");
        paramsValues.add("H");
        return paramsValues.toArray(new String[]{});
    }

    @Override
    protected void onLayerClicked(String url){
        // Reports the touch coordinates recorded in downXY before the base class handles the URL.
        listener.onLayerClick(2, provider.getProviderName(), this.downXY[0], this.downXY[1],"api");
        super.onLayerClicked(url);
    }


    @Override
    protected void onLayerExpurse() {
        listener.onLayerExposure(2, provider.getProviderName(), "api");
    }


    @Override
    protected void onLayerDismiss() {
        listener.onLayerDismiss(2, provider.getProviderName(), "api");
    }

    /**
     * Pausing does nothing here, so a running request is left active.
     */
    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        CommonUtils.logInfo(TAG, "banner layer ondestroy");
        // Null when no banner was ever requested, so there is nothing to cancel.
        if (request != null) {
            request.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void registerObserver(LayerObserver lo) {

    }
}
