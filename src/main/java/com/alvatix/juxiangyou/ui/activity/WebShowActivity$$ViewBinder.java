/*
 * Binds WebShowActivity's head bar to vHeadBar and its web view to webview, both by required ids,
 * so a missing or mistyped view fails at bind time. unbind nulls both fields and keeps the views
 * themselves intact.
 */
package com.alvatix.juxiangyou.ui.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ui.view.HeadBar;

public class WebShowActivity$$ViewBinder<T extends WebShowActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.headbar, "field 'vHeadBar'");
        target.vHeadBar = finder.castView(view, R.id.headbar, "field 'vHeadBar'");
        view = finder.findRequiredView(source, R.id.webview, "field 'webview'");
        target.webview = finder.castView(view, R.id.webview, "field 'webview'");
    }

    @Override
    public void unbind(T target) {
        target.vHeadBar = null;
        target.webview = null;
    }
}
