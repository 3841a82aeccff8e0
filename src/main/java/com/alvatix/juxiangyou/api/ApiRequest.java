/*
 * Wraps a Volley string request so the server's JSON reply is sorted into callback events on a
 * RequestCallback. The raw bytes are decoded in parseNetworkResponse, then deliverResponse hands
 * the text to processResponse, which reads the integer "code" field and picks success, redirect,
 * failure or empty. Transport errors take the separate deliverError path, which reports a timeout
 * or a general error. Every path first fires onStart. Failure, empty, error and timeout also fire
 * onFinish, before their own callback; success and redirect do not.
 */
package com.alvatix.juxiangyou.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.alvatix.juxiangyou.util.Logs;

import java.io.UnsupportedEncodingException;

public class ApiRequest extends Request<String> {
    /**
     * Optional; while it is null every notify method does nothing, so it must be set before the
     * request is delivered for any event to be seen.
     */
    private RequestCallback callback;

    public ApiRequest(int method, String url, Response.ErrorListener listener) {
        // With Volley's DefaultRetryPolicy the timeout grows by itself times the factor on each
        // retry, so the first attempt waits 30000 ms and the single retry waits 60000 ms.
        super(method, url, listener);
        //设置请求超时重连机制，第一个参数为超时时间，第二个参数是接口请求失败后重新请求的次数，第三个参数为超时时间计数的因子
        setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
    }

    public void setCallback(RequestCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Decodes with the charset named in the Content-Type header, and falls back to the
            // platform default charset when that name is not supported.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        processResponse(response);
    }

    /**
     * Also reached directly with a raw string, so the same code-based dispatch can run outside the
     * network path.
     */
    protected void processResponse(String response) {
        try {
            notifyStart();
            if (!TextUtils.isEmpty(response)) {
                JSONObject json = JSONObject.parseObject(response);
                Logs.i(json.toString());
                int code = json.getIntValue("code");
                String msg = json.getString("msg");
                // fastjson's getIntValue gives 0 when "code" is missing, so a reply without it
                // counts as a failure; for example {"code":300} yields onStart then onRedirect,
                // with no onFinish.
                if (200 == code) {
                    //请求成功
                    notifySuccess(response);
                } else if (300 == code) {
                    notifyRedirect();
                } else {
                    //其它状态，请求失败
                    notifyFailure(response);
                }
            } else {
                Logs.i("数据为空");
                notifyEmpty();
            }
        } catch (Exception e) {
            // Any parse problem, such as a body that is not a JSON object, is reported as empty
            // rather than as a failure.
            Logs.i("异常:" + e + "===>" + response);
            notifyEmpty();
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        // The ErrorListener passed to the constructor is notified first, then the callback events
        // follow.
        super.deliverError(error);
        Logs.i("VolleyError异常:" + error);
        notifyStart();
        if (error instanceof TimeoutError) {
            notifyTimeout();
        } else {
            notifyError(error);
        }
    }

    public void notifyRedirect() {
        if (callback != null) {
            callback.onRedirect();
        }
    }

    public void notifySuccess(String result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    /**
     * Terminal notify methods call onFinish before their own event, so a listener sees onStart,
     * onFinish, then the outcome.
     */
    public void notifyFailure(String errMsg) {
        notifyFinish();
        if (callback != null) {
            callback.onFailure(errMsg);
        }
    }

    public void notifyStart() {
        if (callback != null) {
            callback.onStart();
        }
    }

    public void notifyFinish() {
        if (callback != null) {
            callback.onFinish();
        }
    }

    public void notifyError(VolleyError volleyError) {
        notifyFinish();
        if (callback != null) {
            callback.onError(volleyError);
        }
    }

    public void notifyEmpty() {
        notifyFinish();
        if (callback != null) {
            callback.onEmpty();
        }
    }

    public void notifyTimeout() {
        notifyFinish();
        if (callback != null) {
            callback.onTimeout();
        }
    }
}
