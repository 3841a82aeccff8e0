/*
 * Runs the login flow as pages of a ViewFlipper, with stepIndex marking the visible page and each
 * page's step object made lazily on its first visit. The header's back icon and the back key both
 * step back a page when past the first. WeChat login authorizes through ShareSDK, then posts the
 * returned profile to the server's register call. On a non-empty data payload it saves the global
 * info and an encrypted token and opens the main screen.
 */
package com.alvatix.juxiangyou.ui.activity.login;

import android.view.View;
import android.widget.ViewFlipper;

import butterknife.Bind;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.alvatix.juxiangyou.BaseActivity;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.api.HttpCallback;
import com.alvatix.juxiangyou.bean.GlobalInfoBean;
import com.alvatix.juxiangyou.database.GlobalInfoBusiness;
import com.alvatix.juxiangyou.ui.activity.MainActivity;
import com.alvatix.juxiangyou.ui.dialog.LoadingDialog;
import com.alvatix.juxiangyou.ui.view.HeadBar;
import com.alvatix.juxiangyou.util.AESEncryptor;
import com.alvatix.juxiangyou.util.ActivityStack;
import com.alvatix.juxiangyou.util.FastJSONParser;
import com.alvatix.juxiangyou.util.PreferenceHelper;
import com.alvatix.juxiangyou.util.StringUtils;
import com.alvatix.juxiangyou.util.WeakHandler;

import java.util.HashMap;

/**
 * 登陆
 */
public class LoginActivity extends BaseActivity {

    @Bind(R.id.headbar)
    HeadBar mHeadbar;
    @Bind(R.id.vp_login)
    ViewFlipper mVpLogin;

    private LoginStep loginStep;
    private ForgetStep1 forgetStep;
    /**
     * Index of the visible flipper page, where 0 is the login step and 1 the forgot-password step;
     * it changes only in showNextStep and showPreviousStep.
     */
    private int stepIndex;
    private LoadingDialog loadingDialog;
    /**
     * Runnables from the ShareSDK callbacks are posted through this handler, and onDestroy removes
     * any that are still queued.
     */
    private WeakHandler handler = new WeakHandler();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the forgot-password step's countdown; that step exists only if its page was ever
        // shown.
        if (forgetStep != null)
            forgetStep.cancelCountDown();
        handler.removeCallbacksAndMessages(null);
        if (null != loadingDialog & loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_login);
        // ShareSDK is initialized here, before loginWithWechat fetches a platform from it.
        ShareSDK.initSDK(this);
    }

    @Override
    protected void afterInit() {
        mHeadbar.setTitle("登陆");
        mHeadbar.initLeftImage(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stepIndex >= 1) {
                    showPreviousStep();
                } else {
                    finish();
                }
            }
        }, R.mipmap.icon_back);
    }

    @Override
    protected void initViews() {
        updateStep();
        loadingDialog = new LoadingDialog(this, "正在授权微信登陆");
    }

    public void loginWithWechat() {
        Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
        if (platform != null) {
            loadingDialog.show();
            platform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> map) {
                    if (null != map) {
                        // A missing profile field is sent as an empty string rather than null.
                        final String unionid = map.get("unionid") == null ? "" : map.get("unionid").toString();
                        final String nickname = map.get("nickname") == null ? "" : map.get("nickname").toString();
                        final String headimgurl = map.get("headimgurl") == null ? "" : map.get("headimgurl").toString();
                        // The register request is posted through the handler instead of being made
                        // directly inside the ShareSDK callback.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ApiClient.getInstance().register(LoginActivity.this, new HttpCallback() {
                                    @Override
                                    public void onSuccess(String response) {
                                        String data = JSON.parseObject(response).getString("data");
                                        if (!StringUtils.isEmpty(data)) {
                                            // startActivityAndFinish is called before loggedIn and
                                            // the stored info are set; the rest of this block
                                            // still runs afterwards.
                                            startActivityAndFinish(MainActivity.class);
                                            app.loggedIn = true;
                                            GlobalInfoBean globalInfo = FastJSONParser.getBean(data, GlobalInfoBean.class);
                                            GlobalInfoBusiness.getInstance(LoginActivity.this).updateInfo(globalInfo);
                                            try {
                                                // The token is kept in preferences under
                                                // system/login_token only in AES-encrypted form. An
                                                // exception here leaves the token unwritten without
                                                // stopping the login.
                                                String encryptedToken = AESEncryptor.encrypt("YOUR_AES_KEY", globalInfo.getToken());
                                                PreferenceHelper.write(LoginActivity.this, "system", "login_token", encryptedToken);
                                            } catch (Exception e) {
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFinish() {
                                        loadingDialog.dismiss();
                                    }
                                }, unionid, nickname, headimgurl);
                            }
                        });
                    }
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showToast("亲，微信登陆失败了，请保证网络通畅");
                        }
                    });
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                        }
                    });
                }
            });
            // SSO is turned on, then showUser(null) starts authorization for the current user; the
            // result comes back to the listener set above.
            platform.SSOSetting(true);
            platform.showUser(null);
        }
    }

    /**
     * Creates the step object for the current index at most once, and other indexes do nothing.
     * Example: going forward to 1 creates ForgetStep1, and going back to 0 reuses the existing
     * LoginStep.
     */
    private void updateStep() {
        switch (stepIndex) {
            case 0:
                if (loginStep == null) {
                    loginStep = new LoginStep(this);
                }
                break;
            case 1:
                if (forgetStep == null) {
                    forgetStep = new ForgetStep1(this);
                }
                break;
            default:

                break;
        }
    }

    /**
     * Sets left-pushing animations, then advances the index and the flipper together, then makes
     * sure the new page's step exists.
     */
    public void showNextStep() {
        mVpLogin.setInAnimation(this, R.anim.push_left_in);
        mVpLogin.setOutAnimation(this, R.anim.push_left_out);
        stepIndex++;
        mVpLogin.showNext();
        updateStep();
    }

    /**
     * Mirrors showNextStep with right-pushing animations. Both callers check that stepIndex is at
     * least 1 first, so the index stays at 0 or above.
     */
    public void showPreviousStep() {
        mVpLogin.setInAnimation(this, R.anim.push_right_in);
        mVpLogin.setOutAnimation(this, R.anim.push_right_out);
        stepIndex--;
        mVpLogin.showPrevious();
        updateStep();
    }

    @Override
    public void onBackPressed() {
        if (stepIndex >= 1) {
            showPreviousStep();
        } else {
            // On the first page the back key exits through ActivityStack with code 0, while the
            // header's back icon only finishes this activity.
            ActivityStack.create().AppExit(0);
        }
    }
}
