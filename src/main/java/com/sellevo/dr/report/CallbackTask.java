package com.sellevo.dr.report;

import android.content.Context;

import com.sellevo.dr.listener.ResultListener;
import com.sellevo.dr.util.ProcessUtil;

final class CallbackTask implements Runnable {
    final ResultListener listener;
    private Context context;
    private String packageName;
    private String processes;

    CallbackTask(Context context, String packageName, String processes,
            ResultListener callback) {
        this.context = context;
        this.packageName = packageName;
        this.processes = processes;
        this.listener = callback;
    }

    @Override
    public final void run() {
        // value first holds the channel for packageName and is reused below for the final URL.
        String value = ProcessUtil.getChannel(this.context, this.packageName);
        // Parameter order is processes, channel, token, then the common parameters. All of it is
        // encrypted as one string, so the server sees a single opaque query.
        String request = "runningProcesses=" + this.processes + "&channel=" + value +
                "&token=".concat(Requests.getToken()) + "&" + Requests.getCommonParams(this.context);
        request = Requests.encrypt(this.context, request);
        value = Requests.getBaseUrl(Requests.getServerType()) +
                "/deep_encry_sdk_v12/callback_encry.do" +
                "?" +
                request;
        Requests.execute(new CallbackRequest(this, value));
    }

}
