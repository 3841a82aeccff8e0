/*
 * Lets the user trade U币 for amounts in 元, in six fixed sizes shown in a grid. Each size is paired
 * with a code, and that code is what the exchange request sends. onResume calls refreshBalance,
 * which starts an asynchronous balance request and rebuilds the grid. The grid's bindView records
 * the chosen amount and code, and enables the button when the balance covers amount × 10000 U币. A
 * confirmed exchange posts the code and reloads the balance one second after success. On a failure
 * with code 500 and status 1, it opens a WXDialog instead of a toast.
 */
package com.alvatix.juxiangyou.ui.exchange;

import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.alvatix.juxiangyou.BaseActivity;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.adapter.BaseListAdapter;
import com.alvatix.juxiangyou.adapter.ItemHolder;
import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.api.HttpCallback;
import com.alvatix.juxiangyou.ui.dialog.AlertDialog;
import com.alvatix.juxiangyou.ui.dialog.LoadingDialog;
import com.alvatix.juxiangyou.ui.dialog.WXDialog;
import com.alvatix.juxiangyou.ui.view.AnimationButton;
import com.alvatix.juxiangyou.ui.view.HeadBar;
import com.alvatix.juxiangyou.ui.view.RiseNumberTextView;
import com.alvatix.juxiangyou.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 兑换
 */
public class ExchangeWXActivity extends BaseActivity {
	@Bind(R.id.bt_dispose)  AnimationButton btDispose;
	@Bind(R.id.headbar) HeadBar vHeadBar;
	@Bind(R.id.grid) GridView vGridView;
	@Bind(R.id.tv_left) TextView tv_left;
	@Bind(R.id.tv_right) RiseNumberTextView tv_right;
	/**
	 * Hint line bound only on this screen; initViews makes it visible.
	 */
	@Bind(R.id.tv_hint) TextView tv_hint;

	int selectedIndex = 0;// Default selection
	/**
	 * Chosen size in 元, as text; bindView overwrites it for the selected cell, and the U币 price is
	 * this value times 10000.
	 */
	String amount="30";
	/**
	 * Code of the chosen option, sent by exchange; it starts as the first option's code and
	 * bindView replaces it with the selected cell's code.
	 */
	String selectedCode = "0";
	/**
	 * Last U币 balance from the server; it is 0 until the first reply, so any priced option shows
	 * the button disabled until then.
	 */
	long balance = 0;
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_exchange);
	}

	@Override
	protected void initViews() {
		// Title
		String title = getIntent().getStringExtra("title");
		vHeadBar.setTitle(title);
		vHeadBar.initLeftImage(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, R.mipmap.icon_back);
		// Made visible here because this screen reuses the same activity_exchange layout as the U豆
		// screen.
		tv_hint.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds the six options, pairing the displayed amounts with codes "0" to "5" in order.
	 * populateGrid is called after each addition, and the adapter left on the grid holds all six.
	 */
	private void initOptions(){
		// Generate list
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

		HashMap<String, String> item_first = new HashMap<String, String>();
		item_first.put("describe","3");
		item_first.put("code","0");
		list.add(item_first);
		populateGrid(list);
		HashMap<String, String> item_second = new HashMap<String, String>();
		item_second.put("describe","5");
		item_second.put("code","1");
		list.add(item_second);
		populateGrid(list);

		HashMap<String, String> item_third = new HashMap<String, String>();
		item_third.put("describe","10");
		item_third.put("code","2");
		list.add(item_third);
		populateGrid(list);

		HashMap<String, String> item_fourth = new HashMap<String, String>();
		item_fourth.put("describe","20");
		item_fourth.put("code","3");
		list.add(item_fourth);
		populateGrid(list);

		HashMap<String, String> item_fifth = new HashMap<String, String>();
		item_fifth.put("describe","50");
		item_fifth.put("code","4");
		list.add(item_fifth);
		populateGrid(list);

		HashMap<String, String> item_sixth = new HashMap<String, String>();
		item_sixth.put("describe","100");
		item_sixth.put("code","5");
		list.add(item_sixth);
		populateGrid(list);
	}
	private void populateGrid(List<HashMap<String, String>> list) {
		BaseListAdapter adapter = new BaseListAdapter<HashMap<String, String>>(
				ExchangeWXActivity.this, list,
				R.layout.activity_exchange_item) {
			@Override
			public void bindView(ItemHolder holder, final HashMap<String,String> item,final int position) {

				RelativeLayout layout=(RelativeLayout) holder.findView(R.id.layout);
				final TextView textResult = (TextView) holder.findView(R.id.tv_result);
				textResult.setText(item.get("describe").toString()+"元");
				// Example: selecting the 5 option sets amount to "5" and selectedCode to "1",
				// shows 5 × 10000 = 50000 U币, and disables the button when balance is below 50000.
				if(selectedIndex == position) {

					amount=item.get("describe").toString();
					selectedCode = item.get("code").toString();
					layout.setBackgroundColor(Color.parseColor("#EB413D"));
					textResult.setTextColor(getResources().getColor(R.color.black));
					//需要多少U币
					long need_u = Long.parseLong(amount) * 10000;
					String costText = "<font color=\"-6710887\">需要</font><font color=\"-1359555\">"
							+ StringUtils.toAmericanNumberString(need_u + "")
							+ "</font><font color=\"-6710887\">U币</font>";
					tv_left.setText(Html.fromHtml(costText));
					if (need_u > balance) {
							btDispose.setEnabled(false);
							btDispose.setText("U币不足");
							btDispose.setBackgroundColor(getResources().getColor(R.color.grey_disable));
					}
					else{
						btDispose.setEnabled(true);
						btDispose.setText("兑换");
						btDispose.setBackgroundResource(R.drawable.red_packet_button_style);
					}
				}else{
					layout.setBackgroundColor(getResources().getColor(R.color.bg_wire));
					textResult.setTextColor(Color.parseColor("#ABABAB"));
				}
				// A tap only records the position and requests a redraw; bindView then updates
				// amount, selectedCode and the button for the new selection.
				textResult.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//点击档次
						selectedIndex = position;
						// notify adapter
						notifyDataSetChanged();
					}

				});

			}

		};
		vGridView.setAdapter(adapter);
	}



	/**
	 * Sends only the option code, with a loading dialog shown until onFinish; success toasts and
	 * reloads the balance after 1000 ms.
	 */
	private void exchange(String code){
			final LoadingDialog loadingDialog = new LoadingDialog(this, "");
			loadingDialog.show();
			ApiClient.getInstance().wechatExchange(this, new HttpCallback() {

				@Override
				public void onSuccess(String rawJson) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							refreshBalance();
						}
					}, 1000);
					showToast("兑换成功");


				}

				@Override
				public void onFailure(String failMsg) {
					// The failure body is read as JSON. When its code is "500" and data.status is
					// "1", a WXDialog is shown in place of the message; every other failure toasts
					// msg.
					JSONObject jo = JSONObject.parseObject(failMsg);
					String msg = jo.getString("msg");
					String code = jo.getString("code");
					JSONObject jData = jo.getJSONObject("data");
					String status = "";
					if(code.equals("500")){
						status = jData.getString("status");
						if (status.equals("1")) {
							new WXDialog(ExchangeWXActivity.this).show();
						}
						else
							showToast(msg);
					}else{
						showToast(msg);
					}

				}

				@Override
				public void onFinish() {
					loadingDialog.dismiss();
				}
			},code);
	}


	/**
	 * Confirmation comes before any request. Only the dialog button reported as 1 sends
	 * selectedCode, and any button press closes the dialog.
	 */
	@Override
	@OnClick({R.id.bt_dispose})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_dispose://兑换
			final AlertDialog confirmDialog = new AlertDialog(ExchangeWXActivity.this);
			confirmDialog.setButtonMode(2);
			confirmDialog.setTitleText("是否兑换？");
			confirmDialog.setOnButtonClickListener(new AlertDialog.ButtonClickListener() {
				@Override
				public void onButtonClick(AlertDialog dialog, int which) {
					if (which == 1) {//兑换
						exchange(selectedCode);
					}
					dialog.dismiss();
				}
			});
			confirmDialog.show();

			break;

		default:
			break;
		}
	}

	/**
	 * Shows head bar progress, requests the balance, and rebuilds the grid immediately, so the
	 * cells are first drawn against the previously stored balance.
	 */
	private  void refreshBalance(){
		vHeadBar.showProgress();
		ApiClient.getInstance().getUserMoney(this, new HttpCallback() {
			@Override
			public void onSuccess(String rawJson) {
				JSONObject jo = JSONObject.parseObject(rawJson.toString());
				final JSONObject jData = jo.getJSONObject("data");
				if (jData != null && !jData.isEmpty()) {
					final  String balancenew = jData.getString("userG");
					// A reply equal to the stored balance changes nothing. Otherwise the button is
					// rechecked at amount × 10000; for example, amount "20" needs 200000 U币.
					if(balance!=Long.valueOf(balancenew)) {
						balance = Long.valueOf(balancenew);
						if (Long.parseLong(amount) * 10000 > balance) {
							btDispose.setEnabled(false);
							btDispose.setText("U币不足");
							btDispose.setBackgroundColor(getResources().getColor(R.color.grey_disable));
						} else {
							btDispose.setEnabled(true);
							btDispose.setText("兑换");
							btDispose.setBackgroundResource(R.drawable.red_packet_button_style);
						}
						// After 100 ms the counter rises to balance over 800 ms, and its end
						// listener writes the final text through
						// StringUtils.toAmericanNumberString.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {

								{
									tv_right.withNumber(balance);
									tv_right.setDuration(800);
									tv_right.start();
									tv_right.setOnEnd(new RiseNumberTextView.EndListener() {
										@Override
										public void onEndFinish() {
											tv_right.setText(StringUtils.toAmericanNumberString(balance + ""));
										}

									});
								}
							}
						},100);
					}
				}
			}

			// Hides the head bar progress once the request finishes, then runs the base callback's
			// onFinish.
			@Override
			public void onFinish() {
				vHeadBar.cancelProgress();
				super.onFinish();
			}

		});
		initOptions();
	}

	/**
	 * Reloads the balance and the grid each time the screen comes to the foreground, including
	 * right after creation.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		refreshBalance();
	}
}
