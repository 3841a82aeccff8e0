/*
 * A no-op implementation of every DefaultRequestListener callback, so a subclass overrides only
 * the outcomes it handles and ignores the rest.
 */
package com.alvatix.juxiangyou.http;

import com.android.volley.VolleyError;

public class SimpleMyRequestListener implements DefaultRequestListener {

    @Override
    public void onSuccess(String data) {
    }

    @Override
    public void onFailer(String data) {
    }

    @Override
    public void onPost() {

    }

    @Override
    public void onPostError() {

    }

    @Override
    public void onError(VolleyError error) {

    }

    @Override
    public void onDataError() {
    }

    @Override
    public void onTimeOutError() {
    }

    @Override
    public void onKick() {

    }
}
