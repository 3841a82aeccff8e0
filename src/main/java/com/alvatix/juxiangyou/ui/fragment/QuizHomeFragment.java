/*
 * Activity screen listing periods, with ongoing ones first and finished ones after, loaded page by
 * page from getSpeed28Index. Pull-to-refresh, a QuizRefreshEvent and the first layout each reload
 * page 1, which rebuilds every list, reads the server time and starts a countdown to the last
 * ongoing period. Reaching the bottom of the list appends the next page of finished items after a
 * one second delay. The loading flag and the page counter are shared by these paths, and onDestroy
 * cancels the timer and any queued load before it clears the lists.
 */
package com.alvatix.juxiangyou.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.BaseActivity;
import com.alvatix.juxiangyou.adapter.QuizAdapter;
import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.api.HttpCallback;
import com.alvatix.juxiangyou.bean.GlobalInfoBean;
import com.alvatix.juxiangyou.bean.QuizListBean;
import com.alvatix.juxiangyou.database.GlobalInfoBusiness;
import com.alvatix.juxiangyou.eventbus.QuizRefreshEvent;
import com.alvatix.juxiangyou.ui.activity.quiz.QuizAutoActivity;
import com.alvatix.juxiangyou.ui.activity.quiz.QuizCathecticActivity;
import com.alvatix.juxiangyou.ui.activity.quiz.QuizResultActivity;
import com.alvatix.juxiangyou.ui.popupwindow.QuizHomePopupWindow;
import com.alvatix.juxiangyou.ui.view.AutoScrollListView;
import com.alvatix.juxiangyou.ui.view.FootView;
import com.alvatix.juxiangyou.ui.view.HeadBar;
import com.alvatix.juxiangyou.util.FastJSONParser;
import com.alvatix.juxiangyou.util.SystemTool;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/** 期号列表 <br/>
 */
public class QuizHomeFragment extends BaseActivity {

    /**
     * One timer counts down to the last ongoing period; it is replaced each time a countdown
     * starts.
     */
    private CountDownTimer countDownTimer;
    private long countdownSeconds;//距离倒计时结束的秒数

    private QuizAdapter adapter;
    /**
     * Runs delayed next-page loads on the main thread; onDestroy removes anything still queued.
     */
    private Handler handler = new Handler();

    /**
     * The adapter's backing list, holding ongoing items then finished items; it is changed in
     * place, so the adapter sees each change after notifyDataSetChanged.
     */
    private List<QuizListBean> allItems = new ArrayList<>();
    private List<QuizListBean> ongoingItems = new ArrayList<>();
    private List<QuizListBean> finishedItems = new ArrayList<>();

    /**
     * Starts true so that no scroll-bottom load can begin before the first page arrives; it
     * becomes false only after a full page comes back.
     */
    private boolean loading = true;
    /**
     * Next page to request; 1 means a full reload.
     */
    private int page=1;
    private QuizHomePopupWindow popupWindow;

    @Bind(R.id.headbar)
    HeadBar mHeadbar;
    @Bind(R.id.v_pop_location)
    View mVPopLocation;
    @Bind(R.id.tv_countdown)
    TextView mTvCountdown;
    @Bind(R.id.lv)
    AutoScrollListView mLv;
    @Bind(R.id.ptr_root)
    PtrClassicFrameLayout mPtrRoot;
    private GlobalInfoBean globalInfo;
    /**
     * Server clock in milliseconds, taken from the response's time field in seconds and advanced
     * one second on each countdown tick.
     */
    private long serverTime;

    @Override
    protected void initLayout() {
        setContentView(R.layout.fragment_quiz_home);
    }

    @Override
    public void onDestroy() {

        // Cancelled first so that a pending onTick or onFinish does not touch the views or the
        // lists that are nulled below.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // A next page still waiting its second must not load on the closed screen.
        handler.removeCallbacksAndMessages(null);

        if (allItems != null) {
            allItems.clear();
            allItems = null;
        }

        if (ongoingItems != null) {
            ongoingItems.clear();
            ongoingItems = null;
        }

        if (finishedItems != null) {
            finishedItems.clear();
            finishedItems = null;
        }
        popupWindow = null;
        globalInfo = null;
        // Pairs with the register call in initViews.
        EventBus.getDefault().unregister(QuizHomeFragment.this);//注销事件
        super.onDestroy();
    }

    /**
     * 刷新数据
     */
    public void onEventMainThread(QuizRefreshEvent event){
        if (event.needUpdate){
            // Posted so that autoRefresh runs on the view's queue; the refresh handler resets page
            // to 1 and reloads.
            mPtrRoot.post(new Runnable() {
                @Override
                public void run() {
                    mPtrRoot.autoRefresh();
                }
            });
        }
    }

    @Override
    protected void initViews() {
        // Read once here and written back after every successful load.
        globalInfo = GlobalInfoBusiness.getInstance(this).find();
        EventBus.getDefault().register(QuizHomeFragment.this);//注册事件
        adapter = new QuizAdapter(this, allItems);
        SystemTool.setUpPullToRefreshConfig(this, mPtrRoot);
        mPtrRoot.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mLv.getFootView().setFootState(FootView.REFRESH);
                // Resetting page makes the success branch of loadQuizList clear and rebuild all
                // three lists.
                page = 1;
                loadQuizList();
            }
        });
        mLv.setAdapter(adapter);

        mLv.setScrollBottomListener(new AutoScrollListView.ScrollBottom() {
            @Override
            public void scrollBottom() {
                // The guard, with loading set at once, keeps repeated bottom events from queuing
                // more than one load; the request itself goes out a second later.
                if(!loading){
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
    }

    @Override
    protected void afterInit() {
        mHeadbar.setTitle("疯狂28");
        mHeadbar.initLeftImage(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.mipmap.icon_back);
        mHeadbar.initRightImage(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePopup();
            }
        }, R.mipmap.icon_more);
        // 进入时下拉刷新，载入第一页
        mPtrRoot.post(new Runnable() {
            @Override
            public void run() {
                mPtrRoot.autoRefresh();
            }
        });
    }

    /** 加载期号列表 */
    private void loadQuizList() {
        // Set again here because pull-to-refresh calls this directly, without going through the
        // scroll-bottom guard.
        loading = true;
        ApiClient.getInstance().getSpeed28Index(QuizHomeFragment.this, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // The data object carries the ongoing list, the finished list, the server time in
                // seconds, and the userF and is_auto values.
                JSONObject jsonObject= JSONObject.parseObject(result).getJSONObject("data");
                JSONArray speed28List=jsonObject.getJSONArray("speed28List");
                JSONArray speed28EndList=jsonObject.getJSONArray("speed28EndList");
                List<QuizListBean> ongoingLogs = FastJSONParser.getBeanList(speed28List.toJSONString(), QuizListBean.class);
                List<QuizListBean> finishedLogs = FastJSONParser.getBeanList(speed28EndList.toJSONString(), QuizListBean.class);
                // Finished items are flagged as ended so that the row click can tell them apart
                // from ongoing ones.
                for (QuizListBean bean :finishedLogs){
                    bean.setEnd(true);
                }
                // Page 1 rebuilds the lists with ongoing items first; later pages append only
                // their finished items and ignore their ongoing list.
                if (page == 1) {
                    allItems.clear();
                    ongoingItems.clear();
                    finishedItems.clear();
                    if (ongoingLogs.size() > 0) {
                        ongoingItems.addAll(ongoingLogs);
                    }
                    if (finishedLogs.size()>0) {
                        finishedItems.addAll(finishedLogs);
                    }
                    allItems.addAll(ongoingItems);
                    allItems.addAll(finishedItems);

                    // Seconds become milliseconds: a time of 100 gives 100000.
                    serverTime = Long.parseLong(jsonObject.getString("time")) * 1000;

                    // The countdown restarts only on page 1, so appending a later page leaves the
                    // running timer alone.
                    if (ongoingItems != null && ongoingItems.size() > 0) {
                        startCountdown(ongoingItems);
                    }
                } else {
                    allItems.addAll(finishedLogs);
                }
                // A page of fewer than 10 finished items is the last: loading stays true and no
                // further page is requested.
                if(finishedLogs.size()<10){
                    mLv.getFootView().setFootState(FootView.LOAD_NO_MORE);
                }else{
                    loading = false;
                    mLv.getFootView().setFootState(FootView.REFRESH);
                    // Example: a page of exactly 10 finished items leaves loading false and moves
                    // page from 1 to 2, so the next bottom scroll asks for page 2.
                    page++;
                }
                adapter.notifyDataSetChanged();
                // These values are stored into globalInfo and saved after every successful page,
                // not only after page 1.
                long uBean=jsonObject.getLong("userF");
                String isAuto=jsonObject.getString("is_auto");
                globalInfo.setuBean(uBean);
                globalInfo.setIsAuto(isAuto);
                GlobalInfoBusiness.getInstance(QuizHomeFragment.this).updateInfo(globalInfo);
            }

            @Override
            public void onFailure(String failedResult) {
                mLv.getFootView().setFootState(FootView.LOAD_ERROR);
            }

            @Override
            public void onError(VolleyError error) {
                mLv.getFootView().setFootState(FootView.LOAD_ERROR);
            }

            @Override
            public void onRequestError() {
                mLv.getFootView().setFootState(FootView.LOAD_ERROR);
            }

            @Override
            public void onResponseError() {
                mLv.getFootView().setFootState(FootView.LOAD_ERROR);
            }

            @Override
            public void onFinish() {
                // Returns when either view field is null; otherwise it resets the footer and ends
                // the pull-to-refresh animation.
                if (mLv == null || mPtrRoot == null){
                    return;
                }
                mLv.getFootView().setFootState(FootView.LOAD_COMPLETE);
                mPtrRoot.refreshComplete();
            }
        }, page);

        // Re-set on every load. Only data rows open a detail screen; the footer's id is -1.
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (id >= 0) {
                    QuizListBean item = (QuizListBean) parent.getItemAtPosition(position);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("item", item);
                    // The countdown keeps serverTime moving, so the time passed on is the server
                    // clock at the moment of the tap, not at load.
                    bundle.putLong("time", serverTime);
                    // For an ongoing period, the first finished item in allItems is also passed as
                    // lastItem; if no finished item is loaded, the bundle has no lastItem.
                    if (!item.isEnd()) {
                        for (QuizListBean bean : allItems) {
                            if (bean.isEnd()) {
                                bundle.putParcelable("lastItem", bean);
                                break;
                            }
                        }
                        jumpTo(QuizCathecticActivity.class, bundle);
                    } else {
                        jumpTo(QuizResultActivity.class, bundle);
                    }
                }
            }
        });
    }

    /** 进行期号的倒计时
     * @param ongoingItems
     */
    protected void startCountdown(final List<QuizListBean> ongoingItems) {
        // An empty list triggers a full reload, so the next periods are fetched once the last
        // ongoing period has finished.
        if (ongoingItems.size() == 0) {
            mPtrRoot.autoRefresh();
        } else {
            // Counts down to the last item of the field list, the same list that loadQuizList and
            // onFinish pass in.
            final QuizListBean last = this.ongoingItems.get(this.ongoingItems.size() - 1);
            // getcDate is in seconds, like serverTime / 1000. Example: a cDate of 1060 with a
            // serverTime of 1000000 ms gives 60 seconds, a 60000 ms timer that ticks every second.
            countdownSeconds =last.getcDate() - (serverTime / 1000);
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // If the period's time has already passed, no timer starts and the countdown text
            // stays as it is until the next reload.
            if (countdownSeconds > 0) {
                if (countDownTimer != null) countDownTimer.cancel();
                countDownTimer = new CountDownTimer(countdownSeconds * 1000, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        mTvCountdown.setText("第" + last.getPeriodNO() + "期即将开始："
                                + millisUntilFinished / 1000 + "秒");
                        // Keeps serverTime in step with elapsed time while the screen stays open.
                        serverTime += 1000;
                    }

                    @Override
                    public void onFinish() {
                        mTvCountdown.setText("开奖中");
                        // Marks the item as finished in place, so it stays in allItems while the
                        // next ongoing item, if there is one, is counted down.
                        last.setAffix("开奖中...");
                        last.setEnd(true);
                        adapter.notifyDataSetChanged();
                        ongoingItems.remove(last);
                        startCountdown(ongoingItems);
                    }
                };
                countDownTimer.start();
            }
        }
    }

    /** 显示/隐藏显示PopupWindow */
    private void togglePopup() {
        // The popup is built once and reused; a tap shows it below mVPopLocation when it is hidden
        // and dismisses it when it is showing.
        if (popupWindow == null || !popupWindow.isShowing()) {
            if (popupWindow == null) {
                popupWindow = new QuizHomePopupWindow(this);
                popupWindow.setOptionListener(new QuizHomePopupWindow.OnOptionSelectedListener() {
                    @Override
                    public void onOptionSelected(int id) {
                        // Only option tv_opt5 is handled, and only while an ongoing period exists;
                        // the auto screen gets the first ongoing period's number as startNO.
                        if (R.id.tv_opt5 == id && ongoingItems.size() > 0) {
                            Intent intent = new Intent();
                            intent.putExtra("startNO",ongoingItems.get(0).getPeriodNO());
                            intent.setClass(QuizHomeFragment.this, QuizAutoActivity.class);
                            startActivity(intent);
                        }
                    }
                });
            }
            popupWindow.setAnimationStyle(-1);
            popupWindow.showAsDropDown(mVPopLocation);
        } else {
            popupWindow.dismiss();
        }
    }

}
