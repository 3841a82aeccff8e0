/*
 * Binds WebJsActivity's head bar and bridge web view from the layout's headbar and webview ids.
 * findRequiredView fails when an id is absent, and castView fails on a wrong view type. unbind
 * nulls both fields so the activity stops holding the views.
 */
package com.alvatix.juxiangyou.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ui.view.HeadBar;

import jsbridge.BridgeWebView;

public class WebJsActivity$$ViewBinder<T extends WebJsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.headbar, "field 'headbar'");
        target.headbar = finder.castView(view, R.id.headbar, "field 'headbar'");
        view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
        target.webView = finder.castView(view, R.id.webview, "field 'webView'");
    }

    @Override
    public void unbind(T target) {
        target.headbar = null;
        target.webView = null;
    }
}
