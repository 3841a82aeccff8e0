/*
 * Hosts a bridge web view that loads the page named by the "url" intent extra and answers three
 * page calls. getLucky and luckyDrawRecord go to ApiClient and pass the raw response text back
 * through the page's callback. submitFromWeb opens a WeChat Moments share of shareUrl. Both
 * requests share one loading flag, so only one request runs at a time. Back steps through web
 * history before closing.
 */
package com.alvatix.juxiangyou.ui.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;

import butterknife.Bind;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSONObject;
import com.alvatix.juxiangyou.BaseActivity;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.api.HttpCallback;
import com.alvatix.juxiangyou.ui.view.HeadBar;

import jsbridge.BridgeHandler;
import jsbridge.BridgeWebView;
import jsbridge.CallBackFunction;

public class WebJsActivity extends BaseActivity {
    @Bind(R.id.headbar)
    HeadBar headbar;
    @Bind(R.id.webview)
    BridgeWebView webView;

    // 请求进行中时忽略新的请求
    private boolean loading;
    /**
     * Holds the "shareurl" from the last successful draw response. It is null until getLucky has
     * succeeded at least once, and submitFromWeb shares whatever value it holds.
     */
    private String shareUrl;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_webjs);
    }

    @Override
    protected void initViews() {
        initWebView();
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
        // The handlers are registered once, from initViews, after the page load has been
        // requested.
        registerJsHandlers();
    }

    private void registerJsHandlers() {
        webView.setWebChromeClient(new WebChromeClient());
        // The page's data and callback go unused here: the share always uses fixed text, the
        // monkey icon and the current shareUrl.
        webView.registerHandler("submitFromWeb", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction function) {
                OnekeyShare oks = new OnekeyShare();
                oks.setTitle("聚享赚，幸运大转盘，抽了一次竟然就中奖了！！");
                oks.setText("聚享赚，幸运大转盘，抽了一次竟然就中奖了！！");
                oks.setUrl(shareUrl);
                oks.setPlatform(WechatMoments.NAME);
                oks.setShareIcon(WebJsActivity.this, R.mipmap.icon_monkey);
                oks.show(WebJsActivity.this);
            }
        });
        webView.registerHandler("getLucky", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction function) {
                requestLucky(function);
            }
        });

        webView.registerHandler("luckyDrawRecord", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The page must send a decimal integer string, such as "2", for the record type;
                // anything else makes parseInt throw NumberFormatException inside the handler.
                requestLuckyRecord(function, Integer.parseInt(data));
            }
        });
    }

    @Override
    protected void afterInit() {
        headbar.setTitle("好运转不停");
        headbar.initLeftImage(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }, R.mipmap.icon_back);
    }

    /**
     * If a request is already in flight, the call is dropped and the page's callback is never
     * invoked. The flag is cleared in onComplete, whatever the outcome.
     */
    private void requestLucky(final CallBackFunction function) {
        if (!loading) {
            loading = true;
            ApiClient.getInstance().luckyDraw(this, new HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    // This expects the response to be a JSON object with a "data" object holding
                    // "shareurl". shareUrl is stored before the page is called back, so a share
                    // the page triggers from that callback already sees the new URL.
                    JSONObject dataObj = JSONObject.parseObject(response).getJSONObject("data");
                    shareUrl = dataObj.getString("shareurl");
                    function.onCallBack(response);
                }

                @Override
                public void onComplete() {
                    loading = false;
                }
            });
        }
    }

    /**
     * Uses the same loading flag as requestLucky, so a record request made while a draw is pending
     * is dropped, and the reverse also holds.
     */
    private void requestLuckyRecord(final CallBackFunction function, final int type) {
        if (!loading) {
            loading = true;
            ApiClient.getInstance().getLuckyDrawRecord(this, new HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    function.onCallBack(response);
                }

                @Override
                public void onComplete() {
                    loading = false;
                }
            }, type);
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key first steps back through the page history and closes the activity
        // only when no history is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
