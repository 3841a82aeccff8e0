/*
 * Shows the user's Alipay accounts in a pull-to-refresh list and binds whichever account is
 * tapped. initViews must run before initEvents, because initEvents wires listeners and the adapter
 * onto the views found there. getData fetches the account list and replaces the shared data list
 * in place. A tap shows the loading dialog, waits one second, then calls bindAlipay, which stores
 * the chosen account in the global info and saves it.
 */
package com.alvatix.juxiangyou.ui.activity.personal;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alvatix.juxiangyou.BaseActivity;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.adapter.AlipayAdapter;
import com.alvatix.juxiangyou.adapter.recyclerholder.CommonRecyclerHolder;
import com.alvatix.juxiangyou.bean.AlipayInfo;
import com.alvatix.juxiangyou.bean.GlobalInfoBean;
import com.alvatix.juxiangyou.database.GlobalInfoBusiness;
import com.alvatix.juxiangyou.http.SimpleMyRequestListener;
import com.alvatix.juxiangyou.ui.activity.login.BaseStep;
import com.alvatix.juxiangyou.ui.dialog.LoadingDialog;
import com.alvatix.juxiangyou.util.FastJSONParser;
import com.alvatix.juxiangyou.util.VolleyRequestBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付宝账号列表，点击条目绑定该账号
 */
public class AliPayList extends BaseStep {

	private GlobalInfoBean mGlobalInfo;
	private LoadingDialog loading;
	
	private SwipeRefreshLayout srl;
	private RecyclerView rv;
	
	private List<AlipayInfo> data;
	private Handler mHandler;
	private AlipayAdapter adapter;

	public AliPayList(BaseActivity activity) {
		super(activity);
	}
	
	@Override
	public void initViews() {
		srl = findViewById(R.id.srl);
		rv = findViewById(R.id.rv);
	}
	
	@Override
	public void initEvents() {
		// Loaded once here; bindAlipay later changes and saves this same object.
		mGlobalInfo = GlobalInfoBusiness.getInstance(mActivity).find();
		
		loading = new LoadingDialog(mActivity, "处理中..");
		data = new ArrayList<>();
		mHandler = new Handler();
		
		LinearLayoutManager lm = new LinearLayoutManager(mActivity);
		rv.setLayoutManager(lm);
		srl.setColorSchemeColors(mActivity.getResources().getColor(R.color.red));//刷新圈颜色
		srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getData();
			}
		});
		
		// The adapter is given the data list itself, so getData fills that list in place instead
		// of assigning a new one.
		adapter = new AlipayAdapter(mActivity, data, null, null);
		adapter.setOnItemClickListener(new CommonRecyclerHolder.OnItemClickListener() {
			
			@Override
			public void onItemClick(View holder, int position) {
				AlipayInfo info = (AlipayInfo) adapter.getItem(position);
				// Account and id are read now, so the delayed runnable binds the item tapped even
				// if the list is refreshed during the delay.
				final String account = info.getAccount();
				final String id = info.getAccountID();
				loading.show();
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						bindAlipay(account, id);
					}
				}, 1000);
			}
		});
		rv.setAdapter(adapter);
		
		// 等布局完成后再显示刷新状态
		srl.post(new Runnable() {
			
			@Override
			public void run() {
				srl.setRefreshing(true);
			}
		});
		// The first fetch starts one second after setup, while the spinner posted above is
		// showing.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				getData();
			}
		}, 1000);
	}
	
	/**
	 * Reloads the list from outside this class: shows the spinner at once and fetches after one
	 * second, like the initial load.
	 */
	public void refresh() {
		srl.setRefreshing(true);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getData();
			}
		}, 1000);
	}

	public void getData() {
		
		VolleyRequestBuilder.getInstance().getAlipayList(mActivity, new SimpleMyRequestListener() {
			
			@Override
			public void onSuccess(String json) {
				JSONObject jsonObject = JSONObject.parseObject(json);
				String rows = jsonObject.getString("data");
				List<AlipayInfo> list = FastJSONParser.getBeanList(rows, AlipayInfo.class);
				// Clear then addAll replaces the contents, so an empty "data" array leaves the
				// list empty.
				data.clear();
				data.addAll(list);
				adapter.notifyDataSetChanged();
			}
			
			@Override
			public void onPost() {
				// Stops the spinner started by initEvents, refresh or the pull gesture.
				srl.setRefreshing(false);
			}
		}
		);
		
	}

	private void bindAlipay(final String account,String id) {
		VolleyRequestBuilder.getInstance().bindAlipayAccount(mActivity, new SimpleMyRequestListener() {
			@Override
			public void onSuccess(String json) {
				mGlobalInfo.setAlipay(account);
				adapter.notifyDataSetChanged();
				
				mGlobalInfo.setAlipay(account);
				// Writes the changed global info back through GlobalInfoBusiness.
				GlobalInfoBusiness.getInstance(mActivity).updateInfo(mGlobalInfo);
			}
			@Override
			public void onPost() {
				// Hides the dialog shown by the item click.
				loading.dismiss();
			}
		}, id );
	}

	@Override
	public void onClick(View v) {}

}
