/*
 * Shows the user's Alipay accounts in a pull-to-refresh list and, on a tap, makes the tapped
 * account the one stored on the user's profile. setup relies on onInit having found the
 * SwipeRefreshLayout and RecyclerView; it wires both, shows the spinner and schedules loadAccounts
 * one second later. loadAccounts clears and refills accountList, the same list instance the
 * adapter holds, then notifies the adapter and stops the spinner in onFinish. A tap shows the
 * loading dialog and, after a one-second delay, calls saveAlipayAccount, which writes the chosen
 * account into the cached GlobalInfoBean and persists it.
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
import com.alvatix.juxiangyou.adapter2.BaseViewHolder;
import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.api.HttpCallback;
import com.alvatix.juxiangyou.bean.AlipayInfo;
import com.alvatix.juxiangyou.bean.GlobalInfoBean;
import com.alvatix.juxiangyou.database.GlobalInfoBusiness;
import com.alvatix.juxiangyou.ui.activity.login.BaseStep;
import com.alvatix.juxiangyou.ui.dialog.LoadingDialog;
import com.alvatix.juxiangyou.util.FastJSONParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付宝帐号列表
 */
public class AlipayAccountPage extends BaseStep {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Shared with the adapter by reference; after setup it is only cleared and refilled in place,
     * so the adapter keeps seeing the current rows.
     */
    private List<AlipayInfo> accountList;
    private AlipayAdapter adapter;
    /**
     * Created in setup and used to delay both the initial load and each save by 1000 ms.
     */
    private Handler handler;
    private LoadingDialog loadingDialog;

    /**
     * Cached profile read from GlobalInfoBusiness; a successful save changes its Alipay value and
     * writes it back.
     */
    private GlobalInfoBean userInfo;

    public AlipayAccountPage(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void onInit() {
        refreshLayout = findView(R.id.srl);
        recyclerView = findView(R.id.rv);
    }

    @Override
    public void setup() {
        userInfo = GlobalInfoBusiness.getInstance(activity).find();

        loadingDialog = new LoadingDialog(activity, "处理中..");

        accountList = new ArrayList<>();
        handler = new Handler();
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(llm);
        refreshLayout.setColorSchemeColors(activity.getResources().getColor(R.color.red));
        // A swipe calls loadAccounts at once, with no delay, unlike setup and refresh.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadAccounts();
            }
        });
        // The adapter receives accountList itself, so later clear and addAll on that list become
        // visible after notifyDataSetChanged.
        adapter = new AlipayAdapter(activity, accountList, null, null);
        adapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Account and ID are read at tap time and captured as finals, so the delayed save
                // uses this row even if a reload changes the list during the one-second wait.
                AlipayInfo info = (AlipayInfo) adapter.getItem(position);
                final String account = info.getAccount();
                final String accountId = info.getAccountID();

                loadingDialog.show();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        saveAlipayAccount(account, accountId);
                    }
                }, 1000);
            }
        });

        recyclerView.setAdapter(adapter);

        // Posted to the layout's queue rather than called directly, so the spinner is shown once
        // the view is ready; the first load follows one second later.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // 自动刷新了..
                refreshLayout.setRefreshing(true);
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAccounts();
            }
        }, 1000);
    }

    /**
     * Re-reads the profile so a later save starts from current data, then shows the spinner and
     * reloads after a 1000 ms delay.
     */
    public void refresh() {
        userInfo = GlobalInfoBusiness.getInstance(activity).find();
        refreshLayout.setRefreshing(true);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAccounts();
            }
        }, 1000);
    }

    @Override
    public void onClick(View v) {

    }

    // 加载帐号列表
    public void loadAccounts() {
        ApiClient.getInstance().getAlipayList(activity, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                JSONObject response = JSONObject.parseObject(data);
                // The account array sits under the response's "data" key; the parameter is reused
                // to hold that nested JSON string.
                data = response.getString("data");
                List<AlipayInfo> list = FastJSONParser.getBeanList(data, AlipayInfo.class);
                // Clearing before addAll keeps a reload from appending copies of rows that are
                // already shown.
                accountList.clear();
                accountList.addAll(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                // Ends the spinner started by setup, refresh or a swipe.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Sends accountId to the server; on success only the account text, not its ID, is stored in
     * the cached profile and persisted. The dialog shown by the tap handler is closed in onFinish.
     */
    private void saveAlipayAccount(final String account, final String accountId) {
        ApiClient.getInstance().setAutoAlipay(activity, new HttpCallback() {// 保存为此支付宝
            @Override
            public void onSuccess(String data) {
                adapter.notifyDataSetChanged();
                userInfo.setAlipay(account);
                GlobalInfoBusiness.getInstance(activity).updateInfo(userInfo);
            }

            @Override
            public void onFinish() {
                loadingDialog.dismiss();
            }
        }, accountId);
    }

}
