/*
 * Runs a translucent screen where the user enters a phone number and SMS code to claim a one-yuan
 * reward. The code button checks the number, asks the server for a code, and on success disables
 * itself for a 60-second countdown. The progress button checks both fields, stops repeat claims
 * with a per-uid marker file, and after 800 ms requests the reward. A successful claim writes the
 * marker, posts received on EventBus, closes the screen and stores the phone in the global info
 * record. Back is ignored, so leaving goes through iv_exit, which asks for confirmation until a
 * reward is received.
 */
package com.alvatix.juxiangyou.ui.dialog;

import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.alvatix.juxiangyou.ui.view.progressdialog.CircularProgressButton;
import com.alvatix.juxiangyou.util.FileUtils;
import com.alvatix.juxiangyou.util.StringUtils;
import com.alvatix.juxiangyou.util.TextUtil;
import com.alvatix.juxiangyou.util.ToastUtil;

import de.greenrobot.event.EventBus;

public class RedPacketDialog extends BaseActivity {

	@Bind(R.id.tv_msg)
	TextView tvMsg;

	@Bind(R.id.ed_phone)
	EditText edPhone;

	@Bind(R.id.ed_code)
	EditText edCode;

	@Bind(R.id.bt_code)
	Button btCode;

	@Bind(R.id.circularButton1)
	CircularProgressButton circularButton1;

	/**
	 * Set only after the reward request succeeds. It decides whether closing asks for
	 * confirmation, and its value is posted through EventBus.getDefault().post.
	 */
	Boolean received = false;

	/**
	 * Created on the first successful code request and reused after that. onDestroy cancels it.
	 */
	private CountDownTimer countDownTimer;
	/**
	 * Loaded once in initViews. Its uid names the marker file, and its phone is updated after a
	 * successful claim.
	 */
	private GlobalInfoBean globalInfo;

	@Override
	protected void initLayout() {
		setContentView(R.layout.view_redpack);
	}

	@Override
	public int getThemeColor() {
		return R.color.transparent;
	}

	@Override
	protected void initViews() {
		globalInfo=GlobalInfoBusiness.getInstance(this).find();
		tvMsg.setText("输入手机号码领取1元红包");
		TextUtil.setTextColour(tvMsg, 2, 6, 0xFFF8EEC1);
		// Indeterminate mode lets the later setProgress(50) show an ongoing-request state instead
		// of a fixed fill.
		circularButton1.setIndeterminateProgressMode(true);
	}

	@Override
	@OnClick({ R.id.circularButton1, R.id.bt_code, R.id.iv_exit })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.circularButton1:
			if (TextUtils.isEmpty(edPhone.getText().toString())) {
				edPhone.setError("手机号码不能为空");
				return;
			}

			if (!StringUtils.isPhone(edPhone.getText().toString())) {
				edPhone.setError("请输入正确的手机号码");
				return;
			}

			if (TextUtils.isEmpty(edCode.getText().toString())) {
				edCode.setError("验证码不能为空");
				return;
			}

			// Progress is -1 after a failed attempt, 0 when idle, 50 while a request is pending
			// and 100 after success. Only the first two accept a new claim, so taps during a
			// request or after success are ignored. The reset to 0 moves the button out of a -1
			// error state before it enters loading.
			if (circularButton1.getProgress() <= 0) {
				circularButton1.setProgress(0);
				circularButton1.setProgress(50);
				// If a marker file for this uid already exists, the claim stops here with a toast
				// and the screen closes without contacting the server.
				if (FileUtils.isUniqueFileExist(this, globalInfo.getUid())) {
					ToastUtil.showShortToast(this, "该设备已领取过奖励，不可重复领取");
					finishWithBottomAnim();
					return;
				}

				// The field values are read inside run. Whatever the inputs hold when the 800 ms
				// delay ends is what gets sent, with reward type "1".
				new Handler().postDelayed(new Runnable() {
					public void run() {
						String phone = edPhone.getText().toString();
						String code = edCode.getText().toString();
						receiveRedPacket("1", phone, code);
					}
				}, 800);
			}
			break;

		// Only the phone is validated here; the code field is not needed to request a code.
		case R.id.bt_code:

			if (TextUtils.isEmpty(edPhone.getText().toString())) {
				edPhone.setError("手机号码不能为空");
				return;
			}

			if (!StringUtils.isPhone(edPhone.getText().toString())) {
				edPhone.setError("请输入正确的手机号码");
				return;
			}

			requestVerifyCode(edPhone.getText().toString());
			break;

		case R.id.iv_exit:
			// Until a reward arrives, closing asks first. Button index 1 posts the current
			// received value (false at this point) and closes. Any other index only dismisses the
			// prompt and keeps the screen open.
			if (!received) {
				AlertDialog dialog = new AlertDialog(RedPacketDialog.this);
				dialog.setBackgroundType(2);
				dialog.setContentText("关闭该弹窗，您将失去领取一元红包的机会,是否继续？");
				dialog.setOnButtonClickListener(new AlertDialog.ButtonClickListener() {

					@Override
					public void onButtonClick(AlertDialog dialog, int index) {
						dialog.dismiss();
						if (index == 1) {
							EventBus.getDefault().post(received);
							finishWithBottomAnim();
						}
					}
				});
				dialog.show();
				return;
			}
			// Reached only after received has become true, so no confirmation is shown.
			finishWithBottomAnim();
			break;
		}
	}

	/**
	 * On the first call the timer is created; a later call cancels the running timer and restarts
	 * it from 60 seconds. Ticks come every second. onFinish restores the button's background,
	 * label and colour, and re-enables it, undoing what requestVerifyCode set.
	 */
	private void startCountdown() {
		if (countDownTimer == null) {
			countDownTimer = new CountDownTimer(60000, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {
					// Integer division drops the remainder, so 45999 ms shows as 45.
					long sec = millisUntilFinished / 1000;
					btCode.setText(sec + "秒重新获取");
				}

				@Override
				public void onFinish() {
					btCode.setBackgroundResource(R.drawable.red_packet_button_style1);
					btCode.setText("获取验证码");
					btCode.setTextColor(getResources().getColor(R.color.white));
					btCode.setEnabled(true);
				}
			};
		} else {
			countDownTimer.cancel();
		}
		countDownTimer.start();
	}

	/**
	 * No call to super, so the back key never closes this screen.
	 */
	@Override
	public void onBackPressed() {
		// 屏蔽返回键
	}

	// 请求获取验证码
	private void requestVerifyCode(String phone) {
		// The phone is sent with type "1". The response's "msg" field is shown as a toast in both
		// branches, so onFail expects its text to be JSON as well.
		ApiClient.getInstance().sendCode(this, new HttpCallback() {

			@Override
			public void onSuccess(String t) {
				JSONObject object = JSONObject.parseObject(t);
				String message = object.getString("msg");
				ToastUtil.showShortToast(RedPacketDialog.this, message);

				// The button is locked only after a successful send. A failed request leaves it
				// enabled for another try.
				btCode.setEnabled(false);
				btCode.setBackgroundColor(getResources().getColor(R.color.red_packet_off));
				btCode.setTextColor(getResources().getColor(R.color.grey_929292));
				startCountdown();
			}

			@Override
			public void onFail(String msg) {
				JSONObject object = JSONObject.parseObject(msg);
				String message = object.getString("msg");
				ToastUtil.showShortToast(RedPacketDialog.this, message);
			}
		}, phone, "1");
	}

	/**
	 * onCancel, onFail and onFinish all set progress to -1. That state passes the progress check
	 * on the next tap, so the user can retry.
	 */
	private void receiveRedPacket(String type, final String phone, final String code) {
		ApiClient.getInstance().getRegReward(this, new HttpCallback() {

			@Override
			public void onCancel() {
				circularButton1.setProgress(-1);
			}

			@Override
			public void onSuccess(String t) {
				// The marker is written before the response is parsed. Any later claim by this uid
				// on this device then stops at the file check.
				FileUtils.createUniqueFile(RedPacketDialog.this, globalInfo.getUid());
				received = true;

				JSONObject object = JSONObject.parseObject(t);
				String message = object.getString("msg");
				ToastUtil.showShortToast(RedPacketDialog.this, message);

				circularButton1.setProgress(100);
				circularButton1.setTextColor(getResources().getColor(R.color.white));

				// Posts Boolean true to EventBus subscribers.
				EventBus.getDefault().post(received);

				finishWithBottomAnim();

				// Still runs after finishWithBottomAnim, because finishing does not stop the rest
				// of this callback.
				globalInfo.setPhone(phone);
				GlobalInfoBusiness.getInstance(RedPacketDialog.this).updateInfo(globalInfo);

			}

			@Override
			public void onFail(String msg) {
				circularButton1.setProgress(-1);
			}

			@Override
			public void onFinish() {
				circularButton1.setProgress(-1);
			}
		}, type, phone, code);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops further ticks from updating btCode after the screen is gone.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

}
