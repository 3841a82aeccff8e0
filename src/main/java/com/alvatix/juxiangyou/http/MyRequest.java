/*
 * A Volley string request that routes the server's JSON reply to an optional
 * DefaultRequestListener. The body is decoded with the charset from the response headers. Its
 * integer "code" then picks success (200), kick (300) or failure (anything else). Both the
 * response path and the error path call onPost first. Every failure outcome except kick calls
 * onPostError before its specific callback. Each hook checks the listener for null, so requests
 * without one run silently.
 */
package com.alvatix.juxiangyou.http;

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

public class MyRequest extends Request<String> {
    private DefaultRequestListener listener;

    public MyRequest(int method, String url, Response.ErrorListener listener) {
        super(method, url, listener);
        // The timeout is 10 seconds with 2 retries, giving up to three attempts. A backoff
        // multiplier of 1.0 keeps each attempt at 10 seconds.
        setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 2, 1.0f));
    }

    public void setDefaultListener(DefaultRequestListener listener) {
        this.listener = listener;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // The charset comes from the Content-Type header; an unsupported one falls back to the
            // platform default below.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed,
                HttpHeaderParser.parseCacheHeaders(response));
    }

    /**
     * 将服务器返回的字符串转成一个Json对象，获取它的code：
     * 正常获取到，则直接返回继续执行[onsuccess]
     * 需要重新登录时执行[onKick]
     * 错误的话，则执行[onFailer]方法
     *
     * @param response
     */
    @Override
    protected void deliverResponse(String response) {
        // onPost runs before any parsing, so the listener can end loading UI whatever the outcome.
        onPost();
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jobj = JSONObject.parseObject(response);
                Logs.i(jobj.toString());
                // getIntValue yields 0 when "code" is missing, so such replies go to onFailer. For
                // example, {"code":300} calls onKick. {"code":200} passes the raw string, not the
                // parsed object, to onSuccess.
                int code = jobj.getIntValue("code");
                String msg = jobj.getString("msg");
                if (200 == code) {
                    onSuccess(response);
                } else if (300 == code) {
                    onKick();
                } else {
                    onFailer(response);
                }
            } catch (Exception e) {
                // This also catches exceptions thrown inside the listener's onSuccess, onKick or
                // onFailer, which are then reported as data errors.
                Logs.i("异常:" + e + "===>" + response);
                onDataError();
            }
        } else {
            // A null or empty body counts as a data error, not a failure.
            Logs.i("数据为空");
            onDataError();
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        // The superclass delivers to the ErrorListener passed to the constructor, so that listener
        // and the DefaultRequestListener both hear of the error.
        super.deliverError(error);
        Logs.i("VolleyError异常:" + error.toString());
        onPost();
        if (error instanceof TimeoutError) {
            onTimeoutError();
        } else {
            onError(error);
        }
    }

    /**
     * A kick skips onPostError; only onPost has run before it.
     */
    public void onKick() {
        if (listener != null)
            listener.onKick();
    }

    public void onSuccess(String data) {
        if (listener != null)
            listener.onSuccess(data);
    }

    public void onFailer(String data) {
        // onPostError always comes before the specific failure callback, so shared cleanup happens
        // first.
        onPostError();
        if (listener != null)
            listener.onFailer(data);
    }

    /**
     * 如果需要在请求完成时做其他的操作，比如说把弹出框去掉之类的
     */
    public void onPost() {
        if (listener != null)
            listener.onPost();
    }

    public void onPostError() {
        if (listener != null)
            listener.onPostError();
    }

    public void onError(VolleyError error) {
        onPostError();
        if (listener != null)
            listener.onError(error);
    }

    public void onDataError() {
        onPostError();
        if (listener != null)
            listener.onDataError();
    }

    public void onTimeoutError() {
        onPostError();
        if (listener != null)
            listener.onTimeOutError();
    }

}
