/*
 * Shows a red-packet leaderboard for one selected day. The screen has a horizontal strip of date
 * cells, a header line with the user's own place and total, and a list of ranked users.
 * Pull-to-refresh, or tapping a date (which calls autoRefresh), runs loadRankList, which sends
 * selectedDate to the rewardCharts API. The response fills rankList and the user's figures,
 * rebuilds the date strip from today_time and before_number, and creates a new list adapter.
 * loadData must run before any refresh, since it adds the list header and installs the refresh
 * handler.
 */
package com.alvatix.juxiangyou.ui.redpackettop;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.alvatix.juxiangyou.BaseFragment;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.adapter.BaseListAdapter;
import com.alvatix.juxiangyou.adapter.ItemHolder;
import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.api.HttpCallback;
import com.alvatix.juxiangyou.bean.RedPacketTopInfo;
import com.alvatix.juxiangyou.util.AnimUtil;
import com.alvatix.juxiangyou.util.FastJSONParser;
import com.alvatix.juxiangyou.util.ImageUtil;
import com.alvatix.juxiangyou.util.StringUtils;
import com.alvatix.juxiangyou.util.SystemTool;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RedPacketTopFragment extends BaseFragment {
    @Bind(R.id.jazzyListView)
    ListView vListView;
    @Bind(R.id.ptrClassicFrameLayout)
    PtrClassicFrameLayout vPtrClassicFrameLayout;
    @Bind(R.id.grid)
    GridView vGridView;
    @Bind(R.id.horizontalScrollView)
    HorizontalScrollView vHorizontalScrollView;
    @Bind(R.id.iv_data_null)
    ImageView iv_data_null;
    /**
     * Created on the first showDates call and reused afterwards; later calls only notify it.
     */
    BaseListAdapter<HashMap<String, String>> dateAdapter;
    String dateFormat = "yyyy/MM/dd";
    TextView tvRedTopMsg;
    View headView = null;
    View viewWire;
    private List<RedPacketTopInfo> rankList = new ArrayList<RedPacketTopInfo>();
    /**
     * Stays -1 until a date is tapped, so no past cell is highlighted. The last cell, today, is
     * highlighted in every case.
     */
    int selectedIndex = -1;
    /**
     * Set to todayTime after the first response, or to a seconds-since-epoch string after a date
     * tap. It is sent with every rank request.
     */
    String selectedDate = "";
    String myPlace = "";
    long rewardValue = 0;
    String todayTime = "";
    /**
     * A server value from 5 to 10 sets how many past days are shown; any other value falls back to
     * 10.
     */
    int beforeNumber = 10;
    Boolean firstLoad = true;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_redpacket_top_fragment, container, false);
    }

    @Override
    protected void loadData() {
        headView = getActivity().getLayoutInflater().inflate(R.layout.activity_redpacket_top_fragment_head, null);
        tvRedTopMsg = (TextView) headView.findViewById(R.id.tv_red_top_msg);
        viewWire = headView.findViewById(R.id.view_wire);
        // The header goes in before showRankList sets any adapter, which older ListView versions
        // require.
        vListView.addHeaderView(headView);
        vPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadRankList();
            }
        });
        SystemTool.setUpPullToRefreshConfig(getActivity(), vPtrClassicFrameLayout);
    }

    /**
     * Sizes the grid to hold every date cell in one row inside the horizontal scroller.
     */
    private void showDates(ArrayList<HashMap<String, String>> list) {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int size = list.size();
        // Each column is a fifth of the screen width, so about five dates fit on screen. Example:
        // 1080 px wide gives 216 px columns; 8 cells give a grid of (216 + 1) × 8 = 1736 px, where
        // the extra pixel is the 1 px spacing.
        int columnWidth = dm.widthPixels / 5;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((columnWidth + 1) * size, ViewGroup.LayoutParams.WRAP_CONTENT);
        vGridView.setLayoutParams(params);
        vGridView.setColumnWidth(columnWidth);// 设置列表项宽
        vGridView.setHorizontalSpacing(1); // 设置列表项水平间距

        // NO_STRETCH keeps each column at the fixed width instead of widening columns to fill the
        // row.
        vGridView.setStretchMode(GridView.NO_STRETCH);
        vGridView.setNumColumns(size); // 设置列数量=列表集合数
        vGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        /**
         *  动态生成需要显示的列*
         * */
        if (dateAdapter == null) {
            dateAdapter = new BaseListAdapter<HashMap<String, String>>(getActivity(), list, R.layout.activity_redpacket_top_fragment_date_item) {
                @Override
                public void bindView(ItemHolder holder, final HashMap<String, String> item, final int position) {
                    View layout = holder.getView(R.id.lyaout);
                    TextView weekTv = holder.getView(R.id.tv_week);
                    TextView dayTv = holder.getView(R.id.tv_day);
                    //获取item中的月/日
                    String date = item.get("date").substring(5, item.get("date").length());
                    // The last cell is always today: it keeps the highlight colour and shows
                    // "today" in place of a weekday.
                    if (position == getCount() - 1) {//设置今天的布局
                        layout.setBackgroundColor(getResources().getColor(R.color.bg_color));
                        weekTv.setText(date);

                        dayTv.setText("今天");
                    } else {
                        if (selectedIndex == position) {
                            layout.setBackgroundColor(getResources().getColor(R.color.bg_color));
                        } else {
                            layout.setBackgroundColor(getResources().getColor(R.color.bg_white));
                        }
                        weekTv.setText(date);
                        dayTv.setText(StringUtils.getWeek(item.get("date")));
                    }
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                selectedIndex = position;
                                // Centres the tapped cell in the scroller: its left edge minus
                                // half the spare width. Example: left 650, scroller 1080, cell 216
                                // gives 650 − 432 = 218.
                                int scrollX = v.getLeft() - (vHorizontalScrollView.getWidth() - v.getWidth()) / 2;
                                vHorizontalScrollView.smoothScrollTo(scrollX, 0);
                                // The date is parsed in the default time zone and sent as whole
                                // seconds. autoRefresh then triggers onRefreshBegin, which reloads
                                // the ranking for this date.
                                long time = new SimpleDateFormat(dateFormat)
                                        .parse(item.get("date")).getTime();
                                selectedDate = time / 1000 + "";
                                vPtrClassicFrameLayout.autoRefresh();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            };
            vGridView.setAdapter(dateAdapter);
        } else {
            dateAdapter.notifyDataSetChanged();
        }
    }

    private void loadRankList() {
        ApiClient.getInstance().rewardCharts(getActivity(), new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                JSONObject object = JSONObject.parseObject(response);
                JSONObject jsonObject = object.getJSONObject("data");
                // A missing or empty data object leaves all previous state in place; onFinish
                // still stops the refresh spinner.
                if (jsonObject == null || jsonObject.isEmpty()) return;
                JSONArray jsonArray = jsonObject.getJSONArray("list");
                rankList = FastJSONParser.getBeanList(jsonArray.toJSONString(), RedPacketTopInfo.class);
                myPlace = jsonObject.getString("places");
                rewardValue = jsonObject.getLong("rewardValue");
                todayTime = jsonObject.getString("today_time");
                beforeNumber = jsonObject.getInteger("before_number");
                // Example: before_number 7 shows 7 past days; 3 or 12 falls back to 10.
                if (beforeNumber >= 5 && beforeNumber <= 10) {
                    showDates(StringUtils.getDate(todayTime, beforeNumber));
                } else {
                    showDates(StringUtils.getDate(todayTime, 10));
                }
                // The first response makes today the selected date. After 800 ms the strip is
                // scrolled fully right to reveal today's cell, and only then is firstLoad cleared.
                if (firstLoad) {
                    selectedDate = todayTime;
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            vHorizontalScrollView.fullScroll(View.FOCUS_RIGHT);
                            firstLoad = false;
                        }
                    }, 800);
                }
                tvRedTopMsg.setVisibility(View.VISIBLE);
                String rank = "我的排名:" + myPlace + "名｜总计发红包" + StringUtils.toAmericanNumberString(rewardValue + "") + "U币";
                // A place of "0" with a total of 0 means the user is not ranked, so a short
                // message replaces the summary.
                if (myPlace.equals("0") && (rewardValue + "").equals("0")) {
                    rank = "暂未上榜";
                }
                tvRedTopMsg.setText(rank);
                showRankList();
                // Today hides the empty-state image. For a past date the image shows "no data"
                // when the list is empty (the header line is hidden too) or "finished" otherwise.
                // The image is scaled 1.5× and fades in over 1500 ms.
                if (todayTime.equals(selectedDate)) {
                    iv_data_null.setVisibility(View.GONE);
                } else {
                    if (rankList.size() == 0) {
                        iv_data_null.setImageBitmap(ImageUtil.big(BitmapFactory.decodeResource(getResources(), R.mipmap.data_null), 1.5));
                        tvRedTopMsg.setVisibility(View.GONE);
                    } else {
                        iv_data_null.setImageBitmap(ImageUtil.big(BitmapFactory.decodeResource(getResources(), R.mipmap.bonus_finish), 1.5));
                    }
                    AnimUtil.setShowAnimation(iv_data_null, 1500);
                }
                tvRedTopMsg.setText(rank);
            }

            @Override
            public void onFinish() {
                // Ends the pull-to-refresh animation started by a pull or by autoRefresh.
                vPtrClassicFrameLayout.refreshComplete();
                super.onFinish();
            }

        }, selectedDate);

    }
    /**
     * Builds a fresh adapter over the current rankList on every load instead of updating an
     * existing one.
     */
    private void showRankList() {
        BaseListAdapter<RedPacketTopInfo> adapter = new BaseListAdapter<RedPacketTopInfo>(getActivity(), rankList, R.layout.activity_invite_page_item) {
            @Override
            public void bindView(ItemHolder holder, RedPacketTopInfo item, int position) {
                View layout = holder.getView(R.id.layout);
                layout.setBackgroundColor(getResources().getColor(R.color.white));
                ImageView icon = holder.getView(R.id.item_icon);
                TextView name = holder.getView(R.id.item_name);
                TextView msg = holder.getView(R.id.item_msg);
                final TextView money = holder.getView(R.id.item_money);
                final TextView date = holder.getView(R.id.item_date);
                ImageView rankIncome = holder.getView(R.id.iv_rank_income);
                // The money field stays hidden; the reward amount is shown in the date field
                // instead.
                money.setVisibility(View.INVISIBLE);
                // rank badge images have consecutive resource ids (50 of them)
                rankIncome.setImageResource(position < 50 ? R.mipmap.ic_rank_top_1 + position : 0);
                name.setText(item.getUserNick());
                // Html.fromHtml reads these font colours as signed decimal ARGB integers. Amounts
                // are formatted with thousands separators.
                String strMsg = "<font color=\"-6710887\">总计送红包</font>"
                        + "<font color=\"-1359555\">"
                        + StringUtils.toAmericanNumberString(item.getReward_value())
                        + "</font><font color=\"-6710887\">U币</font>";
                msg.setText(Html.fromHtml(strMsg));
                String strMoney = "<font color=\"-6710887\">" + "奖励" + "</font>"
                        + "<font color=\"-1359555\">"
                        + StringUtils.toAmericanNumberString(item.getReward())
                        + "</font><font color=\"-6710887\">元" + "</font>";
                date.setText(Html.fromHtml(strMoney));
                // The avatar path from the item is appended to a fixed server prefix. The default
                // avatar shows while loading and on error.
                Glide.with(activity).load("http://s.appserver.example/" + item.getUserAvatar())
                        .error(R.mipmap.icon_avatar_default)
                        .placeholder(R.mipmap.icon_avatar_default)
                        .centerCrop()
                        .crossFade()
                        .into(icon);

            }


        };

        // Replacing the adapter keeps the header view added in loadData.
        vListView.setAdapter(adapter);
    }


}
