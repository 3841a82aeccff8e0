package com.sellevo.dr.report;

import android.content.Context;

import com.sellevo.dr.listener.ResultListener;

final class PostActionTask implements Runnable {
    final ResultListener listener;
    private Context context;

    PostActionTask(Context context, ResultListener callback) {
        this.context = context;
        this.listener = callback;
    }

    @Override
    public final void run() {
        String request = Requests.getCommonParams(this.context);
        request = request.concat("&token=").concat(Requests.getToken());
        // This is the same payload as the callback check, common parameters plus token encrypted
        // whole. Only the endpoint path differs.
        String encoded = Requests.encrypt(this.context, request);
        request = Requests.getBaseUrl(Requests.getServerType()) + "/deep_encry_sdk_v12/post_action.do" +
                "?" + encoded;
        Requests.execute(new PostActionRequest(this, request));
    }

}
