/*
 * Shows a paged list of red-packet claim records from the server and a button that opens a red
 * packet, then closes with a bottom animation. initViews adds a footer, wires the open button and
 * a scroll listener, and asks for the first page. Each successful response appends to packetList,
 * moves pageIndex on and refreshes one shared adapter. An idle scroll at the bottom requests the
 * next page, guarded by the loading flag, which onFinish clears. Opening a packet moves
 * progressButton through its progress values and, on success, posts true on the default EventBus
 * before finishing.
 */
package com.alvatix.juxiangyou.ui.dialog;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.BaseActivity;
import com.alvatix.juxiangyou.adapter.BaseListAdapter;
import com.alvatix.juxiangyou.adapter.ItemHolder;
import com.alvatix.juxiangyou.bean.RedPacketListInfo;
import com.alvatix.juxiangyou.api.HttpCallback;
import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.ui.view.RoundImageView;
import com.alvatix.juxiangyou.ui.view.progressdialog.CircularProgressButton;
import com.alvatix.juxiangyou.util.FastJSONParser;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RedPacketListDialog extends BaseActivity {

    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.tv_msg)
    TextView tvMsg;
    @Bind(R.id.iv_exit)
    ImageView ivExit;

    CircularProgressButton progressButton;

    /**
     * Next page number sent to the server, starting at 1; it moves on only when a response carries
     * a non-empty list.
     */
    int pageIndex = 1;
    /**
     * Position estimate from onScroll, compared with the adapter's last index to detect the bottom
     * of the list.
     */
    int lastVisibleItem = 0;
    BaseListAdapter<RedPacketListInfo> adapter = null;
    /**
     * Holds only the latest page; packetList gathers every page in arrival order.
     */
    List<RedPacketListInfo> newItems = new ArrayList<>();
    List<RedPacketListInfo> packetList = new ArrayList<>();
    /**
     * Set when a scroll-triggered load starts and cleared in onFinish, so further idle events at
     * the bottom start no second request.
     */
    Boolean loading = false;
    View footerView;

    @Override
    protected void initLayout() {
        setContentView(R.layout.view_redpack_list);
    }

    @Override
    public int getThemeColor() {
        return R.color.transparent;
    }

    @Override
    protected void initViews() {
        footerView = getLayoutInflater().inflate(R.layout.view_list_down, null);
        listview.addFooterView(footerView);

        progressButton = (CircularProgressButton) findViewById(R.id.circularButton1);
        progressButton.setIndeterminateProgressMode(true);
        progressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only progress at or below zero accepts a tap, which includes the -1 set on
                // failure, so a failed attempt can be retried while 50 (waiting) or 100 (done)
                // ignore taps.
                if (progressButton.getProgress() <= 0) {
                    progressButton.setProgress(0);
                    progressButton.setProgress(50);
                    // The open request starts 800 ms after the button enters its waiting state, on
                    // a handler tied to the calling thread's looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            receivePacket();
                        }
                    }, 800);
                }
            }
        });

        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // No adapter is set until the first page succeeds, so idle scrolling
                        // cannot start a load before then.
                        if (view.getAdapter() != null) {
                            int lastPosition = view.getAdapter().getCount() - 1;
                            if (lastVisibleItem >= lastPosition && !loading) {
                                //已经滚动到底部
                                footerView.setVisibility(View.GONE);
                                loading = true;
                                loadPacketList();
                            }
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Adds one past the visible range: with first visible 10 and 6 visible the value
                // is 17, so a load begins once the adapter's last position, footer included, is 17
                // or less.
                lastVisibleItem = firstVisibleItem + visibleItemCount + 1;
            }
        });

        loadPacketList();
    }

    @Override
    @OnClick({R.id.iv_exit})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_exit:
                finishWithBottomAnim();
                break;
        }
        // The view is still passed to the base class's onClick after the exit case.
        super.onClick(view);
    }

    /**
     * 请求红包领取列表
     */
    private void loadPacketList() {
        ApiClient.getInstance().requestRedPacketList(this, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                JSONObject jsonObject = JSONObject.parseObject(json.toString());

                JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                // When data is missing or empty, nothing is appended and the page number stays the
                // same.
                if (jsonObjectData == null || jsonObjectData.isEmpty())
                    return;

                // The header total is set only when the data text contains "count" after its first
                // character; otherwise tvMsg keeps its earlier text.
                if (jsonObjectData.toString().indexOf("count") > 0) {
                    String count = jsonObjectData.getString("count");
                    String total = jsonObjectData.getString("total");
                    tvMsg.setText("+" + total + "U币");
                }
                JSONArray jsonArray = jsonObjectData.getJSONArray("list");
                // Each page replaces newItems and is appended to packetList, which grows across
                // pages and is never cleared here.
                newItems = FastJSONParser.getBeanList(jsonArray.toJSONString(), RedPacketListInfo.class);
                packetList.addAll(newItems);
                // An empty accumulated list also clears the header message.
                if (packetList.size() == 0) tvMsg.setText("");
                // On an empty page pageIndex stays put, so the next bottom scroll asks for the
                // same page again.
                if (jsonArray.size() != 0) {
                    pageIndex++;
                }
                refreshAdapter();
            }

            @Override
            public void onFinish() {
                // Runs whatever the outcome, resetting the flag and hiding the footer so a later
                // scroll can load again.
                loading = false;
                footerView.setVisibility(View.GONE);
                super.onFinish();
            }

        }, pageIndex + "");
    }

    private void refreshAdapter() {
        // Built once, on the first successful response, over packetList; later calls only notify
        // it of the items appended since.
        if (adapter == null) {
            adapter = new BaseListAdapter<RedPacketListInfo>(this,
                    packetList, R.layout.view_redpack_list_item) {
                @Override
                public void bindView(ItemHolder holder, final RedPacketListInfo info, int position) {
                    holder.findView(R.id.layout);
                    RoundImageView icon = (RoundImageView) holder.findView(R.id.item_icon);
                    TextView name = (TextView) holder.findView(R.id.item_name);
                    TextView msg = (TextView) holder.findView(R.id.item_msg);
                    TextView money = (TextView) holder.findView(R.id.item_money);
                    TextView date = (TextView) holder.findView(R.id.item_date);

                    // create_at is read as seconds and multiplied by 1000 because Date takes
                    // milliseconds; a non-numeric value makes parseLong throw.
                    Date now = new Date(Long.parseLong(info.getCreate_at()) * 1000);
                    SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");

                    name.setText(info.getUserNick());
                    msg.setText("");
                    money.setText(info.getNumber());
                    date.setText(formatter.format(now));

                    // The avatar path is appended to a fixed host; the default avatar shows while
                    // loading and on error.
                    Glide.with(RedPacketListDialog.this)
                            .load("http://s.media-host.example/" + info.getUserAvatar())
                            .error(R.mipmap.icon_avatar_default)
                            .placeholder(R.mipmap.icon_avatar_default)
                            .centerCrop()
                            .crossFade()
                            .into(icon);
                }
            };
            listview.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 点击拆红包按钮
     */
    private void receivePacket() {
        ApiClient.getInstance().requestOpenRedPacket(this, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                JSONObject jsonObject = JSONObject.parseObject(json.toString());

                // Any successful response sets progress to 100, then after 800 ms posts true on
                // the default EventBus and finishes the screen.
                progressButton.setProgress(100);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(true);

                        finishWithBottomAnim();
                    }
                }, 800);
            }

            @Override
            public void onFailure(String message) {
                // -1 puts the button back in a state the click handler accepts, so the user can
                // tap again.
                progressButton.setProgress(-1);
            }
        });
    }

    // 返回按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press (repeat count 0) finishes with the bottom animation; the method
        // returns false in every case.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finishWithBottomAnim();
            return false;
        }
        return false;
    }

}
