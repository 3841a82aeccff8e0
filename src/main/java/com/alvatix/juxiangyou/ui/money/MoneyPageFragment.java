/*
 * Shows a paged list of money records in a pull-to-refresh list that loads the next page when
 * scrolled near the end. onCreateView inflates and caches the view once, turns the fragment_index
 * argument into a request type, and sets listeners that call getDataDispose. getDataDispose asks
 * for page pageIndex, appends the returned rows to vArrayList and passes them to setDataDispose,
 * which builds or notifies the adapter. Load-more uses the isLoaded flag to avoid overlapping
 * requests. The refresh handler does not check or set that flag.
 */
package com.alvatix.juxiangyou.ui.money;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.adapter.CommonAdapter;
import com.alvatix.juxiangyou.adapter.ViewHolder;
import com.alvatix.juxiangyou.http.SimpleMyRequestListener;
import com.alvatix.juxiangyou.ui.fragment.DelayFragment;
import com.alvatix.juxiangyou.util.ImageUtil;
import com.alvatix.juxiangyou.util.StringUtils;
import com.alvatix.juxiangyou.util.SystemTool;
import com.alvatix.juxiangyou.util.VolleyRequestBuilder;
import com.twotoasters.jazzylistview.JazzyListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MoneyPageFragment extends DelayFragment {

    /**
     * Tab position from the fragment_index argument. It stays -1 when there are no arguments.
     */
    private int mCurIndex = -1;

    /**
     * Becomes true in onPost and stops lazyLoad from acting again.
     */
    private boolean mHasLoadedOnce;

    /**
     * Set once the views are inflated, which lazyLoad requires.
     */
    private boolean isPrepared;

    private View view;

    private PtrClassicFrameLayout vPtrClassicFrameLayout;

    private JazzyListView vListView;

    private ImageView iv_data_null;

    /**
     * Rows the adapter shows. Each page appends to them, and onPost clears them when pageIndex is
     * still 1.
     */
    private List<HashMap<String, String>> vArrayList = new ArrayList<HashMap<String, String>>();
    private CommonAdapter<HashMap<String, String>> adapter = null;
    /**
     * 1-based page number for the next request. It advances only after a page that has rows.
     */
    int pageIndex = 1;
    int visibleLastIndex = 0;
    View viewDown;
    /**
     * Set when load-more starts and cleared in onPost, so only one load-more runs at a time.
     */
    Boolean isLoaded = false;
    /**
     * Type value sent to the server, with -1 meaning all types.
     */
    int type = -1;
    int iconID = R.mipmap.icon_avatar_default;

    private View findViewById(int id) {
        return view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the inflated root and its footer when the view is created again.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_money_datail_page, null);
            iv_data_null = (ImageView) view.findViewById(R.id.iv_data_null);
            vPtrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrClassicFrameLayout);
            vListView = (JazzyListView) findViewById(R.id.jazzyListView);


            viewDown = getActivity().getLayoutInflater().inflate(R.layout.view_list_down, null);
            vListView.addFooterView(viewDown);

            Bundle bundle = getArguments();
            if (bundle != null) {
                mCurIndex = bundle.getInt("fragment_index");
            }
            isPrepared = true;
        }
        // Maps tab 0 to 3 onto type -1 to 2. Any other index keeps the current type.
        switch (mCurIndex) {
            case 0://所有
                type = -1;
                break;
            case 1://邀请
                type = 0;
                break;
            case 2://签到
                type = 1;
                break;
            case 3://任务
                type = 2;
                break;
        }
        // Each pull restarts from page 1. The library's default check decides when a pull may
        // begin.
        vPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageIndex = 1;
                getDataDispose();
            }
        });
        vListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        if (view.getAdapter() == null) return;
                        // Because the footer is part of the adapter, the count includes it.
                        int itemsLastIndex = view.getAdapter().getCount() - 1;    //数据集最后一项的索引
                        // Example: 5 rows plus the footer give itemsLastIndex 5. With
                        // firstVisibleItem 0 and 4 visible, visibleLastIndex is 6, so the next
                        // page loads.
                        if (visibleLastIndex >= itemsLastIndex && !isLoaded) {
                            viewDown.setVisibility(View.VISIBLE);
                            isLoaded = true;
                            getDataDispose();
                        }
                        break;
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The +2 margin makes the end check fire slightly before the true last position.
                visibleLastIndex = firstVisibleItem + visibleItemCount + 2;
            }
        });
        // Lets the first load run now if the page is already visible.
        lazyLoad();
        // Android allows one parent per view, so the cached root is detached from any old
        // container first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    protected void lazyLoad() {
        // Acts only when the views exist, the page is visible and no request has finished yet.
        if (isPrepared && isVisible && !mHasLoadedOnce) {
            SystemTool.setUpPullToRefreshConfig(getActivity(), vPtrClassicFrameLayout);
        }
    }

    /**
     * 请求数据
     */
    private void getDataDispose() {
        // 默认是全部类型的
        VolleyRequestBuilder.getInstance().getMoeyDatail(mActivity, new SimpleMyRequestListener() {
            @Override
            public void onSuccess(String result) {
                // Copies each data element's number, create_at, info and type as strings. The
                // adapter is updated only when the array's text is non-empty.
                JSONArray vJSONArray = JSONObject.parseObject(result.toString()).getJSONArray("data");
                if (!StringUtils.isEmpty(vJSONArray.toString())) {
                    JSONObject vJsonObject;
                    HashMap<String, String> vHashMap;
                    for (int i = 0; i < vJSONArray.size(); i++) {
                        vJsonObject = vJSONArray.getJSONObject(i);
                        vHashMap = new HashMap<String, String>();
                        vHashMap.put("number", vJsonObject.getString("number"));//积分
                        vHashMap.put("create_at", vJsonObject.getString("create_at"));//时间
                        vHashMap.put("info", vJsonObject.getString("info"));//消息
                        vHashMap.put("type", vJsonObject.getString("type"));//类型
                        vArrayList.add(vHashMap);
                    }
                    if (vJSONArray.size() != 0)
                        pageIndex++;
                    setDataDispose();
                }
            }

            @Override
            public void onPost() {
                // Allows load-more again. When pageIndex is still 1, the rows are cleared and the
                // adapter is told.
                isLoaded = false;
                if (pageIndex == 1) {
                    vArrayList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                viewDown.setVisibility(View.GONE);
                // Stops the pull-to-refresh animation after any request.
                vPtrClassicFrameLayout.refreshComplete();
                mHasLoadedOnce = true;
            }
        }, type + "", pageIndex + "");
    }

    private void setDataDispose() {
        // The first data creates the adapter over vArrayList itself. Later calls only notify it.
        if (adapter == null) {

            adapter = new CommonAdapter<HashMap<String, String>>(getActivity(),
                    vArrayList, R.layout.activity_money_datail_page_item) {
                @Override
                public void convert(ViewHolder helper, HashMap<String, String> item, int position) {
                    helper.getView(R.id.layout);
                    ImageView item_icon = helper.getView(R.id.item_icon);
                    TextView item_msg = helper.getView(R.id.item_msg);
                    TextView item_money = helper.getView(R.id.item_money);
                    TextView item_date = helper.getView(R.id.item_date);

                    // Types outside 0 to 2 reuse the icon left in iconID by an earlier row.
                    int type = Integer.valueOf(item.get("type"));
                    switch (type) {
                        case 0://邀请
                            iconID = R.mipmap.icon_task_yq;
                            break;
                        case 1://签到
                            iconID = R.mipmap.icon_task_qd;
                            break;
                        case 2://任务
                            iconID = R.mipmap.icon_task_rw;
                            break;
                    }
                    item_icon.setImageResource(iconID);
                    item_msg.setText(item.get("info").toString());
                    item_money.setText("+" + StringUtils.toAmericanNumberString(item.get("number").toString()) + "U币");

                    // Converts create_at from seconds to milliseconds before formatting it as
                    // month-day hour:minute.
                    Date d = new Date(Long.parseLong(item.get("create_at").toString()) * 1000);
                    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
                    item_date.setText(sdf.format(d));
                }
            };
            vListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // An empty list shows the data_null image, passed through ImageUtil.big with a factor of
        // 1.5.
        if (vArrayList.size() == 0) {
            iv_data_null.setImageBitmap(ImageUtil.big(BitmapFactory.decodeResource(getResources(), R.mipmap.data_null), 1.5));
        }
    }
}
