/*
 * Sets a new password, or changes an existing one, after the phone number is verified by a code.
 * initViews reads the cached profile: when its password flag is not "1" the old-password row is
 * hidden, otherwise the lock icon by the second field is hidden, and the phone field is filled in.
 * submitPassword checks the fields in a fixed order and sends old password, new password, phone
 * and code to editPassword. On success the flag becomes "1", the profile is persisted, a
 * PersonalEvent is posted and the screen closes. A successful code request disables the get-code
 * view, enables the confirm button and starts one reusable 60-second timer.
 */
package com.alvatix.juxiangyou.ui.activity.personal;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * 设置密码
 */
public class SetPasswordActivity extends BaseActivity {
    private GlobalInfoBean userInfo;
    private CountDownTimer countDownTimer;
    @Bind(R.id.headbar)
    HeadBar head;
    @Bind(R.id.et_phone)
    EditText mEtPhone;
    @Bind(R.id.et_verify)
    EditText mEtVerify;
    @Bind(R.id.tv_getcode)
    TextView mTvGetcode;
    @Bind(R.id.et_pwd_old)
    EditText mEtPwdOld;
    @Bind(R.id.et_pwd1)
    EditText mEtPwd1;
    @Bind(R.id.et_pwd2)
    EditText mEtPwd2;
    @Bind(R.id.btn_ok)
    Button mBtnOk;
    @Bind(R.id.iv_lock2)
    ImageView ivLock2;
    @Bind(R.id.ll_oldpwd)
    LinearLayout mLlOldpwd;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_set_password);
    }

    @Override
    protected void initViews() {
        userInfo = GlobalInfoBusiness.getInstance(this).find();

        // The flag counts as set only when it equals "1"; null or any other value hides the row.
        // Whether the row is shown later decides if an old password is required and sent.
        if (!"1".equals(userInfo.getPwd())) {// 未设置
            mLlOldpwd.setVisibility(View.GONE);
        } else {
            ivLock2.setVisibility(View.INVISIBLE);
        }

        // Filled in from the profile; the field stays editable and is read again on submit.
        mEtPhone.setText(userInfo.getPhone());

    }

    @Override
    protected void afterInit() {
        head.setTitle("设置密码");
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
                submitPassword();
                break;
        }
    }

    private void submitPassword() {
        // Phone format is checked first, then the code, then the password fields; the first failed
        // check shows a toast and stops.
        final String phone = mEtPhone.getText().toString();
        if (!StringUtils.isPhone(phone)) {
            showToast("手机号格式有误");
        } else if (StringUtils.isEmpty(mEtVerify)) {
            showToast("请输入验证码");
        } else {
            String verifyCode = mEtVerify.getText().toString();
            // Stays empty when the old-password row is hidden, so editPassword receives "" when a
            // password is set for the first time.
            String oldpassword = "";
            // isShown is true only when the row and all its ancestors are visible, so after
            // initViews hides the row the old password is neither required nor read.
            if (mLlOldpwd.isShown() && StringUtils.isEmpty(mEtPwdOld)) {
                showToast("请输入原始密码");
            } else if (StringUtils.isEmpty(mEtPwd1)) {
                showToast("请输入新密码");
            } else if (StringUtils.isEmpty(mEtPwd2)) {
                showToast("请输入确认密码");
            } else {
                String newpassword = mEtPwd1.getText().toString();
                String newpassword2 = mEtPwd2.getText().toString();
                // Example: "abc123" and "abc124" stop here; only exactly equal strings go on.
                if (!newpassword.equals(newpassword2)) {
                    showToast("密码输入不一致");
                } else {

                    if (mLlOldpwd.isShown()) {
                        oldpassword = mEtPwdOld.getText().toString();
                        // Compared only when an old password exists; return ends here before any
                        // dialog or request.
                        if (newpassword.equals(oldpassword)) {
                            showToast("新密码不能和原密码相同");
                            return;
                        }
                    }

                    final LoadingDialog loadingDialog = new LoadingDialog(this, "正在加载");
                    loadingDialog.show();
                    ApiClient.getInstance().editPassword(this, new HttpCallback() {
                        @Override
                        public void onSuccess(String data) {
                            showToast("修改成功");
                            // Marks the profile as having a password, so the next time the screen
                            // opens initViews shows the old-password row.
                            userInfo.setPwd("1");
                            GlobalInfoBusiness.getInstance(SetPasswordActivity.this).updateInfo(userInfo);
                            EventBus.getDefault().post(new PersonalEvent(true));
                            finish();
                        }

                        @Override
                        public void onFinish() {
                            loadingDialog.dismiss();
                            super.onFinish();
                        }
                    }, oldpassword, newpassword, phone, verifyCode);
                }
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
                        mTvGetcode.setEnabled(false);
                        // Besides disabling the get-code view, a sent code enables the confirm
                        // button.
                        mBtnOk.setEnabled(true);
                        startCountDown();
                    }
                }, phone, "0");
            }
        }
    }

    /**
     * The first call creates a 60 s timer with 1 s ticks; a repeat call cancels it and starts it
     * again from the full 60 s.
     */
    private void startCountDown() {
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(60000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates: with 59900 ms left the label shows 59.
                    mTvGetcode.setText(millisUntilFinished / 1000 + "秒后重新获取");
                }

                @Override
                public void onFinish() {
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
        // Cancelling here stops onTick and onFinish from updating views after the activity is
        // destroyed.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }
}
