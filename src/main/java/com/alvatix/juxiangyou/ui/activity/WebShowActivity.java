/*
 * Shows the page from the "url" intent extra in a plain WebView whose head bar tracks the page
 * title and load progress. Web links load in place; other schemes are handed to an external app.
 * Certificate errors cancel the load, and other load errors switch to a bundled error page. Once
 * an error has occurred, both back paths close the screen instead of stepping back through
 * history.
 */
package com.alvatix.juxiangyou.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import com.alvatix.juxiangyou.BaseActivity;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ui.view.HeadBar;

/**
 * 类名：{网页展示}
 */
public class WebShowActivity extends BaseActivity {

    @Bind(R.id.headbar)
    HeadBar vHeadBar;
    @Bind(R.id.webview)
    WebView webview;

    String url;
    /**
     * Starts false and is set only in onReceivedError; it never returns to false for the life of
     * the activity.
     */
    Boolean loadError = false;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_web_show);
    }

    @Override
    protected void initViews() {
        // Defaults to true when the extra is absent, so non-web links are then kept out of the
        // view.
        Boolean isOnTouch = getIntent().getBooleanExtra("isOnTouch", true);
        url = getIntent().getStringExtra("url");

        vHeadBar.setTitle("");
        // Tapping the title always closes the screen, whatever the page history holds.
        vHeadBar.initTitle(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        vHeadBar.initLeftImage(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //如果是网页加载出错,直接关闭当前的webview
                if (!loadError) {
                    if (webview.canGoBack()) {
                        webview.goBack();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        }, R.mipmap.icon_back);

        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);//开启JavaScript支持
        //设置可以支持缩放
        webSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);//设置出现缩放工具
        webview.loadUrl(url);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // When a link leads away from the current page, the title reads "关闭" to match its
                // close-on-tap action. onReceivedTitle later replaces this with the new page's
                // title.
                if (!url.equals(webview.getUrl())) {
                    vHeadBar.setTitle("关闭");
                }
                // A web link loads in the view; a link of another scheme goes to an app that
                // handles it, and stays unopened when none is installed (isOnTouch: the view
                // leaves it to that app).
                if (URLUtil.isNetworkUrl(url)) {
                    return false;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return isOnTouch;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();//证书错误时不继续加载
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The flag is set before the error page loads. Going back would otherwise return
                // to the failed page, so back now closes the activity.
                loadError = true;
                view.stopLoading();
                view.loadUrl("file:///android_asset/error404.html");
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar's progress is shown on every update and hidden when the value reaches
                // 100, so a page that never reaches 100 keeps it visible.
                vHeadBar.showProgress();
                if (newProgress == 100) {
                    vHeadBar.cancelProgress();
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                vHeadBar.setTitle(title);
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same rule as the head bar's back icon and returns true to
        // consume the event. Other keys go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (!loadError) {
                if (webview.canGoBack()) {
                    webview.goBack();//返回上一页面
                } else {
                    finish();
                }
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is hidden and its child views are removed before the activity's own
        // teardown runs.
        webview.setVisibility(View.GONE);
        webview.removeAllViews();
        super.onDestroy();
    }

}
