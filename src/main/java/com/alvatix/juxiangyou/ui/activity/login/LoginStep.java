/*
 * First login page: it checks the account and password fields, sends them to the server's login
 * call behind a loading dialog, and on success stores the returned global info and an encrypted
 * token before opening the main screen. Its WeChat icon and forgot-password link hand off to
 * LoginActivity, so the hosting activity must be a LoginActivity for those casts to succeed.
 */
package com.alvatix.juxiangyou.ui.activity.login;

import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alvatix.juxiangyou.BaseActivity;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.api.HttpCallback;
import com.alvatix.juxiangyou.bean.GlobalInfoBean;
import com.alvatix.juxiangyou.database.GlobalInfoBusiness;
import com.alvatix.juxiangyou.ui.activity.MainActivity;
import com.alvatix.juxiangyou.ui.dialog.LoadingDialog;
import com.alvatix.juxiangyou.util.AESEncryptor;
import com.alvatix.juxiangyou.util.FastJSONParser;
import com.alvatix.juxiangyou.util.PreferenceHelper;
import com.alvatix.juxiangyou.util.StringUtils;

/**
 * 登陆步骤
 */
public class LoginStep extends BaseStep {
    @Bind(R.id.et_account)
    EditText mEtAccount;
    @Bind(R.id.et_pwd)
    EditText mEtPwd;

    public LoginStep(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void setup() {

    }

    @OnClick({R.id.btn_login, R.id.iv_login_wx, R.id.tv_forget})
    @Override
    public void onClick(View v) {
        // Example: with the last click at 1000 and now at 1300 the gap is 300, so the click is
        // ignored. A gap of 500 or more, or a gap of zero or less, lets the click through.
        long currClickTime = System.currentTimeMillis();
        // ignore clicks arriving within 500 ms after the last recorded click
        if (currClickTime - lastClickTime > 0 && currClickTime - lastClickTime < 500) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.iv_login_wx:
                ((LoginActivity) activity).loginWithWechat();
                break;
            case R.id.tv_forget:
                ((LoginActivity) activity).showNextStep();
                break;
        }
    }

    private void login() {
        // StringUtils.isEmpty is given the EditText itself. The account is checked before the
        // password, so only the first empty field is reported.
        if (StringUtils.isEmpty(mEtAccount)) {
            activity.showToast("用户名不能为空");
        } else if (StringUtils.isEmpty(mEtPwd)) {
            activity.showToast("密码不能为空");
        } else {
            final String account = mEtAccount.getText().toString();
            String password = mEtPwd.getText().toString();
            // A new dialog is made for each attempt and is dismissed in onFinish.
            final LoadingDialog loadingDialog = new LoadingDialog(activity, "正在加载");
            loadingDialog.show();
            ApiClient.getInstance().login(activity, new HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    //缓存用户登陆
                    PreferenceHelper.write(activity,"system", account + "cachedStoken", true);

                    // The main screen opens even when data is empty; only storing the info and the
                    // token depends on data.
                    String data = JSON.parseObject(response).getString("data");
                    if (!StringUtils.isEmpty(data)) {

                        GlobalInfoBean globalInfo = FastJSONParser.getBean(data, GlobalInfoBean.class);
                        GlobalInfoBusiness.getInstance(activity).updateInfo(globalInfo);
                        try {
                            // If encryption fails, the stack trace is printed and login_token is
                            // left unwritten.
                            String encryptedToken = AESEncryptor.encrypt("YOUR_AES_KEY", globalInfo.getToken());
                            PreferenceHelper.write(activity, "system", "login_token", encryptedToken);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    activity.startActivityAndFinish(MainActivity.class);
                }

                @Override
                public void onFailure(String result) {
                    // The failure message is read from the msg field of the response body and
                    // shown as a toast.
                    activity.showToast(JSON.parseObject(result).getString("msg"));
                }

                @Override
                public void onFinish() {
                    loadingDialog.dismiss();
                    super.onFinish();
                }
            }, account, password);

        }
    }
}
