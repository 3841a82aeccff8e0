/*
 * Shows one follow-an-official-account task. initViews reads the task bean and title from the
 * intent, sets up the head bar and long-press copy on the two number fields, requests the account
 * details and loads the stored global info. A successful response with a non-empty data object
 * passes public_name and public_number to showAccountInfo. showAccountInfo reveals the layout and
 * fills in the reward, the step texts and the two copyable values. Copying the account number also
 * reports the task as started through submitCopyRecord.
 */
package com.alvatix.juxiangyou.ui.money.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.BaseActivity;
import com.alvatix.juxiangyou.bean.GlobalInfoBean;
import com.alvatix.juxiangyou.bean.MoneyShareInfo;
import com.alvatix.juxiangyou.api.HttpCallback;
import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.database.GlobalInfoBusiness;
import com.alvatix.juxiangyou.ui.view.HeadBar;
import com.alvatix.juxiangyou.util.StringUtils;
import com.alvatix.juxiangyou.util.ToastUtil;

import java.util.HashMap;

public class MoneyTaskConcernActivity extends BaseActivity {
	@Bind(R.id.headbar)
	HeadBar vHeadBar;
	@Bind(R.id.tv_1)
	TextView tv1;
	@Bind(R.id.iv_number1)
	TextView ivNumber1;
	@Bind(R.id.iv_number2)
	TextView ivNumber2;
	@Bind(R.id.tv_msg0)
	TextView tv_msg0;
	@Bind(R.id.tv_msg1)
	TextView tv_msg1;
	@Bind(R.id.tv_msg2)
	TextView tv_msg2;
	@Bind(R.id.tv_msg3)
	TextView tv_msg3;
	@Bind(R.id.tv_msg4)
	TextView tv_msg4;
	@Bind(R.id.layout)
	LinearLayout layout;
	@Bind(R.id.items_iv)
	ImageView items_iv;
	/**
	 * Parcelable bean from the "item" extra. Its tid, price and icon drive the requests and the
	 * display.
	 */
	MoneyShareInfo taskInfo;
	/**
	 * Gives the uid that the user is told to send to the account, shown in ivNumber2.
	 */
	private GlobalInfoBean globalInfo;
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_concern);
	}

	@Override
	protected void initViews() {
		// The starting screen must supply "item", since taskInfo is read without a null check in
		// the request and in display.
		taskInfo = getIntent().getParcelableExtra("item");
		String title = getIntent().getStringExtra("title");
		vHeadBar.setTitle(title);
		vHeadBar.initLeftImage(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}

		}, R.mipmap.icon_back);
		// 复制到剪切板监听
		ivNumber1.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("msg", ivNumber1.getText().toString());
				clipboard.setPrimaryClip(clip);
				ToastUtil.showShortToast(MoneyTaskConcernActivity.this, "已经复制到剪切板", R.id.mLyout);
				// Only copying the account number reports the start. Copying the uid below does
				// not.
				submitCopyRecord();
				// Returning false leaves the long press unconsumed, so other handling of the
				// gesture can still run.
				return false;
			}
		});
		// 复制到剪切板监听
		ivNumber2.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("msg", ivNumber2.getText().toString());
				clipboard.setPrimaryClip(clip);
				ToastUtil.showShortToast(MoneyTaskConcernActivity.this, "已经复制到剪切板", R.id.mLyout);
				return false;
			}
		});
		
		loadPublicAccount();
		globalInfo = GlobalInfoBusiness.getInstance(this).find();
	}
	
	/**
	 * Reports the task as started using its tid. The callback overrides nothing, so the response
	 * is left to HttpCallback's defaults.
	 */
	private void submitCopyRecord() { 
		ApiClient.getInstance().startTask(this, new HttpCallback() {
			
		}, taskInfo.getTid());
	}
	
	private void loadPublicAccount(){
		ApiClient.getInstance().attentionTaskDetail(this, new HttpCallback() {
			@Override
			public void onSuccess(String response) {
				JSONObject json = JSONObject.parseObject(response.toString());
				JSONObject result = json.getJSONObject("data");
				// Details are shown only when the data object is present and non-empty.
				// Otherwise the layout stays hidden.
				if(result != null && !result.isEmpty()){
					// The map carries just the two strings that showAccountInfo reads.
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("public_name", result.getString("public_name"));
					map.put("public_number", result.getString("public_number"));
					showAccountInfo(map); 
				}
			}
			
			@Override
			public void onFailure(String msg) {
				super.onFailure(msg);
			}
		}, taskInfo.getTid());
	}

	// 显示公众号详情
	private void showAccountInfo(HashMap<String, String> map) {
		// Loads the task icon from the media host, using the default avatar while loading and on
		// error.
		Glide.with(this).load("http://s.media-cdn.example/"+ taskInfo.getTask_icon()).error(R.mipmap.icon_avatar_default).placeholder(R.mipmap.icon_avatar_default).centerCrop().crossFade().into(items_iv);
		if (layout.getVisibility() != View.VISIBLE)	layout.setVisibility(View.VISIBLE);
		String publicName = map.get("public_name").toString();
		StringBuilder title = new StringBuilder();
		// The reward is taskInfo's price, formatted by toAmericanNumberString and labelled in U币
		// rather than converted.
		title.append("<font color=\"-6710887\">总奖励:</font><font color=\"-1359555\">").append(StringUtils.toAmericanNumberString(taskInfo.getPrice())).append("</font><font color=\"-6710887\">U币</font>");
		tv1.setText(Html.fromHtml(title.toString()));
		tv_msg0.setText("关注”" + publicName + "“微信号");
		// The main instruction combines the account name, its public number and the user's uid.
		tv_msg1.setText("关注“" + publicName + "”微信公共号：" + map.get("public_number").toString() + ",回复“" + globalInfo.getUid() + "”给" + publicName + "微信公众号领取丰厚奖励");
		tv_msg2.setText("|  一、关注”" + publicName + "“微信公众号");
		tv_msg3.setText("|  二、回复你的ID给”" + publicName + "“微信公众号");
		String msg="";
		msg += "<font color=\"-6710887\">［</font><font color=\"-1359555\">注意事项</font><font color=\"-6710887\">］若之前关注过”" + publicName + "“微信公众号则无法获得奖励</font>";
		tv_msg4.setText(Html.fromHtml(msg));
		// These two texts are what the long-press listeners copy, so they hold the layout's text
		// until this runs.
		ivNumber1.setText(map.get("public_number").toString());
		ivNumber2.setText(globalInfo.getUid());
	}

}
