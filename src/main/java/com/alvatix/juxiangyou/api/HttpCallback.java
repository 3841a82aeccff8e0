/*
 * Base callback whose hooks are all empty except onStart. ApiClient's Call invokes several of
 * these hooks for each request event, so a subclass overrides only the level of detail it needs,
 * for example just onFailure() to catch every kind of failure.
 */
package com.alvatix.juxiangyou.api;

import com.android.volley.VolleyError;

/**
 * ApiClient 请求回调，只需重写用到的方法。
 * 每种结果都先回调 onFinish 和 onComplete，再回调该结果自己的方法：
 * 成功 onSuccess；服务器返回失败 onFailure(String)、onFail、onError(String)；
 * 无数据或解析出错 onNoData / onParseError；网络异常 onError(VolleyError) 或 onTimeout；
 * 取消加载框 onCancel。每种失败最后都回调 onFailure() 和 onRequestFailed()。
 */
public class HttpCallback {

    /**
     * 请求发出时调用，默认显示 ApiClient 的加载框
     */
    public void onStart() {
        // Works only because ApiClient.send calls onStart synchronously while its pending call is
        // set. An override that does not call super shows no loading dialog.
        ApiClient.getInstance().showDialog();
    }

    public void onSuccess(String result) {
    }

    /**
     * 请求结束，无论成功失败
     */
    public void onFinish() {
    }

    public void onComplete() {
    }

    /**
     * 服务器返回失败，参数为返回的整个json
     */
    public void onFailure(String result) {
    }

    public void onFail(String result) {
    }

    public void onError(String result) {
    }

    /**
     * 任何一种失败
     */
    public void onFailure() {
    }

    public void onRequestFailed() {
    }

    public void onError(VolleyError error) {
    }

    public void onTimeout() {
    }

    /**
     * 加载框被取消，请求随之取消
     */
    public void onCancel() {
    }

    /**
     * 返回为空
     */
    public void onNoData() {
    }

    /**
     * 返回的数据不能解析
     */
    public void onParseError() {
    }

    public void onResponseInvalid() {
    }

    public void onResponseError() {
    }

    /**
     * 网络请求出错（含超时）
     */
    public void onRequestError() {
    }

    /**
     * 服务器返回错误的 HTTP 状态
     */
    public void onServerError() {
    }

    /**
     * 其它网络错误（超时、无连接等）
     */
    public void onOtherError() {
    }
}
