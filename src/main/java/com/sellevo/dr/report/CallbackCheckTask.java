package com.sellevo.dr.report;

import android.content.Context;

import com.sellevo.dr.listener.ResultListener;

final class CallbackCheckTask implements Runnable {
    final ResultListener listener;
    private Context context;

    CallbackCheckTask(Context context, ResultListener callback) {
        this.context = context;
        this.listener = callback;
    }

    @Override
    public final void run() {
        String request = Requests.getCommonParams(this.context);
        // The token goes after the common parameters and before encryption, so it travels inside
        // the encrypted query and not as a separate URL parameter.
        request = request.concat("&token=").concat(Requests.getToken());
        String encoded = Requests.encrypt(this.context, request);
        request = Requests.getBaseUrl(Requests.getServerType()) + "/deep_encry_sdk_v12/callbackcheck_encry.do" +
                "?" + encoded;
        Requests.execute(new CallbackCheckRequest(this, request));
    }

}
