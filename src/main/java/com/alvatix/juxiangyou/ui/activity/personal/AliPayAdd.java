/*
 * Runs the add-account page that AliPaySetActivity shows as its second flipper child. It collects
 * an Alipay account and a name, checks that neither is empty, and sends both with the cached phone
 * number to the bind request. On success it stores the returned value in the cached global info.
 * It then either moves on to the exchange screen or goes back to the account list and refreshes
 * it, depending on the host's action extra. onInit must run before a submit, because submit reads
 * the phone from the globalInfo that onInit loads.
 */
package com.alvatix.juxiangyou.ui.activity.personal;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.alvatix.juxiangyou.BaseActivity;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.api.HttpCallback;
import com.alvatix.juxiangyou.bean.GlobalInfoBean;
import com.alvatix.juxiangyou.database.GlobalInfoBusiness;
import com.alvatix.juxiangyou.ui.activity.login.BaseStep;
import com.alvatix.juxiangyou.ui.dialog.LoadingDialog;
import com.alvatix.juxiangyou.ui.exchange.ExchangeActivity;
import com.alvatix.juxiangyou.util.StringUtils;

/**
 * 支付宝账号添加界面
 */
public class AliPayAdd extends BaseStep {

    @Bind(R.id.et_account)
    EditText mEtAccount;
    @Bind(R.id.et_name)
    EditText mEtName;
    @Bind(R.id.btn_ok)
    Button mBtnOk;

    /**
     * Snapshot of the cached global info taken in onInit; only its phone number is used here.
     */
    private GlobalInfoBean globalInfo;
    private CountDownTimer countDownTimer;

    public AliPayAdd(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void onInit() {
        globalInfo = GlobalInfoBusiness.getInstance(activity).find();//初始化数据
    }

    @Override
    public void setup() {

    }

    @Override
    @OnClick({R.id.btn_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                submit();
                break;
        }
    }

    /**
     * Checks the account before the name, so with both empty only the account prompt appears and
     * no request is sent.
     */
    private void submit() {
        if (StringUtils.isEmpty(mEtAccount)) {
            activity.showToast("请输入支付宝账号");
        } else if (StringUtils.isEmpty(mEtName)) {
            activity.showToast("请输入您的姓名");
        } else {
            String alipay = mEtAccount.getText().toString();
            String name = mEtName.getText().toString();
            // Shown before the request and dismissed in the callback's onFinish, which is why it
            // is final.
            final LoadingDialog dialog = new LoadingDialog(activity, "正在加载");
            dialog.show();
            ApiClient.getInstance().bindAlipay(activity, new HttpCallback() {
                @Override
                public void onSuccess(String data) {
                    activity.showToast("添加成功");
                    mEtAccount.setText("");
                    mEtName.setText("");
                    // Takes data.auto from the response JSON and writes it into a freshly loaded
                    // copy of the stored info, rather than into the globalInfo snapshot.
                    String auto = JSONObject.parseObject(data).getJSONObject("data").getString("auto");
                    GlobalInfoBean global = GlobalInfoBusiness.getInstance(activity).find();
                    global.setAlipay(auto);
                    GlobalInfoBusiness.getInstance(activity).updateInfo(global);
                    // Casts the host to AliPaySetActivity, so this page works only inside that
                    // screen; a non-empty action extra opens ExchangeActivity titled "兑换" and
                    // finishes the host, otherwise the flipper steps back a page and the account
                    // list reloads.
                    if (!StringUtils.isEmpty(((AliPaySetActivity) activity).action)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "兑换");
                        activity.startActivityAndFinish(ExchangeActivity.class, bundle);
                    } else {
                        ((AliPaySetActivity) activity).showPreviousPage();
                        ((AliPaySetActivity) activity).refreshAccounts();
                    }
                }

                @Override
                public void onFinish() {
                    dialog.dismiss();
                    super.onFinish();
                }
            }, alipay, name, globalInfo.getPhone(), "");
        }
    }

    public void cancelTimer() {
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
    }
}
