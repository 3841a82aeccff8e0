/*
 * Requests an interstitial ad through ApiRequest and shows it in a web view, choosing a 700x480 or
 * 480x700 layer from the screen's shape. Each requestInstertitialLayer call recomputes width,
 * height and orientation, builds the ApiRequest only the first time, and starts it; the callback
 * reports prepared or failed to the listener with ad type 1 and sizes the web view at scale 0.8.
 * showInstertitialLayer asks the loaded page to show itself through a JavaScript call and then
 * defers to the base class, and onDestroy cancels any pending request.
 */
package com.galrovel.android.sdk.mutiapi.third.mogo;

import android.app.Activity;
import android.util.Log;

import com.common.util.CommonUtils;
import com.galrovel.android.sdk.mutiapi.bean.ProviderBean;
import com.galrovel.android.sdk.mutiapi.layer.BaseInstertitialLayer;
import com.galrovel.android.sdk.mutiapi.listener.InstertitialLayerAdapter;
import com.galrovel.android.sdk.mutiapi.listener.ResponseListener;
import com.galrovel.android.sdk.mutiapi.listener.GalrovelLayerListener;
import com.galrovel.android.sdk.mutiapi.observer.LayerObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * mogo instertitial ad requester
 *
 */
public class MogoInstertitialLayer extends BaseInstertitialLayer implements
        InstertitialLayerAdapter {

    private static final String TAG = "MogoInstertitialLayer";
    private ApiRequest request;
    /**
     * Stays 0 until calculateLayerSize runs, then holds 2 for landscape or 1 for portrait; it is
     * sent as a request parameter.
     */
    private int orientation = 0;

    /**
     * Refreshed on every request and read later by the response callback when it sizes the web
     * view.
     */
    private int width;
    private int height;

    public MogoInstertitialLayer(Activity context, ProviderBean provider,
                                 GalrovelLayerListener listener) {
        super(context, provider, listener);
    }

    @Override
    public void requestInstertitialLayer() {
        CommonUtils.logDebug(TAG, "mogo request instertitial ");
        super.requestInstertitialLayer();
        // Size is computed before buildRequest, so orientation is already 1 or 2 when the
        // parameter list is captured; on later calls the reused request keeps its first
        // orientation while width and height still refresh.
        int[] sizes = calculateLayerSize();
        width = sizes[0];
        height = sizes[1];
        if (request == null) {
            buildRequest();
        }
        request.start();
    }

    private void buildRequest() {
        Log.e("sdkdev", "build new request");
        // getParamsValues runs once here, and the last argument is true where the banner layer
        // passes false.
        request = new ApiRequest(context, new ResponseListener() {
            @Override
            public void onResult(String rst, String etc) {
                // A null result means failure described by etc; an empty result reports failure
                // code 2; a non-empty one prepares the listener, then sizes, creates and loads the
                // web view.
                if (rst != null) {
                    if (rst.length() > 0) {
                        listener.onLayerPrepared(1, provider.getProviderName(),
                                "api");
                        calculateWebSize(width, height, 0.8f);
                        createWeb(null);
                        loadData(rst);
                    } else {
                        listener.onLayerPreparedFailed(1,
                                provider.getProviderName(), 2,
                                "api");
                    }
                } else if (etc != null) {
                    // Failure codes map as -1 to -1, 3 to 3, 500 through 601 to 0, and 602 or
                    // above to 1; a value such as 200 or 404 triggers no callback.
                    int msgCode;
                    msgCode = getMsgCode(etc);
                    if (msgCode == -1) {
                        listener.onLayerPreparedFailed(1,
                                provider.getProviderName(), -1,
                                "api");
                    }
                    if (msgCode == 3) {
                        listener.onLayerPreparedFailed(1,
                                provider.getProviderName(), 3,
                                "api");
                    }
                    if (msgCode >= 500 && msgCode <= 601) {
                        listener.onLayerPreparedFailed(1,
                                provider.getProviderName(), 0,
                                "api");
                    }
                    if (msgCode >= 602) {
                        listener.onLayerPreparedFailed(1,
                                provider.getProviderName(), 1,
                                "api");
                    }
                }
            }
        }, getParamsValues(), provider.getLimit(),true);
    }

    // 广告位请求参数赋值
    private String[] getParamsValues() {
        // Positional values with no keys; unlike the banner list, the ad type is "2", there is no
        // layer width or height, and orientation sits just before the final "H".
        List<String> paramsValues = new ArrayList<String>();
        paramsValues.add("101");
        paramsValues.add(provider.getAppId());// app_id
        paramsValues.add("2");// 请求广告类型
        final int[] screenSize = CommonUtils.getScreenSize(context);
        paramsValues.add("" + screenSize[0]);
        paramsValues.add("" + screenSize[1]);
        paramsValues.add("2");

        paramsValues.add(CommonUtils.getDeviceId(context));
        paramsValues.add(CommonUtils.getMacAddress(context));
        paramsValues.add(CommonUtils.getAndroidId(context));
        paramsValues.add(CommonUtils.getIpAddress(context));
        paramsValues.add(CommonUtils.getPreferenceString(context, "userAgent", ""));
        paramsValues.add(android.os.Build.MANUFACTURER);

        paramsValues.add(CommonUtils.getOperator(context));
        paramsValues.add(android.os.Build.MODEL);
        paramsValues.add("android");

        paramsValues.add("" + android.os.Build.VERSION.SDK_INT);
        paramsValues.add(Locale.getDefault().toString());
        paramsValues.add(CommonUtils.getNetworkType(context) + "");

        // Holds the value calculateLayerSize set just before the request was built.
        paramsValues.add(orientation + "");
        paramsValues.add("H");

        return paramsValues.toArray(new String[]{});
    }

    @Override
    public boolean showInstertitialLayer(Activity context) {
        // The page's show() is invoked only when the web view exists and instertitialReady is set;
        // the base method's result is returned either way.
        if (web != null) {
            if (instertitialReady) {
                CommonUtils.logInfo(TAG, "mogo instertitial call js method");
                web.loadUrl("javascript:show()");
            }
        }
        return super.showInstertitialLayer(context);
    }

    /**
     * For a 1920x1080 screen width exceeds height, so orientation becomes 2 and 700x480 is
     * returned; 1080x1920, or a square screen, gives 1 and 480x700.
     */
    private int[] calculateLayerSize() {
        // horizontal
        int[] res = new int[]{700, 480};
        // vertical
        int[] verticalres = new int[]{480, 700};

        int[] screens = CommonUtils.getScreenSize(context);
        if (screens[0] > screens[1]) {
            orientation = 2;
        } else {
            orientation = 1;
            res = verticalres;
        }
        return res;
    }

    @Override
    protected void onLayerClicked(String url) {
        // Reports the touch coordinates from downXY before the base class handles the URL.
        listener.onLayerClick(1, provider.getProviderName(), this.downXY[0],
                this.downXY[1], "api");
        super.onLayerClicked(url);
    }

    @Override
    public String getProviderName() {
        return provider.getProviderName();
    }


    @Override
    protected void onLayerExpurse() {
        listener.onLayerExposure(1, provider.getProviderName(), "api");
    }

    @Override
    protected void onLayerDismiss() {
        listener.onLayerDismiss(1, provider.getProviderName(), "api");
    }


    /**
     * Pausing does nothing, so a running request continues.
     */
    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        CommonUtils.logInfo(TAG, "instertitial layer ondestroy");
        // Null when no interstitial was ever requested, so there is nothing to cancel.
        if (request != null) {
            request.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void registerObserver(LayerObserver lo) {


    }
}
