/*
 * Shows a list of money-making tasks that has two modes. On load, a server call fills a default
 * list: one entry-point item first, then one entry per wall. It also stores server-defined fixed
 * tasks. Tapping the entry-point item switches to mode 1. In that mode a pull-to-refresh fetches
 * mission tasks, puts the fixed tasks in front of them, and shows that list. restoreDefaultTasks
 * switches back to the default list. One adapter is created on first display and then reused, with
 * its data swapped between lists.
 */
package com.alvatix.juxiangyou.ui.money.speed;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.alvatix.juxiangyou.bean.MoneySpeedInfo;
import com.alvatix.juxiangyou.bean.WallEnum;
import com.alvatix.juxiangyou.database.GlobalInfoBusiness;
import com.alvatix.juxiangyou.ui.view.AutoScrollListView;
import com.alvatix.juxiangyou.ui.view.FootView;
import com.alvatix.juxiangyou.ui.view.RoundImageView;
import com.alvatix.juxiangyou.util.FastJSONParser;
import com.alvatix.juxiangyou.util.SystemTool;
import com.alvatix.juxiangyou.util.TextUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The fields loadedTasks, defaultTasks, fixedTasks and adapter are shared between the network
 * callbacks, the pull handler and the row click listeners, all of which read and change them.
 */
public class MoneySpeedFragment extends BaseFragment {

    @Bind(R.id.tv_warn)
    TextView tvWarn;

    @Bind(R.id.listview)
    AutoScrollListView vListView;

    @Bind(R.id.ptrClassicFrameLayout)
    PtrClassicFrameLayout vPtrClassicFrameLayout;

    /**
     * Created once by showTasks. It then shows either defaultTasks (mode 0) or loadedTasks (mode
     * 1).
     */
    BaseListAdapter<MoneySpeedInfo> adapter;

    /**
     * 加载任务
     */
    List<MoneySpeedInfo> loadedTasks = new ArrayList<>();
    /**
     * 默认项目
     */
    List<MoneySpeedInfo> defaultTasks = new ArrayList<>();
    /**
     * 写死项目
     */
    List<MoneySpeedInfo> fixedTasks = new ArrayList<>();

    /**
     * Read in loadUserInfo and later passed to SystemTool.showWalls when a wall row is tapped.
     */
    private String userId;
    /**
     * 墙
     */
    private String[] wallNames = {"有米赚钱频道", "多盟赚钱频道", "点乐赚钱频道", "大头鸟赚钱频道", "贝多赚钱频道",
            "点入赚钱频道", "果盟赚钱频道", "点财赚钱频道"};
    /**
     * Index i in wallNames, wallIntros, wallRewards, wallIcons and WallEnum.values() together
     * describes one wall row. All four arrays hold 8 entries, and loadDefaultTasks walks them by
     * wallNames.length.
     */
    private String[] wallIntros = {
            "超给力 单任务0.5-2元", "单价高 单任务0.5-2元", "任务多 单任务0.5-2元", "产品优 单任务0.5-2元",
            "钱多多 单任务0.5-2元", "嗨翻天 单任务0.5-2元", "结算快 单任务0.5-2元", "任务多 单任务0.5-2元"};
    private String[] wallRewards = {"+500元","+400元","+300元","+300元","+200元","+200元","+200元","+200元"};
    private int[] wallIcons = {
            R.mipmap.icon_ym, R.mipmap.icon_dm, R.mipmap.icon_dl,
            R.mipmap.icon_dtn, R.mipmap.icon_beiduo, R.mipmap.icon_dr, R.mipmap.icon_guomeng,
            R.mipmap.icon_diancai};
    /**
     * 0 初始，1 列表详情模式
     */
    private int mode = 0;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_money_speediness, container, false);
    }

    @Override
    protected void loadData() {
        loadUserInfo();
        // Colours characters 0 to 15 of the warning text red.
        TextUtil.setTextColour(tvWarn, 0, 15, getResources().getColor(R.color.red));
        // Neither list is paged, so the footer is fixed in its no-more state.
        vListView.getFootView().setFootState(FootView.LOAD_NO_MORE);
        vPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pulling only reloads in mode 1. In mode 0 the refresh ends at once. Clearing
                // loadedTasks first keeps repeated refreshes from adding the same tasks twice.
                if(mode == 1) {
                    loadedTasks.clear();
                    loadTasks();
                }else{
                    vPtrClassicFrameLayout.refreshComplete();
                }
            }
        });
    }

    private void loadUserInfo() {
        userId = GlobalInfoBusiness.getInstance(activity).find().getUid();
        loadDefaultTasks();
    }

    private void loadTasks() {
        ApiClient.getInstance().missionIndex(activity, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                JSONArray taskArray = JSONObject.parseObject(json).getJSONArray("data");
                List<MoneySpeedInfo> netTasks = FastJSONParser.getBeanList(taskArray.toJSONString(), MoneySpeedInfo.class);
                // Orders by MoneySpeedInfo's own compareTo before in-progress tasks are moved.
                Collections.sort(netTasks);

                // 进行中的任务移到最前
                for (int i=0; i<netTasks.size(); i++){
                    // Each status-1 task is moved to index 0, which shifts the earlier items right
                    // by one, so nothing is skipped. Example: sorted [a(0), b(1), c(1)]. At i=1
                    // this gives [b, a, c], and at i=2 it gives [c, b, a], so in-progress tasks
                    // end up in front in reverse sorted order.
                    MoneySpeedInfo item = netTasks.get(i);
                    if(item.getStatus() == 1){
                        netTasks.remove(i);
                        netTasks.add(0, item);
                    }
                }
                loadedTasks.addAll(netTasks);
                // Fixed tasks go in front of the sorted server tasks, and they appear only in this
                // list.
                loadedTasks.addAll(0, fixedTasks);
                showTasks(loadedTasks);
            }

            @Override
            public void onFailure() {
                // A failed fetch only ends the pull animation. The list on screen stays as it was.
                if (vPtrClassicFrameLayout != null)
                    vPtrClassicFrameLayout.refreshComplete();
            }
        });
    }

    private void loadDefaultTasks() {
        //写死项目
        ApiClient.getInstance().fixedTask(activity, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                JSONArray taskArray = JSONObject.parseObject(json).getJSONArray("data");
                List<MoneySpeedInfo> netTasks = new ArrayList<>();

                // This entry-point row is recognised in the click handler by its icon,
                // R.mipmap.ic_launcher. Status -1 gives it no status suffix.
                MoneySpeedInfo item = new MoneySpeedInfo();
                item.setTask_name("快速赚钱渠道");
                item.task_icon_res = R.mipmap.ic_launcher;
                item.setPrice("6000000");
                item.setStatus(-1);
                item.setTask_introduction("优质赚钱渠道");
                // Inserted at 0 so it stays ahead of the wall rows that are appended below.
                defaultTasks.add(0, item);

                // Each server object becomes a fixed task with status -1. Clicks send it to
                // MoneySpeedDataActivity.
                for(int i=0; i<taskArray.size(); i++){
                    JSONObject obj = taskArray.getJSONObject(i);
                    String icon = obj.getString("icon");
                    String name = obj.getString("name");
                    String intro = obj.getString("descripition");
                    String reward = obj.getString("content_img");
                    String price = obj.getString("price");
                    String url = obj.getString("url");

                    item = new MoneySpeedInfo();
                    item.setTask_icon(icon);
                    item.setTask_name(name);
                    item.setTask_introduction(intro);
                    item.setAffixStr(reward);
                    item.setPrice(price);
                    item.setDownload_url(url);
                    item.setIsFixedTask(true);
                    item.setStatus(-1);
                    netTasks.add(item);
                }
                // Stored for later. These tasks are shown only once loadTasks puts them in front
                // of loadedTasks.
                fixedTasks.addAll(0, netTasks);

                for(int i=0; i<wallNames.length; i++){
                    item = new MoneySpeedInfo();
                    item.setTask_name(wallNames[i]);
                    item.setTask_icon_res(wallIcons[i]);
                    item.setTask_introduction(wallIntros[i]);
                    // Takes the enum constant at the same index, so WallEnum must have at least as
                    // many constants as wallNames has entries.
                    item.setWallEnum(WallEnum.values()[i]);
                    item.setAffixStr(wallRewards[i]);
                    item.setStatus(-1);
                    defaultTasks.add(item);
                }
                showTasks(defaultTasks);
            }
        });
    }

    private void showTasks(final List<MoneySpeedInfo> adapterList) {
        if (adapter == null) {
            // The first call always starts the adapter on defaultTasks, whatever list was passed.
            // Later calls swap in adapterList.
            adapter = new BaseListAdapter<MoneySpeedInfo>(activity, defaultTasks, R.layout.activity_money_speediness_item) {
                @Override
                public void bindView(ItemHolder helper, final MoneySpeedInfo item, int position) {
                    View layout = helper.getView(R.id.layout);
                    TextView title = helper.getView(R.id.item_name);
                    TextView msg = helper.getView(R.id.item_msg);
                    TextView money = helper.getView(R.id.item_money);
                    RoundImageView icon = helper.getView(R.id.item_icon);
                    ImageView sign = helper.getView(R.id.item_image);
                    sign.setVisibility(View.GONE);
                    money.setBackgroundResource(R.mipmap.icon_mark);
                    // Status 0 to 3 adds a bracketed label and picks a colour. Any other status,
                    // such as the -1 used for entry, wall and fixed rows, adds nothing.
                    final StringBuffer sb = new StringBuffer(item.getTask_name());
                    int status = item.getStatus();
                    int color = 0;
                    if (status == 0) {
                        sb.append("（未领取）");
                        color = getActivity().getResources().getColor(R.color.red);
                    } else if (status == 1) {
                        sb.append("（任务中）");
                        color = getActivity().getResources().getColor(R.color.orange);
                    } else if (status == 2) {
                        sb.append("（已完成）");
                        color = getActivity().getResources().getColor(R.color.green);
                    } else if (status == 3) {
                        sb.append("（已到量）");
                        color = getActivity().getResources().getColor(R.color.green);
                    }
                    // Marks the text between the last full-width brackets, e.g. "A（任务中）" gives
                    // start 2 and end 5. With no suffix, lastIndexOf returns -1, so start is 0 and
                    // no colour is applied.
                    int start = sb.lastIndexOf("（") + 1;
                    int end = sb.lastIndexOf("）");
                    // 显示金额
                    if(item.getWallEnum() != null)
                        money.setText(item.getAffixStr());
                    else
                        money.setText("+" + SystemTool.convertUcoinToRMB(item.getPrice()) + "元");

                    // A nonzero resource id means a bundled icon. Otherwise the icon path is
                    // appended to the CDN base URL. Both paths fall back to the default avatar.
                    if(item.getTask_icon_res() != 0){
                        Glide.with(activity).load(item.getTask_icon_res()).error(R.mipmap.icon_avatar_default)
                                .placeholder(R.mipmap.icon_avatar_default).into(icon);
                    }else{
                        // 图标
                        Glide.with(activity).load("http://cdn.example/" + item.getTask_icon()).error(R.mipmap.icon_avatar_default)
                                .placeholder(R.mipmap.icon_avatar_default).into(icon);
                    }

                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Routing order matters. Fixed tasks are checked first, then walls,
                            // then the entry-point row by its icon. Anything left over is a
                            // mission task and opens the detail screen.
                            if (item.isFixedTask()) {
                                Intent intent = new Intent(activity, MoneySpeedDataActivity.class);
                                intent.putExtra("item", item);
                                startActivity(intent);
                            } else {
                                if(item.getWallEnum() != null){
                                    SystemTool.showWalls(activity, userId, item.getWallEnum());
                                }else{
                                    if(item.task_icon_res == R.mipmap.ic_launcher){
                                        mode = 1;
                                        // On first entry autoRefresh runs onRefreshBegin, which
                                        // loads because mode is already 1. After that the cached
                                        // loadedTasks list is shown without another request.
                                        if(loadedTasks.size() == 0)
                                            vPtrClassicFrameLayout.autoRefresh();
                                        else
                                            showTasks(loadedTasks);
                                    }else{
                                        Intent intent = new Intent();
                                        intent.putExtra("item", item);
                                        intent.setClass(activity, MoneySpeedDataActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            }
                        }
                    });
                    msg.setText(item.getTask_introduction());
                    title.setText(sb);
                    title.setTextColor(Color.BLACK);
                    // Skips colouring when there is no label, because lastIndexOf gave -1 and so
                    // start is 0.
                    if (start == 0 || end == 0) {
                    } else {
                        TextUtil.setTextColour(title, start, end, color);
                    }
                }
            };
            vListView.setAdapter(adapter);

        } else {

            adapter.setData(adapterList);
            adapter.notifyDataSetChanged();
        }
        // Ends any running pull animation after both the create path and the update path.
        vPtrClassicFrameLayout.refreshComplete();
    }

    /**
     * Returns true only when it switched mode 1 back to the default list. It returns false when
     * already in mode 0 or before the adapter exists.
     */
    public boolean restoreDefaultTasks(){
        if(adapter != null && defaultTasks != null && mode == 1){
            adapter.setData(defaultTasks);
            adapter.notifyDataSetChanged();
            mode = 0;
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Clears and drops the lists, adapter and wall arrays when the fragment is destroyed.
        super.onDestroy();
        if(loadedTasks != null){
            loadedTasks.clear();
            loadedTasks = null;
        }
        if(defaultTasks != null){
            defaultTasks.clear();
            defaultTasks = null;
        }
        if(fixedTasks != null){
            fixedTasks.clear();
            fixedTasks = null;
        }
        adapter = null;

        wallNames = null;
        wallIntros = null;
        wallRewards = null;
        wallIcons = null;
    }
}
