/*
 * Presents a full-screen dialog where the user enters a phone number, requests a verification code
 * and claims a one-time reward tied to that number. Taps on the exit icon and both buttons go
 * through onClick, which drops rapid repeats, checks input and then calls sendVerifyCode or
 * bindPhoneAndClaim; each request shows a LoadingDialog that its onFinish closes. A successful
 * code request starts a 60-second countdown on btCode. A successful claim writes a marker file
 * keyed by the stored uid, saves the phone, posts the claim flag on the default EventBus and opens
 * a follow-up alert. globalInfo is read once in the constructor and supplies the uid and phone,
 * and dismiss cancels any countdown first.
 */
package com.alvatix.juxiangyou.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.bean.GlobalInfoBean;
import com.alvatix.juxiangyou.api.HttpCallback;
import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.database.GlobalInfoBusiness;
import com.alvatix.juxiangyou.ui.activity.InfoActivity;
import com.alvatix.juxiangyou.ui.view.AnimationButton;
import com.alvatix.juxiangyou.util.FileUtils;
import com.alvatix.juxiangyou.util.StringUtils;
import com.alvatix.juxiangyou.util.ToastUtil;

import de.greenrobot.event.EventBus;

public class RedPacketTelecomDialog extends Dialog implements View.OnClickListener {

    @Bind(R.id.iv_exit)
    ImageView ivExit;
    @Bind(R.id.ed_phone)
    EditText edPhone;
    @Bind(R.id.ed_code)
    EditText edCode;
    @Bind(R.id.bt_code)
    AnimationButton btCode;
    @Bind(R.id.bt_yes)
    AnimationButton btYes;

    /**
     * Becomes true only after a successful claim; while false the exit icon asks for confirmation,
     * once true it closes at once.
     */
    Boolean claimed = false;

    /**
     * Created on first use and reused; dismiss cancels it so its callbacks stop touching btCode
     * once the dialog is gone.
     */
    private CountDownTimer countDownTimer;//计时器

    Context context;
    private GlobalInfoBean globalInfo = null;


    public RedPacketTelecomDialog(Context context) {
        super(context);
        this.context = context;
        // initWindow must run before setContentView because requestWindowFeature is only accepted
        // before content is added.
        initWindow();
        setContentView(R.layout.view_redpack_telecom);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        // Binding needs the inflated layout, so it comes after setContentView.
        ButterKnife.bind(this);

        //surface内边框去留白边
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        // Width and height are set to match the parent so the layout fills the screen.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);

        // Read once here; both the duplicate check and bindPhoneAndClaim use this object's uid.
        globalInfo = GlobalInfoBusiness.getInstance(context).find();


    }

    private void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The background is transparent and the content behind is dimmed; status and navigation
        // bars are made translucent.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }


    @OnClick({R.id.iv_exit, R.id.bt_code, R.id.bt_yes})
    @Override
    public void onClick(View view) {
        // A second tap within 500 ms is ignored before any case runs.
        if (!isRapidClick()) {
            switch (view.getId()) {
                case R.id.iv_exit:
                    // The confirmation closes on any button; only action 1 goes on, posting
                    // claimed (still false here) and dismissing this dialog 800 ms later.
                    if (!claimed) {
                        final AlertDialog dialog = new AlertDialog(context);
                        dialog.setBackgroundType(2);
                        dialog.setContentText("关闭该弹窗，您将失去领取30M免费流量的机会,是否继续？");
                        dialog.setOnButtonClickListener(new AlertDialog.ButtonClickListener() {
                            @Override
                            public void onButtonClick(AlertDialog dlg, int action) {
                                dlg.dismiss();
                                if (action == 1)
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            EventBus.getDefault().post(claimed);

                                            RedPacketTelecomDialog.this.dismiss();
                                        }
                                    }, 800);
                            }
                        });
                        dialog.show();
                    } else {
                        RedPacketTelecomDialog.this.dismiss();
                    }
                    break;
                case R.id.bt_code:
                    // The phone must be non-empty and pass StringUtils.isPhone before a code is
                    // requested; each failed check shows a toast and returns with no request.
                    if (TextUtils.isEmpty(edPhone.getText().toString())) {
                        showToast("手机号码不能为空");
                        return;
                    }

                    if (!StringUtils.isPhone(edPhone.getText().toString())) {
                        showToast("请输入正确的手机号码");
                        return;
                    }

                    sendVerifyCode(edPhone.getText().toString());
                    break;
                case R.id.bt_yes:
                    if (TextUtils.isEmpty(edPhone.getText().toString())) {
                        showToast("手机号码不能为空");
                        return;
                    }

                    if (!StringUtils.isPhone(edPhone.getText().toString())) {
                        showToast("请输入正确的手机号码");
                        return;
                    }

                    if (TextUtils.isEmpty(edCode.getText().toString())) {
                        showToast("验证码不能为空");
                        return;
                    }

                    // A marker file for this uid means a reward was already claimed on this
                    // device, so the dialog closes 1.5 s after the toast and the server is not
                    // called.
                    if (FileUtils.isUniqueFileExist(context, globalInfo.getUid())) {
                        showToast("该设备已领取过奖励，不可重复领取");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                RedPacketTelecomDialog.this.dismiss();
                            }
                        }, 1500);

                        return;
                    }

                    // Status "1" is passed on to the bind request unchanged.
                    bindPhoneAndClaim("1", edPhone.getText().toString(), edCode.getText().toString());
                    break;
            }
        }
    }


    private void startCountDown() {
        if (countDownTimer == null) {
            //总共60秒,间隔调用onTick方法1秒
            countDownTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    long second = millisUntilFinished / 1000;
                    btCode.setText(second + "s");
                }

                @Override
                public void onFinish() {
                    btCode.setText("");
                    btCode.setBackgroundResource(R.mipmap.telecom_bt_bg0);
                    btCode.setEnabled(true);
                }
            };
        } else
            countDownTimer.cancel();
        // A second call cancels the running countdown, so starting here restarts it from 60 s.
        countDownTimer.start(); //开始倒计时
    }

    /**
     * Empty override, so the back key does not close the dialog; only the exit icon and claim
     * paths dismiss it.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode(String phone) {

        final LoadingDialog loadingDialog = new LoadingDialog(context, "正在加载");
        loadingDialog.show();
        ApiClient.getInstance().requestVerifyCode(context, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                JSONObject jsonObject = JSONObject.parseObject(json);
                String msg = jsonObject.getString("msg");

                showToast(msg);

                // The button is disabled only after the server accepts the request, and stays so
                // until the countdown finishes.
                btCode.setEnabled(false);
                btCode.setBackgroundResource(R.mipmap.telecom_bt_bg);

                startCountDown();
            }

            @Override
            public void onFailure(String json) {
                // Failure text is parsed as JSON as well, and its msg shown.
                JSONObject jsonObject = JSONObject.parseObject(json);
                String msg = jsonObject.getString("msg");

                showToast(msg);
            }

            @Override
            public void onFinish() {
                // Hides the loading dialog for success and failure alike.
                loadingDialog.dismiss();
                super.onFinish();
            }
        }, phone, "1");
    }

    /**
     * 写入绑定手机号，获取流量
     */
    private void bindPhoneAndClaim(String status, final String phone, String code) {
        final LoadingDialog loadingDialog = new LoadingDialog(context, "正在加载");
        loadingDialog.show();
        ApiClient.getInstance().bindTelecomPhone(context, new HttpCallback() {
            @Override
            public void onSuccess(String json) {

                //生成标识
                FileUtils.createUniqueFile(context, globalInfo.getUid());

                // claimed is set before posting so the event carries true.
                claimed = true;
                EventBus.getDefault().post(claimed);

                //本地保存手机号
                globalInfo.setPhone(phone);
                GlobalInfoBusiness.getInstance(context).updateInfo(globalInfo);

                // This dialog is dismissed before the alert shows, which also cancels the
                // countdown.
                RedPacketTelecomDialog.this.dismiss();

                AlertDialog dialog = new AlertDialog(context);
                dialog.setContentText("恭喜成功获得30M流量\n" + "此活动仅限电信手机，其他用户将获得"
                        + "1元免费红包");
                dialog.setBackgroundType(1);
                dialog.setButtonMode(1);
                dialog.setOnButtonClickListener(new AlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(AlertDialog dlg, int action) {

                        dlg.dismiss();

                        Bundle bundle = new Bundle();
                        // The first three digits of the saved phone are matched against the six
                        // listed prefixes to choose which image URL InfoActivity receives, with
                        // type 0.
                        String num = globalInfo.getPhone().substring(0, 3);//手机代码前3码
                        if (StringUtils.ContainNum(new String[]{"133", "153", "180", "181", "189", "177"}, num))
                            bundle.putString("url", "http://s.media-host.example/material/2016-04-05/570382ac12df1.png");
                        else
                            bundle.putString("url", "http://s.media-host.example/material/2015-12-07/5664e3db9cabb.png");
                        bundle.putInt("type", 0);
                        Intent intent = new Intent();
                        intent.setClass(context, InfoActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);

                    }
                });
                dialog.show();
            }

            @Override
            public void onFinish() {
                loadingDialog.dismiss();
                super.onFinish();
            }
        }, status, phone, code);
    }

    public void showToast(String msg) {
        ToastUtil.showShortToast(context, msg);
    }

    @Override
    public void dismiss() {
        // The countdown is cancelled before the window closes so its ticks stop updating a
        // dismissed view.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        dismissDialog();
    }

    /**
     * Closes the window without cancelling the countdown.
     */
    public void dismissDialog() {
        super.dismiss();
    }

    protected long lastClickTime;

    public boolean isRapidClick() {
        long time = System.currentTimeMillis();
        long timeInterval = time - lastClickTime;
        // A tap counts as rapid only when 0 < interval < 500 ms, and then lastClickTime is left as
        // it was: after an accepted tap at 1000, a tap at 1300 is dropped and one at 1600 is
        // accepted, both measured from 1000.
        if (0 < timeInterval && timeInterval < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
