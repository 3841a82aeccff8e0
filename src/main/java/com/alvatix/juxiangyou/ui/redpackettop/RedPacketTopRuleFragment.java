/*
 * Shows a fixed remote web page in a full-size web view with the head bar hidden. createView
 * inflates the web layout. loadData hides the head bar, starts the page load and then configures
 * the web view, and onDestroy hides and empties it. Its client keeps the page from navigating,
 * cancels the load on certificate errors and shows a bundled error page when a load fails.
 */
package com.alvatix.juxiangyou.ui.redpackettop;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import com.alvatix.juxiangyou.BaseFragment;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ui.view.HeadBar;

// 打赏规则
public class RedPacketTopRuleFragment extends BaseFragment {
    @Bind(R.id.headbar)
    HeadBar vHeadBar;
    @Bind(R.id.webview)
    WebView vWebview;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_web_show, container, false);
    }

    @Override
    protected void loadData() {
        vHeadBar.setVisibility(View.GONE);
        vWebview.loadUrl("https://api.appvendor.example/app/api.php?c=reward&a=route");
        // 设置支持Javascript
        vWebview.getSettings().setJavaScriptEnabled(true);
        vWebview.getSettings().setSupportZoom(true);
        vWebview.getSettings().setUseWideViewPort(true);
        vWebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Wide viewport together with overview mode opens the page zoomed out to fit its width.
        vWebview.getSettings().setLoadWithOverviewMode(true);
        vWebview.setWebViewClient(new WebViewClient() {
            // Returning true claims every navigation without loading it, so links tapped inside
            // the page do nothing.
            public boolean shouldOverrideUrlLoading(WebView webview, String s) {
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel(); // 证书无效时中止加载
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                view.stopLoading();
                // stopLoading halts the failed request first, so the local asset page replaces it.
                view.loadUrl("file:///android_asset/error404.html");
            }
        });
    }

    @Override
    public void onDestroy() {
        vWebview.setVisibility(View.GONE);
        vWebview.removeAllViews();
        super.onDestroy();
    }
}
