/*
 * Lets the user trade U币 for U豆 in four fixed sizes shown in a grid, with an exchange button that
 * is enabled only when the loaded balance covers the chosen size. onResume calls refreshBalance,
 * which starts an asynchronous balance request and rebuilds the grid through initOptions and
 * populateGrid. The grid's bindView writes the chosen size into amount and sets the button from
 * the current balance. When a changed balance arrives, the button is rechecked and the counter
 * animates. A confirmed exchange posts the request, then reloads the balance one second after
 * success.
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
public class ExchangeUbActivity extends BaseActivity {
	@Bind(R.id.bt_dispose)  AnimationButton btDispose;
	@Bind(R.id.headbar) HeadBar vHeadBar;
	@Bind(R.id.grid) GridView vGridView;
	@Bind(R.id.tv_left) TextView tv_left;
	@Bind(R.id.tv_right) RiseNumberTextView tv_right;

	/**
	 * Grid position of the chosen size; it starts on the first option and, being a field, survives
	 * the grid rebuilds done by refreshBalance.
	 */
	int selectedIndex = 0;// Default selection
	/**
	 * Chosen size in units of ten thousand U豆, kept as text; bindView overwrites it for the
	 * selected cell, and every price check multiplies it by 1000 to get U币.
	 */
	String amount="30";
	/**
	 * Last U币 balance read from the server; until the first reply it is 0, so any option with a
	 * positive price shows the button disabled.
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
	}

	/**
	 * Adds the four sizes one by one and calls populateGrid after each addition; each call
	 * replaces the grid's adapter, so the adapter left on the grid holds all four.
	 */
	private void initOptions(){
		// Generate list
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> item_first = new HashMap<String, String>();
		item_first.put("describe","30");
		list.add(item_first);
		populateGrid(list);
		HashMap<String, String> item_second = new HashMap<String, String>();
		item_second.put("describe","50");
		list.add(item_second);
		populateGrid(list);
		HashMap<String, String> item_third = new HashMap<String, String>();
		item_third.put("describe","100");
		list.add(item_third);
		populateGrid(list);
		HashMap<String, String> item_fourth = new HashMap<String, String>();
		item_fourth.put("describe","500");
		list.add(item_fourth);
		populateGrid(list);
	}
	/**
	 * Installs a new adapter over list whose bindView styles every cell and, for the cell at
	 * selectedIndex, also updates amount, the cost text and the exchange button.
	 */
	private void populateGrid(List<HashMap<String, String>> list) {
		BaseListAdapter adapter = new BaseListAdapter<HashMap<String, String>>(
				ExchangeUbActivity.this, list,
				R.layout.activity_exchange_item) {
			@Override
			public void bindView(ItemHolder holder, final HashMap<String,String> item,final int position) {

				RelativeLayout layout=(RelativeLayout) holder.findView(R.id.layout);
				final TextView textResult = (TextView) holder.findView(R.id.tv_result);
				textResult.setText(item.get("describe").toString()+"万U豆");
				// Example: with the 50 option selected, amount becomes "50", the cost shown is 50
				// × 1000 = 50000 U币, and the button is disabled when balance is below 50000.
				if(selectedIndex == position) {
					amount=item.get("describe").toString();
					layout.setBackgroundColor(Color.parseColor("#EB413D"));
					textResult.setTextColor(getResources().getColor(R.color.black));
					//需要多少U币
					String costText = "<font color=\"-6710887\">需要</font><font color=\"-1359555\">"
							+ StringUtils.toAmericanNumberString("" + Long.valueOf(amount) * 1000)
							+ "</font><font color=\"-6710887\">U币</font>";
					tv_left.setText(Html.fromHtml(costText));
					if (Long.parseLong(amount) * 1000 > balance) {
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
				// A tap only records the position and asks for a redraw; the redraw runs bindView
				// again, which is where amount and the button state actually change.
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
	 * Shows a loading dialog until onFinish. On success it toasts and reloads the balance after
	 * 1000 ms; on failure it parses failMsg as JSON and toasts its msg field.
	 */
	private void exchange(String exchangeAmount,String code){
			final LoadingDialog loadingDialog = new LoadingDialog(this, "");
			loadingDialog.show();
			ApiClient.getInstance().exchangeDou(this, new HttpCallback() {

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
					JSONObject jo = JSONObject.parseObject(failMsg);
					String msg = jo.getString("msg");
					showToast(msg);
				}

				@Override
				public void onFinish() {
					loadingDialog.dismiss();
				}
			},exchangeAmount,code);
	}
	/**
	 * The exchange button asks for confirmation first. Only the dialog button reported as 1 starts
	 * exchange, with the current amount and an empty code, and any button press closes the dialog.
	 */
	@Override
	@OnClick({R.id.bt_dispose})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_dispose://兑换
			final AlertDialog confirmDialog = new AlertDialog(ExchangeUbActivity.this);
			confirmDialog.setButtonMode(2);
			confirmDialog.setTitleText("是否兑换？");
			confirmDialog.setOnButtonClickListener(new AlertDialog.ButtonClickListener() {
				@Override
				public void onButtonClick(AlertDialog dialog, int which) {
					if (which == 1) {//兑换
						exchange(amount,"");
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
	 * Shows head bar progress, requests the balance, and rebuilds the grid at once without waiting
	 * for the reply, so the cells are first drawn against the previously stored balance.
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
					// rechecked against amount × 1000 and the counter is animated to the new
					// value.
					if(balance!=Long.valueOf(balancenew)) {
						balance = Long.valueOf(balancenew);
						if (Long.parseLong(amount) * 1000 > balance) {
							btDispose.setEnabled(false);
							btDispose.setText("U币不足");
							btDispose.setBackgroundColor(getResources().getColor(R.color.grey_disable));
						} else {
							btDispose.setEnabled(true);
							btDispose.setText("兑换");
							btDispose.setBackgroundResource(R.drawable.red_packet_button_style);
						}
						// After 100 ms the counter runs an 800 ms rise to balance; its end
						// listener then sets the final text through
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

			// Hides the head bar progress when the request finishes, then runs the base callback's
			// own onFinish.
			@Override
			public void onFinish() {
				vHeadBar.cancelProgress();
				super.onFinish();
			}

		});
		initOptions();
	}

	/**
	 * Refreshes the balance and the grid each time the screen comes to the foreground, including
	 * right after it is first created.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		refreshBalance();
	}
}
