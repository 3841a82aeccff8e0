/*
 * Shows a weekly promoter ranking fetched from the server. Pull-to-refresh calls loadCharts, which
 * parses each weekly chart into chartData, sets selectedIndex to the server's current week, builds
 * one date tab per chart and lists the current week's rows. Tapping a tab sets selectedIndex and
 * lists that week's chart. showData compares selectedIndex with currentIndex: a past week with
 * rows gets a bonus-finished image, and any week without rows gets an empty-data image. Both
 * adapters are created on first use and then refilled with new data.
 */
package com.alvatix.juxiangyou.ui.redpackettop;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.BaseFragment;
import com.alvatix.juxiangyou.adapter.BaseListAdapter;
import com.alvatix.juxiangyou.adapter.ItemHolder;
import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.api.HttpCallback;
import com.alvatix.juxiangyou.util.ImageUtil;
import com.alvatix.juxiangyou.util.StringUtils;
import com.alvatix.juxiangyou.util.SystemTool;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class PromotersTopFragment extends BaseFragment {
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
     * The rank list adapter is created on the first showData call. Later calls hand it new rows,
     * so the list keeps one adapter.
     */
    private BaseListAdapter<HashMap<String, Object>> rankAdapter;
    private BaseListAdapter<HashMap<String, String>> dateAdapter;

    /**
     * selectedIndex is the tab being viewed, and currentIndex is the week the server marks as
     * current. Both are positions in chartData and in the tab list.
     */
    int selectedIndex = 0;
    int currentIndex = 0;

    /**
     * Holds one map per week, with that week's rows under the key "datas". It is cleared and
     * rebuilt on each load that returns data.
     */
    ArrayList<HashMap<String, Object>> chartData = new ArrayList<>();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_redpacket_top_fragment, container, false);
    }

    @Override
    protected void loadData() {

        // loadCharts is called only from here, so data arrives only when a refresh begins.
        vPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadCharts();
            }
        });

        // Applies the app's shared pull-to-refresh settings to the frame after the handler is
        // attached.
        SystemTool.setUpPullToRefreshConfig(getActivity(), vPtrClassicFrameLayout);
    }

    /**
     * Tab labels come from the four fixed entries below; only the first weekCount of them (one for
     * each weekly chart the server sent) stay. A tab's position is also its index into chartData.
     */
    private void buildDateTabs(int weekCount) {

        // Four fixed week labels, each with a date range. The loop below trims them to the number
        // of charts.
        ArrayList<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> firstWeek = new HashMap<>();
        firstWeek.put("week", "第一周");
        firstWeek.put("date", "10/23-10/30");
        datas.add(firstWeek);
        HashMap<String, String> secondWeek = new HashMap<>();
        secondWeek.put("week", "第二周");
        secondWeek.put("date", "10/31-11/07");
        datas.add(secondWeek);
        HashMap<String, String> thirdWeek = new HashMap<>();
        thirdWeek.put("week", "第三周");
        thirdWeek.put("date", "11/08-11/15");
        datas.add(thirdWeek);
        HashMap<String, String> fourthWeek = new HashMap<>();
        fourthWeek.put("week", "第四周");
        fourthWeek.put("date", "11/16-11/23");
        datas.add(fourthWeek);
        // Removes labels from the end. With 2 charts, only the first and second week remain; a
        // count of 4 or more keeps all four.
        while (datas.size() > weekCount) {
            datas.remove(datas.size() - 1);
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int size = datas.size();

        // Each tab is a quarter of the screen width. On a 1080-pixel-wide screen, that is 270
        // pixels.
        int itemwidth = metrics.widthPixels / 4;

        // Adds one pixel per tab for the 1-pixel horizontal spacing. Three 270-pixel tabs give a
        // width of 813, so the grid is sized to its tabs inside the horizontal scroller.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ((itemwidth + 1) * size), // 使用itemWidth * size,以计算GridView的总宽度
                LinearLayout.LayoutParams.WRAP_CONTENT);

        vGridView.setLayoutParams(params);
        vGridView.setColumnWidth(itemwidth);// 设置每个item的宽度
        vGridView.setHorizontalSpacing(1);// 设置每行item的间隔.
        vGridView.setStretchMode(GridView.NO_STRETCH);
        // Uses one column per tab, so all tabs sit on a single row.
        vGridView.setNumColumns(size); // 设置列表项数量，也就是一个有多少个item.
        vGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        // The first call creates the tab adapter. Later calls pass it the new label list and
        // redraw.
        if (dateAdapter == null) {
            dateAdapter = new BaseListAdapter<HashMap<String, String>>(getActivity(), datas, R.layout.activity_redpacket_top_fragment_date_item) {
                @Override
                public void bindView(ItemHolder vh, final HashMap<String, String> item, final int position) {

                    View layout = vh.findView(R.id.lyaout);
                    TextView tv_week = vh.findView(R.id.tv_week);
                    TextView tv_day = vh.findView(R.id.tv_day);

                    // Highlights the tab whose position equals selectedIndex. Every other tab gets
                    // the white background.
                    if (selectedIndex == position) {
                        layout.setBackgroundColor(getResources().getColor(R.color.bg_color));
                    } else {
                        layout.setBackgroundColor(getResources().getColor(R.color.bg_white));
                    }

                    tv_week.setText(item.get("week"));
                    tv_day.setText(item.get("date"));

                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectedIndex = position;
                            // The position indexes chartData, which has a chart for every tab.
                            showData((ArrayList<HashMap<String, Object>>) chartData.get(position).get("datas"));
                            // Rebinds every tab so the highlight moves to the tapped one.
                            notifyDataSetChanged();
                        }
                    });
                }
            };
            vGridView.setAdapter(dateAdapter);
        } else {
            dateAdapter.setData(datas);
            dateAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Requests the charts and rebuilds chartData, the tabs and the list from the response. The
     * callback's onFinish closes the pull indicator.
     */
    private void loadCharts() {
        ApiClient.getInstance().promoterCharts(getActivity(), new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                JSONObject dataJson = JSONObject.parseObject(data).getJSONObject("data");
                // A missing or empty data object leaves chartData, the tabs and the list as they
                // were.
                if (dataJson != null && !dataJson.isEmpty()) {
                    // The server's "current" value picks the week shown and highlighted after
                    // loading. It must be present and must fall within the charts array.
                    currentIndex = dataJson.getInteger("current");
                    JSONArray chartJsonArray = dataJson.getJSONArray("charts");
                    // Cleared only once data has arrived, so a response without data keeps the
                    // previous weeks.
                    chartData.clear();
                    // Each element of "charts" is an array of rows. Week i's rows go to chartData
                    // position i, which matches tab position i.
                    for (int i = 0; i < chartJsonArray.size(); i++) {
                        ArrayList<HashMap<String, Object>> datas = new ArrayList<HashMap<String, Object>>();
                        JSONArray rowArray = chartJsonArray.getJSONArray(i);
                        for (int j = 0; j < rowArray.size(); j++) {
                            JSONObject itemJsonObject = rowArray.getJSONObject(j);
                            // Copies five string fields per row. The rank list later calls
                            // toString on nick, number, reward and avatar, so those must be
                            // present in each row.
                            HashMap<String, Object> item = new HashMap<>();
                            item.put("number", itemJsonObject.getString("number"));//人数
                            item.put("userID", itemJsonObject.getString("userID"));//用户id
                            item.put("userAvatar", itemJsonObject.getString("userAvatar"));//头像
                            item.put("userNick", itemJsonObject.getString("userNick"));//昵称
                            item.put("reward", itemJsonObject.getString("reward"));//奖励
                            datas.add(item);
                        }
                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("datas", datas);
                        chartData.add(hashMap);
                    }

                    // Set before the tabs are built, so the current week's tab is highlighted and
                    // showData treats it as the current week.
                    selectedIndex = currentIndex;
                    buildDateTabs(chartJsonArray.size());
                    // Because selectedIndex now equals currentIndex, the overlay image is hidden
                    // unless this week has no rows.
                    showData((ArrayList<HashMap<String, Object>>) chartData.get(currentIndex).get("datas"));

                }
            }

            @Override
            public void onFinish() {
                // Ends the pull-to-refresh animation once the request callback finishes.
                vPtrClassicFrameLayout.refreshComplete();
                super.onFinish();
            }
        });
    }

    /**
     * Chooses the overlay image from the row count and the selected week, then loads the rows into
     * the rank list.
     */
    private void showData(ArrayList<HashMap<String, Object>> datas) {

        // Rows in the current week show no image. Rows in another week show the bonus-finished
        // image. No rows show the empty-data image, whichever week is selected.
        if (datas.size() != 0) {
            if (selectedIndex == currentIndex) {
                iv_data_null.setVisibility(View.GONE);
            } else {
                iv_data_null.setVisibility(View.VISIBLE);
                // Both overlay images are decoded from resources and passed with 1.5 to
                // ImageUtil.big before display.
                iv_data_null.setImageBitmap(ImageUtil.big(BitmapFactory.decodeResource(getResources(), R.mipmap.bonus_finish), 1.5));
            }
        } else {
            iv_data_null.setVisibility(View.VISIBLE);
            iv_data_null.setImageBitmap(ImageUtil.big(BitmapFactory.decodeResource(getResources(), R.mipmap.data_null), 1.5));
        }

        if (rankAdapter == null) {
            rankAdapter = new BaseListAdapter<HashMap<String, Object>>(getActivity(), datas, R.layout.activity_invite_page_item) {
                @Override
                public void bindView(ItemHolder vh, HashMap<String, Object> item, int position) {

                    View layout = vh.findView(R.id.layout);
                    layout.setBackgroundColor(getResources().getColor(R.color.white));
                    ImageView item_icon = vh.findView(R.id.item_icon);
                    TextView item_name = vh.findView(R.id.item_name);
                    TextView item_msg = vh.findView(R.id.item_msg);
                    TextView item_money = vh.findView(R.id.item_money);
                    TextView item_date = vh.findView(R.id.item_date);
                    ImageView iv_rank_income = vh.findView(R.id.iv_rank_income);

                    // Hides the money field; the reward is shown in item_date instead.
                    item_money.setVisibility(View.INVISIBLE);

                    //名次图标按位置依次排列（只有前 50 名有图标）
                    iv_rank_income.setImageResource(position < 50 ? R.mipmap.ic_rank_top_1 + position : 0);

                    item_name.setText(item.get("userNick").toString());
                    // Builds the "总计推荐 N 人" line. The count is passed through
                    // StringUtils.toAmericanNumberString and set in a second font color between
                    // the grey label parts.
                    String msg = "<font color=\"-6710887\">" + "总计推荐" + "</font>"
                            + "<font color=\"-1359555\">" + StringUtils.toAmericanNumberString(item.get("number").toString()) + "</font>"
                            + "<font color=\"-6710887\">" + "人" + "</font>";
                    item_msg.setText(Html.fromHtml(msg));

                    // Builds the reward line the same way, with "奖励" before and "元" after the
                    // amount, and places it in item_date.
                    String date = "<font color=\"-6710887\">" + "奖励" + "</font>"
                            + "<font color=\"-1359555\">" + StringUtils.toAmericanNumberString(item.get("reward").toString()) + "</font>"
                            + "<font color=\"-6710887\">" + "元" + "</font>";
                    item_date.setText(Html.fromHtml(date));
                    //默认头像
                    Glide.with(activity).load("http://uploads.example/" + item.get("userAvatar").toString())
                            .error(R.mipmap.icon_avatar_default)
                            .placeholder(R.mipmap.icon_avatar_default)
                            .centerCrop()
                            .crossFade()
                            .into(item_icon);
                }
            };
            // Set only once. Later calls refill the same adapter through setData.
            vListView.setAdapter(rankAdapter);
        } else {
            rankAdapter.setData(datas);
            rankAdapter.notifyDataSetChanged();
        }
    }

}
