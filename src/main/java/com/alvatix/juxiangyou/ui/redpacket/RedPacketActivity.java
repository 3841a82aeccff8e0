/*
 * Shows a paged list of friend red-packet rewards under a header with totals and shortcuts to
 * earning, withdrawal and sharing. initViews reads stored user info, sets up the head bar, builds
 * the header and footer, and configures pull-to-refresh. Rows arrive through loadData, which a
 * pull-to-refresh or an idle scroll to the bottom starts. Each successful response fills the
 * header totals and appends its rows to allItems, advancing page when the list it got was
 * non-empty. updateList then makes or refreshes the single adapter over allItems, and onFinish
 * clears the loading flag, hides the footer and ends the refresh spinner.
 */
package com.alvatix.juxiangyou.ui.redpacket;

import android.content.Intent;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.alvatix.juxiangyou.BaseActivity;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.adapter.BaseListAdapter;
import com.alvatix.juxiangyou.adapter.ItemHolder;
import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.api.HttpCallback;
import com.alvatix.juxiangyou.bean.GlobalInfoBean;
import com.alvatix.juxiangyou.bean.RedPacketActivityInfo;
import com.alvatix.juxiangyou.database.GlobalInfoBusiness;
import com.alvatix.juxiangyou.ui.activity.PersonalActivity;
import com.alvatix.juxiangyou.ui.activity.WebShowActivity;
import com.alvatix.juxiangyou.ui.dialog.AlertDialog;
import com.alvatix.juxiangyou.ui.dialog.ShareDialog;
import com.alvatix.juxiangyou.ui.exchange.ExchangeActivity;
import com.alvatix.juxiangyou.ui.money.MoneyActivity;
import com.alvatix.juxiangyou.ui.view.HeadBar;
import com.alvatix.juxiangyou.ui.view.RoundImageView;
import com.alvatix.juxiangyou.util.FastJSONParser;
import com.alvatix.juxiangyou.util.IntentSpan;
import com.alvatix.juxiangyou.util.StringUtils;
import com.alvatix.juxiangyou.util.SystemTool;
import com.alvatix.juxiangyou.util.ToastUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RedPacketActivity extends BaseActivity {

    @Bind(R.id.headbar)
    HeadBar vHeadBar;

    @Bind(R.id.vJazzyListView)
    ListView vListView;
    View headerView;
    View footerView;

    @Bind(R.id.ptrClassicFrameLayout)
    PtrClassicFrameLayout vPtrClassicFrameLayout;

    TextView totalMoneyView;
    TextView msgView;

    /**
     * Page number sent with the next request; reset to 1 on pull-to-refresh and raised by one
     * after each non-empty page.
     */
    int page = 1;
    /**
     * Written by onScroll and compared in onScrollStateChanged with the adapter's last index to
     * decide when to fetch the next page.
     */
    int lastVisibleItem = 0;
    /**
     * Holds only the page parsed most recently; allItems keeps every page appended so far.
     */
    List<RedPacketActivityInfo> newItems = new ArrayList<>();
    /**
     * The adapter is built over this same list, so rows appended here show after
     * notifyDataSetChanged without a new adapter.
     */
    List<RedPacketActivityInfo> allItems = new ArrayList<>();
    /**
     * Keeps a second idle scroll from starting another request before onFinish resets it; the
     * pull-to-refresh path neither checks nor sets it.
     */
    Boolean loading = false;
    /**
     * Created on the first successful load in updateList and reused afterwards.
     */
    BaseListAdapter<RedPacketActivityInfo> adapter = null;
    private GlobalInfoBean globalInfo;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_red_packet);
    }

    @Override
    protected void initViews() {
        globalInfo = GlobalInfoBusiness.getInstance(this).find();
        // Title comes from the launching intent's "title" extra.
        String title = getIntent().getStringExtra("title");
        vHeadBar.setTitle(title);
        vHeadBar.initLeftImage(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }, R.mipmap.icon_back);

        initHeader();

        SystemTool.setUpPullToRefreshConfig(this, vPtrClassicFrameLayout);
    }

    private void initHeader() {
        headerView = getLayoutInflater().inflate(R.layout.activity_red_packet_list_head, null);

        // All three header buttons route to this activity's onClick, which switches on their ids.
        headerView.findViewById(R.id.tv_go_money).setOnClickListener(this);
        headerView.findViewById(R.id.tv_go_withdrawal).setOnClickListener(this);
        headerView.findViewById(R.id.bt_red_packet).setOnClickListener(this);

        TextView tv_redbag_info = (TextView) headerView.findViewById(R.id.tv_redbag_info);
        // The string resource holds HTML; highlightLinks below restyles the resulting text.
        tv_redbag_info.setText(Html.fromHtml(getResources().getString(R.string.redbag_info)));

        totalMoneyView = (TextView) headerView.findViewById(R.id.tv_all_moeny);
        msgView = (TextView) headerView.findViewById(R.id.tv_msg);

        // Added before updateList sets any adapter; on older Android versions addHeaderView after
        // setAdapter throws.
        vListView.addHeaderView(headerView);


        footerView = getLayoutInflater().inflate(R.layout.view_list_down, null);
        // Loading row shown while a scroll-triggered page loads and hidden again in onFinish.
        vListView.addFooterView(footerView);

        highlightLinks(tv_redbag_info);

        // Pulling down restarts from page 1 and reloads.
        vPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                page = 1;
                loadData();
            }
        });

        vListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

                switch (scrollState) {
                    // Only the idle state is handled, so the bottom check runs once scrolling
                    // stops, not during a fling.
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
                        if (absListView.getAdapter() != null) {
                            // The adapter returned here counts the header and footer too, e.g. 20
                            // data rows give getCount 22 and a last index of 21.
                            int itemsLastIndex = absListView.getAdapter().getCount() - 1; //数据集最后一项的索引
                            // With that count, onScroll's first + count + 2 reaches 21 once first
                            // + count is 19, which shows the footer, sets the flag and loads.
                            if (lastVisibleItem >= itemsLastIndex && !loading) {
                                footerView.setVisibility(View.VISIBLE);
                                loading = true;
                                loadData();
                            }
                        }
                    }
                    break;
                }
            }

            // Stores first + count + 2 as the last visible position, e.g. first 10 and count 8
            // give 20.
            @Override
            public void onScroll(AbsListView absListView, int first, int count,
                                 int total) {
                // 因为有header 所以会多出item
                lastVisibleItem = first + count + 2;
            }
        });
    }

    /**
     * Styles two fixed-width ranges of the header text. The 8 characters after the last 。 become
     * blue and open a web page when tapped, and the 15 characters after the last ） turn red. If a
     * mark is missing, lastIndexOf gives -1, so that range starts at 0. The text must have enough
     * characters after each mark, or setSpan throws IndexOutOfBoundsException.
     */
    private void highlightLinks(TextView textView) {

        int masterMoneyStartIndex = textView.getText().toString().lastIndexOf("。") + 1;
        int masterMoneyLength = 8;

        int moneyStartIndex = textView.getText().toString().lastIndexOf("）") + 1;
        int moneyLength = 15;

        String plainText = textView.getText().toString().trim();

        SpannableString spannableString = new SpannableString(plainText);
        spannableString.setSpan(new IntentSpan(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent();
                intent.putExtra("title", "四级好友详解");
                // The page opened is the API base URL plus a fixed path, shown in WebShowActivity
                // under the given title.
                intent.putExtra("url", ApiClient.BASE_URL + "/app/api.php?c=master&a=masterDetail");
                intent.setClass(RedPacketActivity.this, WebShowActivity.class);
                startActivity(intent);
            }
        }), masterMoneyStartIndex, masterMoneyStartIndex + masterMoneyLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(textView.getContext().getResources().getColor(R.color.blue_4FA4D5)), masterMoneyStartIndex, masterMoneyStartIndex + masterMoneyLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        spannableString.setSpan(new ForegroundColorSpan(textView.getContext().getResources().getColor(R.color.red)), moneyStartIndex, moneyStartIndex + moneyLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        // LinkMovementMethod lets the text view deliver taps to the clickable span in it.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Requests the current page; the callback runs later, so page and allItems change only inside
     * onSuccess and onFinish.
     */
    private void loadData() {
        ApiClient.getInstance().rewardDetailList(this, new HttpCallback() {
            @Override
            public void onSuccess(String result) {

                JSONObject data = JSONObject.parseObject(result);

                JSONObject dataObj = data.getJSONObject("data");

                if (dataObj != null && !dataObj.isEmpty()) {

                    // The friend count line is shown only when the serialized data contains
                    // "count" and the value is neither empty nor "0".
                    if (dataObj.toString().indexOf("count") != -1) {
                        String count = dataObj.getString("count");

                        if (!count.equals("") && !count.equals("0")) {
                            String total = dataObj.getString("total");
                            msgView.setVisibility(View.VISIBLE);
                            // total is converted with convertUcoinToRMB and formatted with
                            // toAmericanNumberString, for both the message and the header total.
                            msgView.setText("共" + StringUtils.toAmericanNumberString(count) + "个朋友获得红包 ，送我" + StringUtils.toAmericanNumberString(SystemTool.convertUcoinToRMB(total)) + "元");
                            totalMoneyView.setText(StringUtils.toAmericanNumberString(SystemTool.convertUcoinToRMB(total)));
                        }
                    }
                    JSONArray jsonArray = dataObj.getJSONArray("list");
                    newItems = FastJSONParser.getBeanList(jsonArray.toJSONString(), RedPacketActivityInfo.class);
                    // Rows from this page are appended to allItems; nothing here replaces what is
                    // already there.
                    allItems.addAll(newItems);
                    // An empty list leaves page unchanged, so the next scroll asks for the same
                    // page again.
                    if (jsonArray.size() != 0) {
                        page++;
                    }
                    // Runs even for an empty page, so the adapter exists after the first
                    // successful response.
                    updateList();

                }
            }

            @Override
            public void onFinish() {
                loading = false;
                // If page is still 1 here, no non-empty page has been counted, so the list is
                // emptied and its rows taken off the screen.
                if (page == 1) {
                    allItems.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                footerView.setVisibility(View.GONE);
                // Ends the pull-to-refresh spinner whether the request came from a pull or a
                // scroll.
                vPtrClassicFrameLayout.refreshComplete();

                super.onFinish();
            }

            @Override
            public void onFailure(String response) {
                // The failure body is parsed as JSON, and its "msg" field is shown as a short
                // toast.
                JSONObject data = JSONObject.parseObject(response);
                String msg = data.getString("msg");
                ToastUtil.showShortToast(RedPacketActivity.this, msg);
            }
        }, page + "");

    }

    private void updateList() {
        // The first call builds the adapter over allItems and attaches it; later calls only notify
        // it that the data changed.
        if (adapter == null) {
            adapter = new BaseListAdapter<RedPacketActivityInfo>(this, allItems, R.layout.activity_red_packet_item) {
                @Override
                public void bindView(ItemHolder holder, RedPacketActivityInfo item, final int position) {
                    View layout = holder.findView(R.id.layout);
                    RoundImageView icon = holder.findView(R.id.item_icon);
                    TextView name = holder.findView(R.id.item_name);
                    TextView msg = holder.findView(R.id.item_msg);
                    TextView date = holder.findView(R.id.item_date);

                    Date updateDate = new Date(Long.parseLong(item.getUpdate_at()) * 1000);   //时间戳为10位需*1000，时间戳为13位的话不需乘1000
                    // Formats as month-day hour:minute in the device's default time zone.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
                    String updateTime = dateFormat.format(updateDate);

                    name.setText(item.getUserNick());
                    // The number is divided by 10000 as a double, so 25000 gives "2.5" and 10000
                    // gives "1.0".
                    String amount = (Double.valueOf(item.getNumber()) / 10000) + "";
                    msg.setText("领到1元红包,送我" + amount + "元红包");
                    date.setText(updateTime);
                    // The avatar URL is a fixed host plus the item's avatar path; the default
                    // avatar shows while loading and on error.
                    Glide.with(RedPacketActivity.this)
                            .load("http://static.redpacket.example/" + item.getUserAvatar())
                            .error(R.mipmap.icon_avatar_default)
                            .placeholder(R.mipmap.icon_avatar_default)
                            .into(icon);
                }
            };
            vListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View view) {

        Intent intent = new Intent();

        // The ids match the three header views given this listener in initHeader.
        switch (view.getId()) {
            case R.id.tv_go_money:
                intent.putExtra("title", "赚钱");
                intent.setClass(RedPacketActivity.this, MoneyActivity.class);
                startActivity(intent);
                break;

            case R.id.tv_go_withdrawal:
                // Read again, so a profile completed on the personal screen meanwhile counts.
                globalInfo = GlobalInfoBusiness.getInstance(RedPacketActivity.this).find();

                // Withdrawal needs all four profile fields non-empty; otherwise a warning dialog
                // offers to open the personal screen.
                if (TextUtils.isEmpty(globalInfo.getAlipay())
                        || TextUtils.isEmpty(globalInfo.getMoneyPwd())
                        || TextUtils.isEmpty(globalInfo.getPwd())
                        || TextUtils.isEmpty(globalInfo.getPhone())) {
                    final AlertDialog alertDialog = new AlertDialog(RedPacketActivity.this);
                    alertDialog.setBackgroundType(2);
                    alertDialog.setContentText("请先完善个人信息");
                    alertDialog.setTypeIcon(R.mipmap.icon_toast_warning);
                    alertDialog.show();
                    alertDialog.setOnButtonClickListener(new AlertDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(AlertDialog dialog, int whichBtnClick) {
                            // Button 0 only closes the dialog; any other button closes it and
                            // opens PersonalActivity.
                            if (whichBtnClick == 0) {
                                alertDialog.dismiss();
                            } else {
                                alertDialog.dismiss();
                                jumpTo(PersonalActivity.class);
                            }
                        }
                    });
                    // Returning here skips the exchange screen when the profile is incomplete.
                    return;
                }

                intent.putExtra("title", "提现/兑换");
                intent.setClass(RedPacketActivity.this, ExchangeActivity.class);
                startActivity(intent);
                break;

            case R.id.bt_red_packet:
                // ShareDialog is started as an activity, and the push-up animations replace the
                // default transition.
                startActivity(new Intent(this, ShareDialog.class));
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                break;

        }
    }
}
