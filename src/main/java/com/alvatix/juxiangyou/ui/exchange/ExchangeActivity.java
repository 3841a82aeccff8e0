/*
 * Exchange hub screen: it shows the user's two balances as count-up animations and four option
 * rows, each filled by index from parallel arrays. Option 1 needs a stored Alipay account and then
 * asks the server for an exchange URL, which opens in a web screen after a short delay. Option 2
 * does the same without an account check. Option 3 opens ExchangeUbActivity, and option 4 checks
 * the Alipay account before opening ExchangeWXActivity. onResume reloads the stored global info
 * and fetches the balances, animating only when one of them changed.
 */
package com.alvatix.juxiangyou.ui.exchange;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.alvatix.juxiangyou.BaseActivity;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.api.HttpCallback;
import com.alvatix.juxiangyou.bean.GlobalInfoBean;
import com.alvatix.juxiangyou.database.GlobalInfoBusiness;
import com.alvatix.juxiangyou.ui.activity.PersonalActivity;
import com.alvatix.juxiangyou.ui.activity.WebShowActivity;
import com.alvatix.juxiangyou.ui.dialog.AlertDialog;
import com.alvatix.juxiangyou.ui.dialog.LoadingDialog;
import com.alvatix.juxiangyou.ui.view.HeadBar;
import com.alvatix.juxiangyou.ui.view.RiseNumberTextView;
import com.alvatix.juxiangyou.util.StringUtils;

public class ExchangeActivity extends BaseActivity {


    @Bind(R.id.include_opt1)
    RelativeLayout rlOpt1;
    @Bind(R.id.include_opt2)
    RelativeLayout rlOpt2;
    @Bind(R.id.include_opt3)
    RelativeLayout rlOpt3;
    @Bind(R.id.include_opt4)
    RelativeLayout rlOpt4;

    @Bind(R.id.tv_u)
    RiseNumberTextView tv_u;
    @Bind(R.id.tv_d)
    RiseNumberTextView tv_d;

    private GlobalInfoBean globalInfo;
    @Bind(R.id.headbar)
    HeadBar vHeadBar;

    /**
     * optionTitles, optionMoneys, optionDescriptions and optionIcons are parallel arrays indexed
     * like opts in initOptions (0 is include_opt1, 3 is include_opt4). Each must hold at least
     * four entries, or initOptions goes out of bounds.
     */
    private String[] optionTitles = {"U币兑换现金/Q币/话费", "U豆兑换Q币/话费", "U币兑换U豆", "U币兑换现金"};
    /**
     * An empty string hides that row's amount line, so only the third row shows an amount.
     */
    private String[] optionMoneys = {"", "", "10000U币=10万U豆", ""};
    private String[] optionDescriptions = {
            "兑换现金到支付宝",
            "按比例将U币兑换成Q币",
            "按比例将U币兑换成U豆",
            "兑换现金到微信"};
    private int[] optionIcons = {
            R.mipmap.icon_dyzfb,
            R.mipmap.icon_dyqb,
            R.mipmap.icon_dyud,
            R.mipmap.icon_dywx,
    };

    @Override
    protected void initLayout() {
        setContentView(R.layout.fragment_exchange);
    }

    @Override
    protected void initViews() {
        initOptions();
        // globalInfo is read again on every resume, so onClick sees an Alipay account bound on
        // the personal screen meanwhile.
        globalInfo = GlobalInfoBusiness.getInstance(this).find();
    }

    private void initOptions() {
        // The launching Intent must carry a "title" extra; without one, getStringExtra returns
        // null and toString() throws.
        vHeadBar.setTitle(getIntent().getStringExtra("title").toString());
        vHeadBar.initLeftImage(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }, R.mipmap.icon_back);

        RelativeLayout[] opts = new RelativeLayout[]{rlOpt1, rlOpt2, rlOpt3, rlOpt4};

        // Rows are filled by index. For example, i = 2 fills the views inside include_opt3 with
        // the third title, the amount "10000U币=10万U豆" and the icon_dyud icon.
        for (int i = 0, len = opts.length; i < len; i++) {
            ImageView iv = (ImageView) opts[i].findViewById(R.id.iv_exchange_opt);
            TextView tvTitle = (TextView) opts[i].findViewById(R.id.tv_exchange_opt_title);
            TextView tvMoney = (TextView) opts[i].findViewById(R.id.tv_exchange_opt_money);
            TextView tvDescription = (TextView) opts[i].findViewById(R.id.tv_exchange_opt_describe);

            if (optionMoneys[i].equals("")) {
                tvMoney.setVisibility(View.GONE);
            } else {
                tvMoney.setText(optionMoneys[i]);
            }

            iv.setImageResource(optionIcons[i]);
            tvTitle.setText(optionTitles[i]);
            tvDescription.setText(optionDescriptions[i]);
        }
    }


    @OnClick({R.id.include_opt1, R.id.include_opt2, R.id.include_opt3, R.id.include_opt4})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_opt1:
                // TextUtils.isEmpty treats a null and an empty Alipay account alike, and either
                // one shows a prompt instead of exchanging.
                if (TextUtils.isEmpty(globalInfo.getAlipay())) {
                    final AlertDialog alertDialog = new AlertDialog(this);
                    alertDialog.setBackgroundType(2);
                    alertDialog.setContentText("请先绑定支付宝");
                    alertDialog.show();
                    // The listener is set after show(). Button index 0 only closes the prompt; any
                    // other index closes it and opens PersonalActivity.
                    alertDialog.setOnButtonClickListener(new AlertDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(AlertDialog dialog, int which) {
                            if (which == 0) {
                                alertDialog.dismiss();
                            } else {
                                alertDialog.dismiss();
                                jumpTo(PersonalActivity.class);
                            }
                        }
                    });
                } else {
                    // Type "0" sends the stored Alipay account as the target; exchange() leaves
                    // the amount empty.
                    exchange("0", globalInfo.getAlipay());
                }
                break;
            case R.id.include_opt2:
                // Type "1" passes the literal "1" as the account, so this option needs no account
                // check.
                exchange("1", "1");
                break;
            case R.id.include_opt3:
                Intent intent = new Intent();
                // The row's title goes out under the "title" key, the same key this screen reads
                // in initOptions.
                intent.putExtra("title", optionTitles[2].toString());
                intent.setClass(this, ExchangeUbActivity.class);
                startActivity(intent);
                break;
            case R.id.include_opt4:
                // Applies the same Alipay-account check as option 1 before opening
                // ExchangeWXActivity.
                if (TextUtils.isEmpty(globalInfo.getAlipay())) {
                    final AlertDialog alertDialog = new AlertDialog(this);
                    alertDialog.setBackgroundType(2);
                    alertDialog.setContentText("请先绑定支付宝");
                    alertDialog.show();
                    alertDialog.setOnButtonClickListener(new AlertDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(AlertDialog dialog, int which) {
                            if (which == 0) {
                                alertDialog.dismiss();
                            } else {
                                alertDialog.dismiss();
                                jumpTo(PersonalActivity.class);
                            }
                        }
                    });
                } else {
                    // The intent variable is the one declared in the option 3 case; all cases of a
                    // switch share one scope, so here it is only assigned.
                    intent = new Intent();
                    intent.putExtra("title", optionTitles[3].toString());
                    intent.setClass(this, ExchangeWXActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Calls submitExchange with an empty amount; both direct exchange options go through here.
     */
    private void exchange(String type, String account) {
        submitExchange(type, account, "");
    }

    /**
     * @param account （想要充值的号码）
     */
    private void submitExchange(String type, String account, String money) {
        // Showing a new LoadingDialog replaces any loading dialog already showing on this
        // activity, so repeated taps leave a single spinner.
        final LoadingDialog mLoadingDialog = new LoadingDialog(this, "");
        mLoadingDialog.show();
        ApiClient.getInstance().getExchangeUrl(this, new HttpCallback() {
            @Override
            public void onSuccess(String s) {
                JSONObject jsObject = JSONObject.parseObject(s.toString());
                JSONObject data = jsObject.getJSONObject("data");
                // With missing or empty data, no page opens and no message is shown.
                if (data == null || data.isEmpty()) {
                    return;
                }
                final String url = data.getString("url");
                // The page opens 1300 ms after the response arrives rather than at once.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openCredit(url);
                    }
                }, 1300);
            }

            @Override
            public void onError(String error) {
                // The error body is parsed as a JSON object, and its "msg" field is shown as a
                // toast.
                String msg = JSONObject.parseObject(error).getString("msg");
                showToast(msg);
            }

            @Override
            public void onFinish() {
                // LoadingDialog.dismiss ignores a dialog that is no longer showing, so this is
                // harmless after a replacement.
                mLoadingDialog.dismiss();
            }
        }, type, account, money);
    }


    /**
     * 打开兑换链接
     */
    private void openCredit(String url) {
        Intent intent = new Intent();
        intent.setClass(this, WebShowActivity.class);
        // Colours go to the web screen as hex strings, one for the bar and one for the title text.
        intent.putExtra("navColor", "#ffeb413d");
        intent.putExtra("titleColor", "#ffffff");
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * These hold the balances last shown. Starting at 0 means a first response of 0 for both
     * triggers no animation, while any nonzero value animates.
     */
    long uBalance = 0;
    long dBalance = 0;

    private void loadBalance() {
        // The head bar spinner shows while the request runs, and onFinish cancels it.
        vHeadBar.showProgress();
        ApiClient.getInstance().getUserMoney(ExchangeActivity.this, new HttpCallback() {
            @Override
            public void onSuccess(String s) {
                JSONObject object = JSONObject.parseObject(s.toString());
                int code = object.getInteger("code");
                String msg = object.getString("msg");
                JSONObject data = object.getJSONObject("data");
                // The balances change only for code 200 with non-empty data.
                if (code == 200) {
                    if (data == null || data.isEmpty()) {
                        return;
                    }
                    // The U balance is read from "userG" and the D balance from "userF".
                    // Long.valueOf parses both and throws on null or non-numeric text.
                    final String userU = data.getString("userG");
                    final String userD = data.getString("userF");
                    // Both animations restart when either value changes. For example, if the
                    // previous values were 500 and 0 and the response is "500" and "20", both
                    // fields are stored and both counters run again.
                    if (uBalance != Long.valueOf(userU) || dBalance != Long.valueOf(userD)) {
                        uBalance = Long.valueOf(userU);
                        dBalance = Long.valueOf(userD);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Counts up to uBalance over 1000 ms. The end listener then
                                // replaces the final text with StringUtils.toAmericanNumberString
                                // applied to the value.
                                tv_u.withNumber(uBalance);
                                tv_u.setDuration(1000);
                                tv_u.start();
                                tv_u.setOnEnd(new RiseNumberTextView.EndListener() {
                                    @Override
                                    public void onEndFinish() {
                                        tv_u.setText(StringUtils.toAmericanNumberString(uBalance + ""));
                                    }
                                });
                            }
                        }, 100);

                        Handler handlerd = new Handler();

                        handlerd.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // Runs the same count-up and final formatting for the D balance,
                                // posted on its own Handler with the same 100 ms delay.
                                tv_d.withNumber(dBalance);
                                tv_d.setDuration(1000);
                                tv_d.start();
                                tv_d.setOnEnd(new RiseNumberTextView.EndListener() {
                                    @Override
                                    public void onEndFinish() {
                                        tv_d.setText(StringUtils.toAmericanNumberString(dBalance + ""));
                                    }
                                });
                            }
                        }, 100);
                    }
                }
            }

            @Override
            public void onFinish() {
                // Stops the head bar spinner, then keeps HttpCallback's own finish handling
                // through the super call.
                vHeadBar.cancelProgress();
                super.onFinish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the stored info and the balances whenever the screen returns, for example from
        // PersonalActivity, WebShowActivity or an exchange sub-screen.
        globalInfo = GlobalInfoBusiness.getInstance(this).find();
        // Because balances load on every resume, the count-up plays again only when a value
        // differs from the one last shown.
        loadBalance();
    }
}
