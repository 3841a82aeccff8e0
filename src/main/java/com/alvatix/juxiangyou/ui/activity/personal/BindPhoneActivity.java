/*
 * Binds a phone number to the account: the user requests a verification code for a checked number,
 * then submits number and code to the server. Both actions arrive through onClick, and each
 * validates input before any network call. On success the number is saved to the cached
 * GlobalInfoBean and persisted, then the screen either moves on to AliPaySetActivity or posts a
 * PersonalEvent and closes, depending on the "action" extra read in initViews. A single
 * CountDownTimer, created on the first successful code request and restarted on later ones, keeps
 * the code view disabled for 60 seconds.
 */
package com.alvatix.juxiangyou.ui.activity.personal;

import android.os.Bundle;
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
import com.alvatix.juxiangyou.bean.GlobalInfoBean;
import com.alvatix.juxiangyou.database.GlobalInfoBusiness;
import com.alvatix.juxiangyou.eventbus.PersonalEvent;
import com.alvatix.juxiangyou.ui.dialog.LoadingDialog;
import com.alvatix.juxiangyou.ui.view.HeadBar;
import com.alvatix.juxiangyou.util.StringUtils;

import de.greenrobot.event.EventBus;

/**
 * 绑定手机号
 */
public class BindPhoneActivity extends BaseActivity {
    private GlobalInfoBean userInfo;
    /**
     * Read once in initViews; only whether it is empty matters, its value is not otherwise used.
     */
    private String action;
    /**
     * Created on the first successful code request and reused after that; cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;
    @Bind(R.id.headbar)
    HeadBar head;
    @Bind(R.id.et_phone)
    EditText mEtPhone;
    @Bind(R.id.et_verify)
    EditText mEtVerify;
    @Bind(R.id.tv_getcode)
    TextView mTvGetcode;
    @Bind(R.id.btn_ok)
    Button mBtnOk;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_bind_phone);
    }

    @Override
    protected void initViews() {
        // Held for the whole screen; onSuccess changes this instance and writes it back.
        userInfo = GlobalInfoBusiness.getInstance(this).find();
        action = getIntent().getStringExtra("action");
    }

    @Override
    protected void afterInit() {
        head.setTitle("绑定手机号");
        head.initLeftImage(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.mipmap.icon_back);
    }

    @Override
    @OnClick({R.id.tv_getcode, R.id.btn_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_getcode:
                requestVerifyCode();
                break;
            case R.id.btn_ok:
                submitBind();
                break;
        }
    }

    private void submitBind() {
        // Checks run in order: phone present, phone format, code present; the first failure shows
        // a toast and nothing is sent.
        if (StringUtils.isEmpty(mEtPhone)) {
            showToast("请输入手机号");
        } else {
            final String phone = mEtPhone.getText().toString();
            if (!StringUtils.isPhone(phone)) {
                showToast("手机号格式有误");
            } else if (StringUtils.isEmpty(mEtVerify)) {
                showToast("请验证码");
            } else {
                String verifyCode = mEtVerify.getText().toString();
                // A new dialog is made for each submit and is dismissed in onFinish of the same
                // callback.
                final LoadingDialog loadingDialog = new LoadingDialog(this, "正在加载");
                loadingDialog.show();
                ApiClient.getInstance().bindPhone(this, new HttpCallback() {
                    @Override
                    public void onSuccess(String data) {
                        // Stores the validated phone captured before the request, not whatever the
                        // field holds when the response arrives.
                        userInfo.setPhone(phone);
                        showToast("绑定成功");
                        GlobalInfoBusiness.getInstance(BindPhoneActivity.this).updateInfo(userInfo);

                        // With an action, the next screen receives "fill_data" and no PersonalEvent
                        // is posted. Without one, PersonalEvent(true) is posted and the activity
                        // closes.
                        if (!StringUtils.isEmpty(action)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("action", "fill_data");
                            startActivityAndFinish(AliPaySetActivity.class, bundle);

                        } else {
                            EventBus.getDefault().post(new PersonalEvent(true));
                            finish();
                        }
                    }

                    @Override
                    public void onFinish() {
                        loadingDialog.dismiss();
                        super.onFinish();
                    }
                }, phone, verifyCode);
            }
        }
    }

    private void requestVerifyCode() {
        if (StringUtils.isEmpty(mEtPhone)) {
            showToast("请输入手机号");
        } else {
            final String phone = mEtPhone.getText().toString();
            if (!StringUtils.isPhone(phone)) {
                showToast("手机号格式有误");
            } else {
                ApiClient.getInstance().sendCode(this, new HttpCallback() {
                    @Override
                    public void onSuccess(String data) {
                        showToast("验证码已发送");
                        // The code view is disabled only after the server accepts the request, so
                        // a failed send leaves it clickable for another try.
                        mTvGetcode.setEnabled(false);
                        startCountDown();
                    }
                }, phone, "0");
            }
        }
    }

    /**
     * The first call builds a 60 s timer that ticks every second; later calls cancel the same
     * timer and start it again from 60 s.
     */
    private void startCountDown() {
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(60000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates: with 42500 ms left the label shows 42.
                    mTvGetcode.setText(millisUntilFinished / 1000 + "秒后重新获取");
                }

                @Override
                public void onFinish() {
                    // Restores the original label and re-enables the view once the full minute has
                    // run.
                    mTvGetcode.setText("获取验证码");
                    mTvGetcode.setEnabled(true);
                }
            };
            countDownTimer.start();
        } else {
            countDownTimer.cancel();
            countDownTimer.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check is needed because the timer exists only after a successful code request.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }
}
