/*
 * Shows a full-screen dialog listing reward records that are fetched page by page. loadRecords
 * requests the current page, appends the reply to records and advances page. setupList builds the
 * RecyclerView adapter over that same list the first time and only refreshes it after that. A
 * scroll listener asks for the next page when the last row is visible during a downward scroll,
 * held back by the loading and last flags.
 */
package com.alvatix.juxiangyou.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.alvatix.juxiangyou.BaseApplication;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.api.HttpCallback;
import com.alvatix.juxiangyou.bean.RedbagHistoryBean;
import com.alvatix.juxiangyou.util.FastJSONParser;

import java.util.ArrayList;
import java.util.List;

public class RedbagHistoryDialog extends DialogFragment {

    @Bind(R.id.rv)
    RecyclerView rv;
    /**
     * Built once for each view over records. While it is null, setupList builds a new adapter
     * instead of refreshing.
     */
    private RedbagHistoryAdapter adapter;
    private List<RedbagHistoryBean> records;
    /**
     * Next page number to request. It starts at 1 and goes up by one after each reply handled in
     * onSuccess, even an empty one.
     */
    private int page;
    /**
     * loading: a page request is out. last: a page came back empty, so there is nothing more to
     * load.
     */
    private boolean loading, last;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new list for each view, so rows from an earlier view of this fragment are not carried
        // over. page and last are reset below for the same reason.
        records = new ArrayList<>();
        /**无标题**/
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        /**设置对话框背景为透明**/
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        /**设置对话框布局。充满全屏。**/
        getDialog().getWindow().getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(lp);

        View view = inflater.inflate(R.layout.dialog_redbaghistory, container);
        ButterKnife.bind(this, view);

        page = 1;
        last = false;
        // The request and the adapter setup can finish in either order. Whichever setupList call
        // runs first builds the adapter, and the later call only calls notifyDataSetChanged.
        loadRecords();
        setupList();
        return view;
    }

    private void loadRecords() {
        loading = true;
        ApiClient.getInstance().getRedEnvelopeRecord(getActivity(), new HttpCallback() {
            @Override
            public void onSuccess(String retval) {
                JSONObject js = JSONObject.parseObject(retval);
                JSONObject data = js.getJSONObject("data");
                // Rows are appended, not replaced, and the adapter reads this same list object, so
                // the view shows every page loaded so far.
                records.addAll(FastJSONParser.getBeanList(data.getJSONArray("record").toString(), RedbagHistoryBean.class));
                // An empty record array marks the end. For example, if pages 1 and 2 return rows
                // and page 3 returns [], last becomes true and scrolling stops asking for more,
                // although page still moves on to 4.
                last = data.getJSONArray("record").isEmpty();
                page++;
                setupList();
            }

            @Override
            public void onFinish() {
                // loading stays true until onFinish runs. Until then the scroll listener starts no
                // further request, so pages are not requested twice.
                loading = false;
                super.onFinish();
            }
        }, page);
    }

    private void setupList() {
        if (adapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            adapter = new RedbagHistoryAdapter(records);
            rv.setLayoutManager(layoutManager);
            rv.setAdapter(adapter);
            rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastItem = linearLayoutManager.findLastVisibleItemPosition();
                    // 最后一项可见且向下滚动时（没有请求在途，也还有数据）
                    if (lastItem == recyclerView.getAdapter().getItemCount() - 1 && dy > 0 && !loading && !last) {
                        // 加载数据
                        loadRecords();
                    }
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that the next view gets its own adapter, bound to its own RecyclerView and
        // records list.
        adapter = null;
        ButterKnife.unbind(this);
        // Cancels queued requests that carry the tag ApiClient derives from this class's name.
        String tag = ApiClient.getInstance().getSimpleClassName(getClass().getName());
        BaseApplication app = (BaseApplication) getActivity().getApplication();
        app.requestQueue.cancelAll(tag);
    }

    @OnClick(R.id.ivClose)
    public void onClick() {
        dismiss();
    }

    static class RedbagHistoryAdapter extends RecyclerView.Adapter<ViewHolder> {

        private List<RedbagHistoryBean> beans;

        public RedbagHistoryAdapter(List<RedbagHistoryBean> records) {
            // Keeps the dialog's own list, not a copy, so notifyDataSetChanged picks up the rows
            // that loadRecords appends.
            beans = records;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_redbaghistory, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            RedbagHistoryBean bean = beans.get(position);
            holder.tvDate.setText(bean.getDate_time());
            // reward is parsed as a float and divided by 10000. For example, "25000" shows as
            // "2.5元". A string that parseFloat cannot read makes it throw.
            holder.tvReward.setText(Float.parseFloat(bean.getReward()) / 10000 + "元");
        }

        @Override
        public int getItemCount() {
            return beans.size();
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tvReward)
        TextView tvReward;
        @Bind(R.id.tvDate)
        TextView tvDate;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills tvDate and tvReward from the inflated row through ButterKnife.
            ButterKnife.bind(this, itemView);
        }
    }
}
