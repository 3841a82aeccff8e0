/*
 * Fills RedPacketTopRuleFragment's two view fields: bind finds the head bar and the web view by id
 * in the source, casts each to its field type and assigns it, and unbind sets both fields back to
 * null.
 */
package com.alvatix.juxiangyou.ui.redpackettop;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ui.view.HeadBar;

public class RedPacketTopRuleFragment$$ViewBinder<T extends RedPacketTopRuleFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The quoted field name only labels the error raised when the id is missing or of the
        // wrong type.
        View view = (View) finder.findRequiredView(source, R.id.headbar, "field 'vHeadBar'");
        target.vHeadBar = (HeadBar) finder.castView(view, R.id.headbar, "field 'vHeadBar'");
        view = (View) finder.findRequiredView(source, R.id.webview, "field 'vWebview'");
        target.vWebview = (WebView) finder.castView(view, R.id.webview, "field 'vWebview'");
    }

    @Override
    public void unbind(T target) {
        target.vHeadBar = null;
        target.vWebview = null;
    }
}
