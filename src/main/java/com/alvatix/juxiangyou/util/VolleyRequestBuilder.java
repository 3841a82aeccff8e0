/*
 * Builds form-encoded POST requests to the server's /api/ endpoints with the MyRequest class and
 * queues them, one public method per endpoint. Every public method goes through post. post turns
 * the alternating name/value arguments into a parameter map with ApiClient.params, tags the
 * request with the calling screen's short class name and adds it to the shared
 * BaseApplication.requestQueue. The answer reaches the caller's DefaultRequestListener.
 */
package com.alvatix.juxiangyou.util;

import android.content.Context;

import com.android.volley.Request;
import com.alvatix.juxiangyou.BaseApplication;
import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.http.DefaultRequestListener;
import com.alvatix.juxiangyou.http.MyRequest;

import java.util.Map;

/**
 * 旧版接口请求（MyRequest），与 ApiClient 请求同一服务器上的同名接口
 */
public class VolleyRequestBuilder {
    private static VolleyRequestBuilder instance;

    private VolleyRequestBuilder() {
    }

    public static VolleyRequestBuilder getInstance() {
        // Created on the first call; the object has no fields, so every caller gets the same
        // behaviour from it.
        if (instance == null) {
            instance = new VolleyRequestBuilder();
        }
        return instance;
    }

    private void post(Context context, DefaultRequestListener listener, String path, String... args) {
        // Final so that the anonymous request's getParams, which Volley calls when it builds the
        // body, returns this same map.
        final Map<String, String> params = ApiClient.params(context, args);
        // The URL is read from BASE_URL each time a request is built, e.g. path "checkin" gives
        // BASE_URL + "/api/checkin", so a changed BASE_URL takes effect on the next call.
        MyRequest request = new MyRequest(Request.Method.POST, ApiClient.BASE_URL + "/api/" + path, null) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        request.setDefaultListener(listener);
        // All requests sent from one screen carry the same tag, its simple class name, so Volley's
        // cancelAll(tag) can drop them together.
        request.setTag(ApiClient.getSimpleClassName(context.getClass().getName()));
        BaseApplication.requestQueue.add(request);
    }

    /**
     * 收入明细
     */
    public void getMoeyDatail(Context context, DefaultRequestListener listener, String type, String page) {
        // args alternate name and value: here "type", type, "page", page, giving the map {type,
        // page}.
        post(context, listener, "incomeLog", "type", type, "page", page);
    }

    /**
     * 签到
     */
    public void getSignIn(Context context, DefaultRequestListener listener) {
        post(context, listener, "checkin");
    }

    public void getAdsPictures(Context context, DefaultRequestListener listener) {
        post(context, listener, "getAdsPictures");
    }

    public void getAlipayList(Context context, DefaultRequestListener listener) {
        post(context, listener, "getAlipayList");
    }

    public void bindAlipayAccount(Context context, DefaultRequestListener listener, String accountId) {
        // The field goes out as accountID, whatever case the parameter name uses.
        post(context, listener, "setAutoAlipay", "accountID", accountId);
    }

    public void getIncomingRank(Context context, DefaultRequestListener listener) {
        post(context, listener, "incomeCharts");
    }

    public void getRecommendRank(Context context, DefaultRequestListener listener) {
        post(context, listener, "recommendationCharts");
    }

    public void getFourLevelFriends(Context context, DefaultRequestListener listener, String type, int page) {
        // The int page is turned into a string, so 2 becomes "2", and type is sent under the name
        // level.
        post(context, listener, "inviteDetail", "level", type, "page", page + "");
    }
}
