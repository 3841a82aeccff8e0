/*
 * Runs the forgot-password step on its host activity. Tapping get-code validates the phone number,
 * records it and requests an SMS code. On success, it enables OK and starts a 60-second countdown
 * that locks the get-code view. Tapping OK validates the code and passwords, then sends the
 * recorded phone, code and new password. On success it returns to the previous login step and
 * resets the fields, button states and timer.
 */
package com.alvatix.juxiangyou.ui.activity.login;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alvatix.juxiangyou.BaseActivity;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.api.HttpCallback;
import com.alvatix.juxiangyou.ui.dialog.LoadingDialog;
import com.alvatix.juxiangyou.util.StringUtils;

/**
 * @description 忘记密码
 */
public class ForgetStep1 extends BaseStep {
    @Bind(R.id.et_phone)
    EditText mEtPhone;
    @Bind(R.id.et_new_pwd1)
    EditText mEtPwd1;
    @Bind(R.id.et_new_pwd2)
    EditText mEtPwd2;
    @Bind(R.id.et_verify)
    EditText mEtVerify;
    @Bind(R.id.tv_getcode)
    TextView mTvGetcode;
    @Bind(R.id.btn_ok)
    Button mBtnOk;

    /**
     * This is null when no countdown exists; cancelCountDown also cancels it and nulls it again.
     */
    private CountDownTimer countDownTimer;

    private String verifyCode;
    /**
     * This is set only when a code is requested, not read from the field at submit. Editing the
     * phone field afterwards does not change the number that is sent.
     */
    private String phone;

    public ForgetStep1(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void setup() {

    }

    @OnClick({R.id.tv_getcode, R.id.btn_ok})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_getcode:
                requestVerifyCode();
                break;
            case R.id.btn_ok:
                submitReset();
                break;
        }
    }

    /**
     * The checks run in order: code, password, confirmation, then the recorded phone. The phone
     * check fails until a code has been requested, even if the phone field has text.
     */
    private void submitReset() {
        if (StringUtils.isEmpty(mEtVerify)) {
            activity.showToast("请输入验证码");
        } else if (StringUtils.isEmpty(mEtPwd1)) {
            activity.showToast("请输入密码");
        } else if (StringUtils.isEmpty(mEtPwd2)) {
            activity.showToast("请输入确认密码");
        } else if (StringUtils.isEmpty(phone)) {
            activity.showToast("请输入手机号");
        } else {
            final String pwd1 = mEtPwd1.getText().toString();
            String pwd2 = mEtPwd2.getText().toString();
            if (!pwd1.equals(pwd2)) {
                activity.showToast("密码前后输入不一致");
            } else {
                // The loading dialog is dismissed in onComplete, so it closes whether the request
                // succeeds or not.
                final LoadingDialog loadingDialog = new LoadingDialog(activity, "正在加载");
                loadingDialog.show();
                verifyCode = mEtVerify.getText().toString();
                ApiClient.getInstance().forgetPassword(activity, new HttpCallback() {
                    @Override
                    public void onSuccess(String s) {
                        ((LoginActivity) activity).showPreviousStep();
                        mEtPwd1.setText("");
                        mEtPwd2.setText("");
                        mEtPhone.setText("");
                        mEtVerify.setText("");
                        // OK stays disabled until the next code is sent successfully. The recorded
                        // phone is kept.
                        mBtnOk.setEnabled(false);
                        cancelCountDown();
                        mTvGetcode.setText("获取验证码");
                        mTvGetcode.setEnabled(true);
                        activity.showToast("修改成功");
                    }

                    @Override
                    public void onComplete() {
                        loadingDialog.dismiss();
                    }
                }, phone, verifyCode, pwd1);
            }
        }
    }


    /**
     * 取消倒计时
     */
    public void cancelCountDown() {
        if (countDownTimer != null) countDownTimer.cancel();
        countDownTimer = null;
    }


    private void requestVerifyCode() {
        if (StringUtils.isEmpty(mEtPhone)) {
            activity.showToast("请输入手机号码");
        } else if (!StringUtils.isPhone(mEtPhone.getText().toString())) {
            activity.showToast("请输入正确的手机号码");
        } else {
            phone = mEtPhone.getText().toString();
            final LoadingDialog loadingDialog = new LoadingDialog(activity, "正在获取验证码");
            loadingDialog.show();
            // The phone and the fixed "2" argument go to sendCode as they stand. The field stays
            // editable, so the recorded phone is taken before the request is made.
            ApiClient.getInstance().sendCode(activity, new HttpCallback() {
                @Override
                public void onSuccess(String s) {
                    activity.showToast("验证码已发送");
                    mTvGetcode.setEnabled(false);
                    mBtnOk.setEnabled(true);
                    startCountDown();
                }

                @Override
                public void onComplete() {
                    loadingDialog.dismiss();
                }
            }, phone, "2");
        }
    }

    private void startCountDown() {
        if (countDownTimer == null) {
            // Counts 60000 ms in 1000 ms ticks. Each tick shows whole seconds rounded down: for
            // example, 45300 ms left shows "45秒后才能再次发送". onFinish re-enables the get-code view.
            countDownTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    mTvGetcode.setText(millisUntilFinished / 1000 + "秒后才能再次发送");
                }

                @Override
                public void onFinish() {
                    mTvGetcode.setText("获取验证码");
                    mTvGetcode.setEnabled(true);
                }
            };
            countDownTimer.start();
        } else {
            // A second successful code request restarts the existing timer from a full 60 seconds
            // instead of making a new one.
            countDownTimer.cancel();
            countDownTimer.start();
        }
    }
}
