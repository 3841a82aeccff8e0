/*
 * Lets the user set or change a money password. It requests an SMS code for the cached phone
 * number, runs a 60-second resend countdown, then validates the form and sends the old password,
 * new password, phone and code. initViews reads the cached moneyPwd flag once to hide or keep the
 * old-password row, and submitPassword checks that row's visibility rather than the flag. After a
 * successful save the flag becomes "1" locally, a PersonalEvent(true) is posted, and the screen
 * closes.
 */
package com.alvatix.juxiangyou.ui.activity.personal;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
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
 * 设置金融密码
 */
public class BankCodeActivity extends BaseActivity {


    @Bind(R.id.headbar)
    HeadBar mHeadbar;
    @Bind(R.id.tv_getcode)
    TextView mTvGetcode;
    @Bind(R.id.et_verify)
    EditText mEtVerify;
    @Bind(R.id.et_pwd1)
    EditText mEtPwd1;
    @Bind(R.id.et_pwd2)
    EditText mEtPwd2;
    @Bind(R.id.btn_ok)
    Button mBtnOk;
    @Bind(R.id.rl_oldpwd)
    RelativeLayout mRlOldpwd;
    @Bind(R.id.et_old_pwd)
    EditText mEtOldPwd;

    /**
     * Cached user info loaded in initViews; supplies the phone number for both requests and holds
     * the moneyPwd flag.
     */
    private GlobalInfoBean globalInfo;
    /**
     * Created on the first successful code send and reused afterwards.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_bank_code);
    }

    @Override
    protected void initViews() {
        globalInfo = GlobalInfoBusiness.getInstance(this).find();
        // Any value other than "1", null included, counts as no password set yet, so the
        // old-password row is removed from the layout.
        if(!"1".equals(globalInfo.getMoneyPwd())){
            mRlOldpwd.setVisibility(View.GONE);//控件不占据任何空间
        }
    }

    @Override
    protected void afterInit() {
        mHeadbar.setTitle("设置金融密码");
        mHeadbar.initLeftImage(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.mipmap.icon_back);
    }

    @Override
    @OnClick({R.id.tv_getcode,R.id.btn_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_getcode://获取验证码
                sendVerifyCode();
                break;
            case R.id.btn_ok://提交
                submitPassword();
                break;
        }
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        String mobile = globalInfo.getPhone();//手机号码

        ApiClient.getInstance().sendCode(this, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                showToast("验证码已发送");
                // The get-code text stays disabled until the countdown's onFinish turns it back
                // on.
                mTvGetcode.setEnabled(false);
                mBtnOk.setEnabled(true);
                startCountDown();
            }
        }, mobile,"4");
    }

    /**
     * 启动获取验证码按钮倒计时
     */
    private void startCountDown() {
        // Only one timer is kept: a later call cancels it and restarts it from the full 60
        // seconds, instead of running a second timer over the same text.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Shows whole seconds left; for example, 42,700 ms left displays "42秒后重新获取".
                    mTvGetcode.setText((millisUntilFinished / 1000) + "秒后重新获取");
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

    /**
     * 保存新密码
     */
    private void submitPassword() {
        String mobile = globalInfo.getPhone();//手机号码
        // Checks run in this order: code, new password, confirmation, match, then old password.
        // Each failure shows one toast and sends nothing; new "abc" with confirmation "abd" stops
        // at the mismatch before the old password is looked at.
        if (StringUtils.isEmpty(mEtVerify)) {
            showToast("请输入验证码");
        } else {
            String verifycode = mEtVerify.getText().toString();//验证码
            if (StringUtils.isEmpty(mEtPwd1)) {
                showToast("请输入新密码");
            } else if (StringUtils.isEmpty(mEtPwd2)) {
                showToast("请输入确认密码");
            } else {
                String pwd1 = mEtPwd1.getText().toString();//新密码
                String pwd2 = mEtPwd2.getText().toString();//确认密码
                if (!pwd1.equals(pwd2)) {
                    showToast("密码输入不一致");
                } else {
                    String pwdOld = "";//原始密码
                    // isShown is true only when the row and all its ancestors are visible, so when
                    // initViews hid the row the old password stays "" and is neither required nor
                    // compared.
                    if (mRlOldpwd.isShown()) {
                        if (StringUtils.isEmpty(mEtOldPwd)) {
                            showToast("请输入原始密码");
                            return;
                        }
                        pwdOld = mEtOldPwd.getText().toString();
                        if (pwd1.equals(pwdOld)) {
                            showToast("新密码不能和原密码相同");
                            return;
                        }
                    }
                    final LoadingDialog dialog = new LoadingDialog(this, "正在加载");
                    dialog.show();
                    ApiClient.getInstance().updateMoPassword(this, new HttpCallback() {
                        @Override
                        public void onSuccess(String data) {
                            showToast("设置成功");
                            // Setting the flag makes the next opening of this screen ask for the
                            // old password.
                            globalInfo.setMoneyPwd("1");
                            GlobalInfoBusiness.getInstance(BankCodeActivity.this).updateInfo(globalInfo);
                            EventBus.getDefault().post(new PersonalEvent(true));
                            finish();
                        }

                        @Override
                        public void onFinish() {
                            dialog.dismiss();
                            super.onFinish();
                        }
                    }, pwdOld, pwd1, mobile, verifycode);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so that its callbacks no longer write to mTvGetcode after the
        // activity is destroyed.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }


}
