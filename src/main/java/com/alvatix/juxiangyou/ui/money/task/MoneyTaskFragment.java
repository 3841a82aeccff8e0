/*
 * Shows a fixed list of six earning channels, each row built from parallel arrays of titles, task
 * blurbs, reward labels and icons. loadData reads the stored global user info and packs each title
 * and blurb into a map. It hands these maps to a list adapter, whose bindView fills each row and
 * takes the remaining per-row values from the arrays by position. Tapping a row opens the offer
 * wall chosen by that position for the stored user id and logs an analytics event. The arrays are
 * matched only by index, so they must keep the same order and enough entries.
 */
package com.alvatix.juxiangyou.ui.money.task;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.alvatix.juxiangyou.BaseFragment;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.adapter.BaseListAdapter;
import com.alvatix.juxiangyou.adapter.ItemHolder;
import com.alvatix.juxiangyou.bean.GlobalInfoBean;
import com.alvatix.juxiangyou.bean.WallEnum;
import com.alvatix.juxiangyou.database.GlobalInfoBusiness;
import com.alvatix.juxiangyou.ui.view.ElasticListView;
import com.alvatix.juxiangyou.util.SystemTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MoneyTaskFragment extends BaseFragment {

    /**
     * Filled by the generated binder; loadData sets this list's adapter, so binding must already
     * have happened when it runs.
     */
    @Bind(R.id.jazzyListView)
    ElasticListView vListView;

    /**
     * Read in loadData; the click handler uses only its uid.
     */
    private GlobalInfoBean globalInfo;

    private String[] channelNames = {"有米赚钱频道", "点入赚钱频道", "点乐赚钱频道",
            "多盟赚钱频道", "大头鸟赚钱频道", "贝多赚钱频道"};
    private String[] taskMsgs = {"超给力 单任务0.5-2元",
            "单价高 单任务0.5-2元",
            "任务多 单任务0.5-2元",
            "钱多多 单任务0.5-2元",
            "钱多多 单任务0.5-2元",
            "嗨翻天 单任务0.5-2元"
    };
    private String[] rewardTexts = {"+500元", "+400元", "+300元", "+300元", "+200元", "+200元"};
    /**
     * bindView indexes this array and rewardTexts with the row position, so both need at least
     * channelNames.length entries or binding throws ArrayIndexOutOfBoundsException.
     */
    private int[] icons = new int[]{R.mipmap.icon_ym, R.mipmap.icon_dr, R.mipmap.icon_dl,
            R.mipmap.icon_dm, R.mipmap.icon_dtn, R.mipmap.icon_beiduo};

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup vg, Bundle bundle) {
        // attachToRoot is false, so the inflated layout is returned for the fragment host to
        // attach rather than added to vg here.
        return inflater.inflate(R.layout.activity_money_task, vg, false);
    }

    @Override
    protected void loadData() {
        globalInfo = GlobalInfoBusiness.getInstance(activity).find();

        List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        // channelNames sets the row count, so taskMsgs must be at least as long.
        for (int i = 0; i < channelNames.length; i++) {
            HashMap<String, String> map = new HashMap<>();
            map.put("name", channelNames[i]);
            map.put("msg", taskMsgs[i]);
            list.add(map);
        }


        // Each row map carries only name and msg; icon and reward come from the arrays by
        // position.
        BaseListAdapter<HashMap<String, String>> adapter = new BaseListAdapter<HashMap<String, String>>(activity, list, R.layout.activity_money_task_item) {
            @Override
            public void bindView(ItemHolder holder, HashMap<String, String> item, final int position) {
                View layout = holder.findView(R.id.layout);
                ImageView icon = holder.findView(R.id.item_icon);
                TextView name = holder.findView(R.id.item_name);
                TextView msg = holder.findView(R.id.item_msg);
                TextView money = holder.findView(R.id.item_money);
                layout.setBackgroundResource(R.drawable.item_style1);
                icon.setImageResource(icons[position]);
                money.setText(rewardTexts[position]);
                name.setText(item.get("name").toString());
                msg.setText(item.get("msg").toString());
                // bindView sets a new listener on every bind, and it captures the final position,
                // so a reused row view always opens the channel it currently shows.
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Positions 0 to 5 each map to a wall type and an event id string, with
                        // positions 2 and 4 both opening the DIANLE wall but logging different
                        // ids; any other position does nothing.
                        switch (position) {
                            case 0:
                                SystemTool.showWalls(activity, globalInfo.getUid(), WallEnum.YOUMI);
                                com.umeng.analytics.MobclickAgent.onEvent(activity, "1001");
                                break;
                            case 1:
                                SystemTool.showWalls(activity, globalInfo.getUid(), WallEnum.DIANRU);
                                com.umeng.analytics.MobclickAgent.onEvent(activity, "1004");
                                break;
                            case 2:
                                SystemTool.showWalls(activity, globalInfo.getUid(), WallEnum.DIANLE);
                                com.umeng.analytics.MobclickAgent.onEvent(activity, "1003");
                                break;
                            case 3:
                                SystemTool.showWalls(activity, globalInfo.getUid(), WallEnum.DUOMENG);
                                com.umeng.analytics.MobclickAgent.onEvent(activity, "1002");
                                break;
                            case 4:
                                SystemTool.showWalls(activity, globalInfo.getUid(), WallEnum.DIANLE);
                                com.umeng.analytics.MobclickAgent.onEvent(activity, "1006");
                                break;
                            case 5:
                                SystemTool.showWalls(activity, globalInfo.getUid(), WallEnum.BEIDUO);
                                com.umeng.analytics.MobclickAgent.onEvent(activity, "1005");
                                break;
                        }
                    }
                });
            }
        };
        // The six rows appear once the adapter is attached; nothing here loads more rows later.
        vListView.setAdapter(adapter);
    }
}
