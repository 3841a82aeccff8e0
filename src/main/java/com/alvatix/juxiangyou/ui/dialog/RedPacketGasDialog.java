/*
 * Shows six reward amounts in a grid, asks the server for a prize slot, and animates a random
 * highlight before landing on the returned slot. setupGrid builds the adapter, puts the button
 * into loading and calls receiveOilReward. On success a SpinTimer highlights a random cell every
 * 300 ms for 3 s, then highlights targetIndex and toasts its amount. The fail, cancel, error and
 * finish callbacks go through onSpinStopped. In every case the button then closes the screen,
 * returning prizeValue under "data" with result code 7, as the back key does.
 */
package com.alvatix.juxiangyou.ui.dialog;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.alvatix.juxiangyou.BaseActivity;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.adapter.BaseListAdapter;
import com.alvatix.juxiangyou.adapter.ItemHolder;
import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.api.HttpCallback;
import com.alvatix.juxiangyou.ui.view.progressdialog.CircularProgressButton;
import com.alvatix.juxiangyou.util.ImageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class RedPacketGasDialog extends BaseActivity {

	/**
	 * Stays null until a successful response. onSpinStopped and onDestroy check for null before
	 * cancelling.
	 */
	private SpinTimer spinTimer;

	/**
	 * -1 highlights no cell. bindView compares it with each position.
	 */
	int selectedIndex = -1;
	/**
	 * The cell used when the response carries no location; index 5 is "100000U币".
	 */
	int targetIndex = 5;

	Random random = new Random();

	@Bind(R.id.gridView)
	GridView gridView;

	@Bind(R.id.circularButton1)
	CircularProgressButton circularButton1;

	BaseListAdapter<HashMap<String, String>> adapter;

	// 2000U币 5000U币 1万U币 2万U币 5万U币 10万U币

	String[] amounts = new String[] { "2000U币", "5000U币", "10000U币", "20000U币", "50000U币", "100000U币" };
	
	/**
	 * Returned to the caller under "data". It stays "100" unless the response supplies a location.
	 */
	String prizeValue="100";

	Bitmap gasBitmap;

	@Override
	protected void initLayout() {
		setContentView(R.layout.view_redpack_gas);
	}

	@Override
	public int getThemeColor() {
		return R.color.transparent;
	}

	@Override
	protected void initViews() {
		circularButton1.setIndeterminateProgressMode(true);
		setupGrid();
	}

	private void setupGrid() {

		// One bitmap is decoded and enlarged by 1.5 through ImageUtil.big. That single instance is
		// shared by every grid cell instead of being decoded per bind.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_gas);

		gasBitmap = ImageUtil.big(bitmap, 1.5);

		List<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < amounts.length; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("money", amounts[i]);
			datas.add(map);
		}

		adapter = new BaseListAdapter<HashMap<String, String>>(this, datas, R.layout.view_redpack_gas_item) {
			@Override
			public void bindView(ItemHolder holder, HashMap<String, String> item, int position) {

				View itemLayout = holder.findView(R.id.lyaout);
				TextView tvMoney = (TextView) holder.findView(R.id.tv_money);
				tvMoney.setText(item.get("money").toString());

				ImageView imageView = (ImageView) holder.findView(R.id.iv_icon);
				imageView.setImageBitmap(gasBitmap);

				// The highlighted cell is drawn yellow and the rest gold. Each
				// notifyDataSetChanged redraws every cell against the current selectedIndex.
				if (selectedIndex == position) {
					itemLayout.setBackgroundColor(RedPacketGasDialog.this.getResources().getColor(R.color.yellow));
				} else {
					itemLayout.setBackgroundColor(RedPacketGasDialog.this.getResources().getColor(R.color.gold));
				}
			}
		};

		gridView.setAdapter(adapter);

		// A zero delay still posts to the message queue. The loading state and the request
		// therefore start after initViews returns, not inside it.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				circularButton1.setProgress(0);
				circularButton1.setProgress(50);
				
				fetchLocation();
			}
		}, 0);

	}
	
	/**
	 * 获取随机位置
	 */
	private void fetchLocation() {
		ApiClient.getInstance().receiveOilReward(this, new HttpCallback() {
			
			@Override
			public void onSuccess(String json) {
				// The spin starts before the body is parsed. With 3000 and 300 it gives about ten
				// random ticks.
				spinTimer = new SpinTimer(3000, 300);
				spinTimer.start();
				
				JSONObject object=JSONObject.parseObject(json.toString());
				JSONObject data = object.getJSONObject("data");
				 if (data != null && data.getInteger("location") != null) {
					 // location is 1-based: location 3 gives index 2, "10000U币".
					 targetIndex = data.getInteger("location") - 1;

					 // 设置为-1再返回点击事件
					 prizeValue="-1";
				}
			}

			@Override
			public void onFail(String json) {
				JSONObject object=JSONObject.parseObject(json.toString());
				String message=object.getString("msg");
				
				onSpinStopped(message);
			}

			@Override
			public void onCancel() {
				onSpinStopped();
				super.onCancel();
			}

			@Override
			public void onError(VolleyError volleyError) {
				onSpinStopped();
				super.onError(volleyError);
			}

			@Override
			public void onFinish() {
				onSpinStopped();
				super.onFinish();
			}
		});
	}
	
	/**
	 * Called with no argument from cancel, error and finish, and with the server message from
	 * onFail. Only the first argument is shown.
	 */
	private void onSpinStopped(String... msg) {
		if (msg.length != 0) {
			Toast toast = Toast.makeText(RedPacketGasDialog.this, msg[0], Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		circularButton1.setProgress(-1);
		// The highlight is reset only if a spin was started.
		if (spinTimer != null) {
			spinTimer.cancel();
			selectedIndex = -1;
			adapter.notifyDataSetChanged();
		}
		// Before this the button has no click listener, because the binder sets none. From now on
		// a tap closes the screen.
		circularButton1.setOnClickListener(new CloseClickListener());
	}

	class CloseClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.putExtra("data", prizeValue);
			// The caller receives result code 7, with prizeValue under the "data" extra.
			setResult(7, intent);
			
			finishWithBottomAnim();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event acts; repeat events from a held key are ignored.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			intent.putExtra("data", prizeValue);
			setResult(7, intent);
			
			finishWithBottomAnim();
		}

		return false;
	}

	class SpinTimer extends CountDownTimer {

		public SpinTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			circularButton1.setProgress(-1);
			
			// A location of 0 from the server gives -1, which skips the toast and leaves no cell
			// highlighted.
			selectedIndex = targetIndex;
			if (selectedIndex != -1) {
				Toast toast = Toast.makeText(RedPacketGasDialog.this, "恭喜您获得" + amounts[selectedIndex],
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

			adapter.notifyDataSetChanged();

			circularButton1.setOnClickListener(new CloseClickListener());
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Normally yields 0 to 5. Math.abs of Integer.MIN_VALUE stays negative, so the
			// remainder is negative, matches no position, and that tick highlights nothing.
			selectedIndex = Math.abs(random.nextInt()) % 6;
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops pending ticks and onFinish from touching the adapter and button after the screen
		// is destroyed.
		if (spinTimer != null) {
			spinTimer.cancel();
		}
	}
}
