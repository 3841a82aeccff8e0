/*
 * Shows the share-to-earn task list. loadData prepares pull-to-refresh, adds a list header and
 * installs a handler, and loadShareList is called only from that handler's refresh. loadShareList
 * asks ApiClient for tasks, refills shareList from the response's data array and calls
 * refreshShareList. refreshShareList toggles the empty-data image, then either builds the adapter
 * over shareList or notifies it. Each row shows reward, name, duration, remaining count, status
 * and kind, and a tap opens the share screen or the follow screen according to the task type.
 */
package com.alvatix.juxiangyou.ui.money.share;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.BaseFragment;
import com.alvatix.juxiangyou.adapter.BaseListAdapter;
import com.alvatix.juxiangyou.adapter.ItemHolder;
import com.alvatix.juxiangyou.bean.MoneyShareInfo;
import com.alvatix.juxiangyou.api.HttpCallback;
import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.ui.activity.AttentionActivity;
import com.alvatix.juxiangyou.util.FastJSONParser;
import com.alvatix.juxiangyou.util.ImageUtil;
import com.alvatix.juxiangyou.util.StringUtils;
import com.alvatix.juxiangyou.util.SystemTool;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享赚
 */
public class MoneyShareFragment extends BaseFragment {
	// ListView头布局对象
	View headerView;
	/**
	 * Created on the first refreshShareList call and reused after that, so later loads only notify
	 * it.
	 */
	BaseListAdapter<MoneyShareInfo> adapter;
	@Bind(R.id.autoScrollListView)
	ListView vListView;
	@Bind(R.id.ptrClassicFrameLayout)
	PtrClassicFrameLayout vPtrClassicFrameLayout;
	@Bind(R.id.iv_data_null)
	ImageView iv_data_null;
	/**
	 * The same list object backs the adapter, so it is cleared and refilled rather than replaced
	 * while the view lives.
	 */
	private List<MoneyShareInfo> shareList = new ArrayList<MoneyShareInfo>();
	/**
	 * Set to false by the first pull-to-refresh.
	 */
	boolean firstLoad = true;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_money_share, container, false);
	}

	@Override
	protected void loadData() {
		// The pull-to-refresh setup runs only until the first refresh begins. That refresh clears
		// firstLoad, so later loadData calls skip it.
		if(firstLoad) SystemTool.setUpPullToRefreshConfig(activity, vPtrClassicFrameLayout);
		// Inflated with no parent, so the header's root layout params are not applied from a
		// container.
		headerView = getActivity().getLayoutInflater().inflate(R.layout.activity_money_share_item_head, null);
		vListView.addHeaderView(headerView);
		// A pull gesture is what triggers loadShareList.
		vPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				firstLoad = false;
				loadShareList();
			}
		});
	}
	
	private void loadShareList(){
		ApiClient.getInstance().shareTask(activity, new HttpCallback() {
			@Override
			public void onSuccess(String response) {
				JSONObject json = JSONObject.parseObject(response.toString());
				json.getString("msg");
				JSONArray result = json.getJSONArray("data");
				// shareList is refilled in place (the adapter holds it) and the list redrawn only when
				// the data array is non-empty by this check. Otherwise the current rows stay as they are.
				if(!StringUtils.isEmpty(result.toString())){
					shareList.clear();
					shareList.addAll(FastJSONParser.getBeanList(result.toJSONString(), MoneyShareInfo.class));
					refreshShareList();
				}
			}
			
			@Override
			public void onFinish() {
				// Stops the refresh spinner. The null check covers views already cleared by unbind
				// when the request ends after the view is gone.
				if(vPtrClassicFrameLayout != null) vPtrClassicFrameLayout.refreshComplete();
				super.onFinish();
			}
		});
	}

	/**
	 * Decides between the placeholder image and the list. An empty shareList shows the data_null
	 * bitmap, scaled by ImageUtil.big with factor 1.5.
	 */
	private void refreshShareList() {
		if (shareList.size() == 0) {
			iv_data_null.setVisibility(View.VISIBLE);
			iv_data_null.setImageBitmap(ImageUtil.big(
					BitmapFactory.decodeResource(getResources(),
							R.mipmap.data_null), 1.5));
		} else {
			iv_data_null.setVisibility(View.GONE);
		}
		if (adapter == null) {
			adapter = new BaseListAdapter<MoneyShareInfo>(activity, shareList, R.layout.activity_money_share_item) {
				@Override
				public void bindView(ItemHolder holder, final MoneyShareInfo info, final int position) {
					View layout = holder.findView(R.id.layout);
					ImageView icon = holder.findView(R.id.item_icon);// 头像
					ImageView style = holder.findView(R.id.item_style);
					ImageView type = holder.findView(R.id.item_type);
					TextView share = holder.findView(R.id.item_share);
					TextView name = holder.findView(R.id.item_name);
					TextView msg = holder.findView(R.id.item_msg);
					TextView time = holder.findView(R.id.item_time);
					TextView number = holder.findView(R.id.item_number);

					// Rows are recycled, so the icon and share label are reset before new values
					// are set.
					icon.setImageResource(0);
					share.setText("");
					// The price arrives as a string, and parseDouble throws if it is not numeric.
					double price_d = Double.parseDouble(info.getPrice());
					StringBuilder title = new StringBuilder();
					title.append("<font color=\"#999999\">总奖励</font><font color=\"#eb413d\">￥" + SystemTool.convertUcoinToRMB(price_d + "") + "</font><font color=\"#999999\">");
					// For any share mode other than "1", the title adds the reward per first open:
					// price / step_number. For example, a price of 300 with 3 steps passes 100.0
					// to convertUcoinToRMB.
					if (!"1".equals(info.getShare_mode())) {
						title.append("(好友首次打开奖励</font><font color=\"#eb413d\">￥" + SystemTool.convertUcoinToRMB((price_d / info.getStep_number()) + "") + "</font><font color=\"#999999\">)</font>");
					}
					msg.setText(Html.fromHtml(title.toString()));
					name.setText(info.getTask_name());
					// The task's duration is end_time minus start_time, formatted by
					// getTimeFromInt.
					time.setText(StringUtils.getTimeFromInt(info.getEnd_time() - info.getStart_time()));
					// Remaining uses equal put_number minus fulfil_number, for example 10 - 4 = 6.
					number.setText("剩余次数:" + (info.getPut_number() - info.getFulfil_number()));

					Glide.with(MoneyShareFragment.this)
							.load("http://s.media-cdn.example/" + info.getTask_icon())
							.error(R.mipmap.icon_avatar_default)
							.placeholder(R.mipmap.icon_avatar_default).centerCrop().crossFade()
							.into(icon);
					// An unknown status sets no image, so a recycled row keeps the style image
					// from its earlier use.
					switch (info.getStatus()) {
					case "0":// 待领取
						style.setImageResource(R.mipmap.share_dlq);
						break;
					case "1":// 任务中
						style.setImageResource(R.mipmap.share_rwz);
						break;
					case "2":// 已完成
						style.setImageResource(R.mipmap.share_ywc);
						break;
					case "3":// 已结束
						style.setImageResource(R.mipmap.share_yjs);
						break;
					default:
						break;
					}
					// Type "2" takes precedence over share_type. Any other combination leaves the
					// type icon as it was and the share label empty from the reset above.
					if ("2".equals(info.getType())) {// 任务类型
						type.setImageResource(R.mipmap.icon_gz);
						share.setText("公众号关注");
					} else if ("1".equals(info.getShare_type())) {
						type.setImageResource(R.mipmap.icon_qqkj);
						share.setText("QQ空间分享");
					} else if ("0".equals(info.getShare_type())) {
						type.setImageResource(R.mipmap.icon_pyq);
						share.setText("朋友圈分享");
					}
					layout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Records the row index on the bean before it is passed in the intent.
							info.setPosition(position);
							// Integer.valueOf throws NumberFormatException if the type is not
							// numeric.
							int taskType = Integer.valueOf(info.getType());
							Intent intent = new Intent();
							// Type 1 opens MoneyTaskShareActivity and type 2 opens
							// AttentionActivity, each with the bean under "item". Other types do
							// nothing.
							switch (taskType) {
							case 1:// 分享任务
								intent.putExtra("title", "分享任务");
								intent.putExtra("item", info);
								intent.setClass(activity, MoneyTaskShareActivity.class);
								startActivity(intent);
								break;
							case 2:// 关注公众号
								intent.putExtra("title", "关注任务");
								intent.putExtra("item", info);
								intent.setClass(activity, AttentionActivity.class);
								startActivity(intent);
								break;
							default:
								break;
							}
						}
					});
				}
			};
			vListView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy() {
		// The list, header and adapter references are dropped after the parent's teardown.
		super.onDestroy();
		if (shareList != null) {
			shareList.clear();
			shareList = null;
		}
		headerView = null;
		adapter = null;
	}
}
