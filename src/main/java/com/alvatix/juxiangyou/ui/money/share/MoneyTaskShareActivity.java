/*
 * Shows a share task. It reads a MoneyShareInfo from the intent, loads the task's gallery page in
 * a WebView, and shows the share reward and the reward already earned. Tapping the button opens an
 * OnekeyShare dialog aimed at QZone or WeChat Moments, chosen by the share type. Every share
 * callback posts a message to the handler field, which closes the loading dialog shown at the tap.
 * A completed share also logs an analytics event, reports the task through ApiClient and flashes a
 * success alert.
 */
package com.alvatix.juxiangyou.ui.money.share;

import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.BaseActivity;
import com.alvatix.juxiangyou.bean.MoneyShareInfo;
import com.alvatix.juxiangyou.api.HttpCallback;
import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.ui.dialog.AlertDialog;
import com.alvatix.juxiangyou.ui.dialog.LoadingDialog;
import com.alvatix.juxiangyou.ui.view.HeadBar;
import com.alvatix.juxiangyou.util.Logs;
import com.alvatix.juxiangyou.util.StringUtils;
import com.alvatix.juxiangyou.util.SystemTool;
import com.alvatix.juxiangyou.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class MoneyTaskShareActivity extends BaseActivity {

    @Bind(R.id.headbar) HeadBar vHeadBar;
    @Bind(R.id.tv_result1) TextView tvResult1;
    @Bind(R.id.tv_result2) TextView tvResult2;
    @Bind(R.id.webview) WebView webview;
    @Bind(R.id.layout) LinearLayout layout;

    @Bind(R.id.bt_dispose) Button btnShare;

    private String shareType;
    /**
     * Set once in initViews and read again by onClick and the share callbacks.
     */
    MoneyShareInfo shareInfo;

    private LoadingDialog loadingDialog;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_money_share_data);
    }

    @Override
    protected void initViews() {

        // The intent must carry a MoneyShareInfo under "item"; every later step dereferences
        // shareInfo.
        shareInfo = getIntent().getParcelableExtra("item");
        shareType = shareInfo.getShare_type();

        // Only the label depends on "0" here. onClick sends type "1" to QZone and every other
        // value, including "0" and null, to WeChat Moments.
        if("0".equals(shareType)){
            btnShare.setText("分享到朋友圈");
        }else if("1".equals(shareType)){
            btnShare.setText("");
        }

        // The task id is appended as the id query parameter, so the page shown is specific to this
        // task.
        webview.loadUrl(ApiClient.BASE_URL + "/app/api.php?c=weixin&a=shareTaskGallery&id="+shareInfo.getTid());

        String title = getIntent().getStringExtra("title");
        vHeadBar.setTitle(title);
        vHeadBar.initLeftImage(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.mipmap.icon_back);

        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webview.getSettings().setLoadWithOverviewMode(true);

        // Returning true keeps the WebView from following links tapped in the page. A load that
        // hits an SSL error is cancelled, and any other load error swaps in the bundled
        // error404.html asset.
        webview.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                view.stopLoading();
                view.loadUrl("file:///android_asset/error404.html");
            }
        });

        webview.setWebChromeClient(new WebChromeClient() {
            // The progress indicator is re-shown on every callback and hidden only when the value
            // reaches 100.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                vHeadBar.showProgress();
                if(newProgress == 100){
                    vHeadBar.cancelProgress();
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        if(layout.getVisibility() != View.VISIBLE){
            layout.setVisibility(View.VISIBLE);
        }

        // The price is converted with convertUcoinToRMB and then formatted. The font tags are
        // turned into styled text by Html.fromHtml.
        String text1= "<font color=\"-6710887\">分享奖励:</font><font color=\"-1359555\">" + StringUtils.toAmericanNumberString(SystemTool.convertUcoinToRMB(shareInfo.getPrice())) + "</font><font color=\"-6710887\">元</font>";

        text1 = ""+text1;
        tvResult1.setText(Html.fromHtml(text1));

        String text2= "<font color=\"-6710887\">已得奖励:</font><font color=\"-1359555\">" + StringUtils.toAmericanNumberString(SystemTool.convertUcoinToRMB(shareInfo.getReward())) + "</font><font color=\"-6710887\">元</font>";

        text2 = ""+text2;
        tvResult2.setText(Html.fromHtml(text2));
    }

    /**
     * The HttpCallback overrides nothing, so the response to startTask is not acted on here.
     */
    private void reportTask() {
        ApiClient.getInstance().startTask(MoneyTaskShareActivity.this, new HttpCallback() {
        }, shareInfo.getTid());
    }

    @OnClick({R.id.bt_dispose})
    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.bt_dispose:

                // A new dialog is made on each tap. The handler field later dismisses whichever
                // dialog was made last.
                loadingDialog = new LoadingDialog(this,"");
                loadingDialog.show();

                OnekeyShare oks = new OnekeyShare();
                String shareTitle = shareInfo.getTask_introduction();
                oks.setTitle(shareTitle);
                oks.setText(shareTitle);

                // With no task icon, a bundled image is shared instead. Otherwise the icon path is
                // appended to a fixed host.
                if(TextUtils.isEmpty(shareInfo.getTask_icon())){
                    oks.setShareIcon(this, R.mipmap.share_icon);
                }else{
                    oks.setImageUrl("http://s.app-cdn.example/"+shareInfo.getTask_icon());
                }

                if("1".equals(shareType)){
                    oks.setTitleUrl(shareInfo.getShare_url());
                    oks.setSite(shareTitle);
                    oks.setSiteUrl(shareInfo.getShare_url());
                    oks.setPlatform(QZone.NAME);

                    oks.setDialogMode();

                }else{
                    // A null share URL becomes an empty string for WeChat Moments. The QZone
                    // branch passes getShare_url() as it is.
                    oks.setUrl(shareInfo.getShare_url() == null ? "" : shareInfo.getShare_url());
                    oks.setPlatform(WechatMoments.NAME);
                }
                oks.setDialogMode();

                final HashMap<String, String> params = new HashMap<String, String>();

                oks.setCallback(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                        // The value is the platform name in angle brackets followed by the task
                        // name; for example, platform "P" and task "T" give "<P>T".
                        params.put("type","<"+platform.getName()+">"+shareInfo.getTask_name());
                        MobclickAgent.onEvent(MoneyTaskShareActivity.this,"",params);

                        reportTask();

                        // This refers to the handler field, because the local Handler is declared
                        // further down. Message 1 only dismisses the loading dialog.
                        handler.sendEmptyMessage(1);

                        final AlertDialog alertDialog = new AlertDialog(MoneyTaskShareActivity.this);
                        alertDialog.showSuccess();
                        alertDialog.show();
                        // This local Handler is separate from the field. It closes the success
                        // alert 1500 ms after it appears.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                alertDialog.dismiss();
                            }
                        }, 1500);

                    }

                    @Override
                    public void onError(Platform platform, int action, Throwable throwable) {
                        //错误
                        handler.sendEmptyMessage(0);
                        // Message 0, sent just above, makes the field handler show a toast before
                        // dismissing the loading dialog.
                        Logs.i(throwable.toString()+"");
                    }

                    @Override
                    public void onCancel(Platform platform, int action) {
                        //取消
                        handler.sendEmptyMessage(1);

                    }
                });

                // 启动分享GUI
                oks.show(this);

                break;
        }
    }

    /**
     * Handles messages 0 and 1 from the share callbacks: 0 also shows a toast, and both dismiss
     * the loading dialog.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what){
                case 0:

                    ToastUtil.showShortToast(MoneyTaskShareActivity.this,"");

                    break;
            }

            // loadingDialog is assigned only in onClick, so a message must not arrive before the
            // share button has been tapped.
            loadingDialog.dismiss();
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {

        // The WebView is hidden and emptied before destroy(), and all of this runs before
        // super.onDestroy().
        webview.setVisibility(View.GONE);
        webview.removeAllViews();
        webview.destroy();

        super.onDestroy();
    }
}
