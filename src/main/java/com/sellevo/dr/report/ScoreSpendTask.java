package com.sellevo.dr.report;

import android.content.Context;

import com.sellevo.dr.listener.ResultListener;

final class ScoreSpendTask implements Runnable {
    final ResultListener listener;
    private int value;
    private Context context;

    ScoreSpendTask(int value, Context context, ResultListener callback) {
        this.value = value;
        this.context = context;
        this.listener = callback;
    }

    @Override
    public final void run() {
        // The spend amount comes first, then the common parameters. The whole query is encrypted
        // before the endpoint path and "?" are put in front of it.
        String request = "type=spend&value=" + this.value + "&" + Requests.getCommonParams(this.context);
        String encoded = Requests.encrypt(this.context, request);
        // The encrypted string is the entire query, so none of the parameters appear in plain form
        // in the URL.
        request = Requests.getBaseUrl(Requests.getServerType()) + "/deep_encry_sdk_v12/score_encry.do" +
                "?" + encoded;
        Requests.execute(new SpendRequest(this, request));
    }

}
