/*
 * Shows the betting history returned by getMyBetting as a paged list with pull-to-refresh and
 * load-on-scroll. initViews sets up the header bar, the refresh handler and the adapter over
 * quizList, then starts an automatic refresh once the frame has been laid out. A refresh resets
 * pageIndex to 1, empties the shared list and calls loadQuizList; reaching the list bottom posts
 * the next call one second later. loadQuizList appends each page to quizList, and the pageIndex
 * and loading fields that both paths share decide whether another page may be requested.
 */
package com.alvatix.juxiangyou.ui.activity.quiz;

import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.alvatix.juxiangyou.BaseActivity;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.adapter.BaseListAdapter;
import com.alvatix.juxiangyou.adapter.ItemHolder;
import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.api.HttpCallback;
import com.alvatix.juxiangyou.bean.MyQuizBean;
import com.alvatix.juxiangyou.ui.view.AutoScrollListView;
import com.alvatix.juxiangyou.ui.view.FootView;
import com.alvatix.juxiangyou.ui.view.HeadBar;
import com.alvatix.juxiangyou.util.FastJSONParser;
import com.alvatix.juxiangyou.util.SystemTool;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的投注
 */

public class QuizMyActivity extends BaseActivity {
    @Bind(R.id.headbar)
    HeadBar mHeadbar;
    @Bind(R.id.tv_number)
    TextView mTvNumber;
    @Bind(R.id.tv_percent)
    TextView mTvPercent;
    @Bind(R.id.lv)
    AutoScrollListView mLv;
    @Bind(R.id.ptr_root)
    PtrClassicFrameLayout mPtrRoot;

    private BaseListAdapter<MyQuizBean> adapter;
    private Handler handler = new Handler();
    /**
     * Page number sent with the next request; it starts at 1 and advances only after a full page
     * arrives.
     */
    private int pageIndex = 1;
    private List<MyQuizBean> quizList = new ArrayList<>();
    /**
     * Gate for bottom-scroll loading: it starts true, so scrolling fetches nothing before the
     * first refresh completes, and it becomes false only after a full page.
     */
    private boolean loading = true;

    @Override
    protected void initLayout() {
        setContentView(R.layout.fragment_quiz_my);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A next page still waiting its second must not load on the closed screen.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void initViews() {
        mHeadbar.setTitle("我的投注");
        mHeadbar.initLeftImage(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.mipmap.icon_back);
        SystemTool.setUpPullToRefreshConfig(this, mPtrRoot);
        mPtrRoot.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mLv.getFootView().setFootState(FootView.REFRESH);
                pageIndex = 1;
                // The adapter holds this same list instance, so it must be cleared in place and
                // never reassigned; the list is told at once, so no layout meets a stale count.
                quizList.clear();
                adapter.notifyDataSetChanged();
                loadQuizList();
            }
        });
        adapter = new BaseListAdapter<MyQuizBean>(this, quizList, R.layout.item_my_quiz) {
            @Override
            public void bindView(ItemHolder holder, MyQuizBean item, int position) {
                TextView index = holder.findView(R.id.tv_index);
                TextView cost = holder.findView(R.id.tv_insertf);
                TextView value = holder.findView(R.id.tv_winf);
                TextView date = holder.findView(R.id.tv_date);
                LinearLayout root = holder.findView(R.id.ll_root);
                // Alternates row shading by position: odd rows take the first color and even rows
                // the second, so rows 0, 1 and 2 get second, first and second.
                if (position % 2 != 0) {
                    root.setBackgroundColor(0xfffafafa);
                } else {
                    root.setBackgroundColor(0xfff6f6f6);
                }
                index.setText(item.getPeriodNO());
                cost.setText(item.getInsertF());
                value.setText(item.getWinF());
                // An empty cDate skips formatting and leaves the date view untouched; otherwise
                // the string is parsed as a long and multiplied by 1000, so "1500" is passed on as
                // 1500000.
                if (!TextUtils.isEmpty(item.getcDate())) {
                    date.setText(SystemTool.getDate(Long.parseLong(item.getcDate()) * 1000));
                }
            }
        };
        View header = LayoutInflater.from(this).inflate(R.layout.head_my_quiz, null);
        mLv.setHeader(header);
        mLv.setAdapter(adapter);
        mLv.setScrollBottomListener(new AutoScrollListView.ScrollBottom() {
            @Override
            public void scrollBottom() {
                // Ignores bottom hits while a request is pending or after the last page; setting
                // loading here stops repeated scroll events from queueing more calls during the
                // one-second delay.
                if (!loading) {
                    loading = true;
                    mLv.getFootView().setFootState(FootView.LOADING);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadQuizList();
                        }
                    }, 1000);
                }
            }
        });
        // 进入时下拉刷新，载入第一页
        mPtrRoot.post(new Runnable() {
            @Override
            public void run() {
                mPtrRoot.autoRefresh();
            }
        });
    }

    /**
     * Requests the page held in pageIndex and marks loading, so scroll events are ignored until a
     * full page clears the flag.
     */
    private void loadQuizList() {
        loading = true;
        ApiClient.getInstance().getMyBetting(this, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // Reads data.bettingList as the page items; differF and winRate come from the same
                // object.
                JSONObject jData = JSONObject.parseObject(result).getJSONObject("data");
                List<MyQuizBean> list = FastJSONParser.getBeanList(jData.getString("bettingList"), MyQuizBean.class);
                // Summary labels are written only for the first page, so later pages leave them as
                // they are; for example, winRate 62.5 shows as 胜率：62.5%.
                if (pageIndex == 1) {
                    mTvNumber.setText("今日盈亏：" + jData.getIntValue("differF"));
                    mTvPercent.setText("胜率：" + jData.getFloatValue("winRate") + "%");
                }
                // Appends in place to the list the adapter renders; a refresh has already emptied
                // it, so page 1 starts from nothing.
                quizList.addAll(list);
                // a page shorter than 10 items means there is nothing more to load
                if (list.size() < 10) {
                    mLv.getFootView().setFootState(FootView.LOAD_NO_MORE);
                } else {
                    mLv.getFootView().setFootState(FootView.LOAD_COMPLETE);
                    // Only a page of 10 or more items reopens scroll loading and moves to the next
                    // page; for example, 10 items on page 2 set pageIndex to 3.
                    loading = false;
                    pageIndex++;
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                mLv.getFootView().setFootState(FootView.LOAD_COMPLETE);
                // Stops the pull-to-refresh indicator started by autoRefresh or by a pull.
                mPtrRoot.refreshComplete();
            }

            @Override
            public void onFailure(String error) {
                // Failure paths change only the footer; loading stays true, so scrolling does not
                // retry and only a new refresh loads again.
                mLv.getFootView().setFootState(FootView.LOAD_ERROR);
            }

            @Override
            public void onError(VolleyError error) {
                mLv.getFootView().setFootState(FootView.LOAD_ERROR);
            }

            @Override
            public void onServerError() {
                mLv.getFootView().setFootState(FootView.LOAD_ERROR);
            }

            @Override
            public void onOtherError() {
                mLv.getFootView().setFootState(FootView.LOAD_ERROR);
            }
        }, pageIndex + "");
    }
}
