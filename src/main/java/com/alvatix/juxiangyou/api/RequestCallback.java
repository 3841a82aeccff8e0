package com.alvatix.juxiangyou.api;

import com.android.volley.VolleyError;

/**
 * 请求回调接口
 */
public interface RequestCallback {

    /**
     * 开始加载
     */
    void onStart();

    /**
     * 请求异常
     */
    void onError(VolleyError volleyError);

    /**
     * 接口请求成功
     */
    void onSuccess(String result);

    /**
     * 请求成功，服务器返回数据异常
     */
    void onFailure(String errMsg);

    /**
     * 请求成功，服务器无返回
     */
    void onEmpty();

    /**
     * 请求超时
     */
    void onTimeout();

    /**
     * 请求结束
     */
    void onFinish();

    /**
     * 页面重定向
     */
    void onRedirect();
}
