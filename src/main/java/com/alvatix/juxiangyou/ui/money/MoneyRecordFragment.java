/*
 * Shows one filtered list of income records, with pull-to-refresh and load-on-scroll paging. The
 * fragment index from the arguments becomes a type filter, sent with the page number to
 * ApiClient.incomeLog. Each returned record is copied into a string map and appended to records,
 * which a BaseListAdapter renders as an icon by type, the text, the amount and a formatted time.
 * The loading flag is shared by the refresh handler, the scroll listener and the callback, so a
 * new load is not started while one is marked running. Until data has loaded, initContentView
 * passes the refresh layout to SystemTool.setUpPullToRefreshConfig once the fragment is created
 * and visible.
 */
package com.alvatix.juxiangyou.ui.money;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.adapter.BaseListAdapter;
import com.alvatix.juxiangyou.adapter.ItemHolder;
import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.api.HttpCallback;
import com.alvatix.juxiangyou.ui.fragment.BaseFragment;
import com.alvatix.juxiangyou.util.ImageUtil;
import com.alvatix.juxiangyou.util.StringUtils;
import com.alvatix.juxiangyou.util.SystemTool;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MoneyRecordFragment extends BaseFragment {

    private View rootView;

    private ImageView emptyView;
    private PtrClassicFrameLayout refreshLayout;
    private ListView listView;
    private boolean initialized;
    /**
     * Set when a request finishes; from then on initContentView no longer reconfigures
     * pull-to-refresh.
     */
    private boolean dataLoaded;

    private int fragmentIndex = -1;
    private List<HashMap<String, String>> records = new ArrayList<>();
    private BaseListAdapter<HashMap<String, String>> adapter = null;

    /**
     * Page sent next. A refresh resets it to 1, and it advances only when a page returns rows.
     */
    int pageNo = 1;
    /**
     * Written on every scroll and compared with the last adapter index when scrolling stops.
     */
    int lastVisibleIndex = 0;
    View footerView;
    Boolean loading = false;
    /**
     * Record type sent to the server: index 0 sends -1, and indexes 1 to 3 send 0 to 2.
     */
    int typeFilter = -1;
    /**
     * Shared by all rows, so a row whose type is not 0, 1 or 2 shows the icon the previously bound
     * row set, or the default avatar before any.
     */
    int iconRes = R.mipmap.icon_avatar_default;

    /**
     * 构造实例
     */
    public static MoneyRecordFragment newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt("fragment_index", index);
        MoneyRecordFragment fragment = new MoneyRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private View findView(int viewId) {
        return rootView.findViewById(viewId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are inflated once and cached, but the filter and listeners below are applied again
        // on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_money_datail_page, null);
            emptyView = (ImageView) rootView.findViewById(R.id.iv_data_null);
            refreshLayout = (PtrClassicFrameLayout) findView(R.id.ptrClassicFrameLayout);
            listView = (ListView) findView(R.id.jazzyListView);
            footerView = getActivity().getLayoutInflater().inflate(R.layout.view_list_down, null);
            // With a footer added, the adapter the scroll listener reads counts the footer as its
            // last item.
            listView.addFooterView(footerView);

            Bundle args = getArguments();
            if (args != null) {
                fragmentIndex = args.getInt("fragment_index");
            }

            initialized = true;
        }
        //设置 tab 信息
        switch (fragmentIndex) {
            case 0:
                typeFilter = -1;
                break;
            case 1:
                typeFilter = 0;
                break;
            case 2:
                typeFilter = 1;
                break;
            case 3:
                typeFilter = 2;
                break;
        }

        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull while a request runs does nothing; otherwise paging restarts at 1.
                if (!loading) {
                    pageNo = 1;
                    loadRecords();
                    loading = true;
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is refused while loading, and otherwise follows the library's default
                // check that the content is at its top.
                return !loading && checkContentCanBePulledDown(frame, content, header);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        if (view.getAdapter() != null) {
                            int itemsLastIndex = view.getAdapter().getCount() - 1; //数据集最后一项的索引
                            // Example: 15 items including the footer give a last index of 14. With
                            // the first visible item at 6 and 6 items visible, lastVisibleIndex is
                            // 14, so the next page loads; a first visible item of 5 gives 13 and
                            // waits.
                            if (lastVisibleIndex >= itemsLastIndex && !loading) {//滑到底部且未在加载时加载下一页
                                footerView.setVisibility(View.VISIBLE);
                                loading = true;
                                loadRecords();
                            }
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // firstVisibleItem+visibleItemCount-1 is the last visible position, so this value
                // is three past it. Loading therefore starts once the last visible row is within
                // three of the end.
                lastVisibleIndex = firstVisibleItem + visibleItemCount + 2;
            }
        });

        initContentView();
        // 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    protected void initContentView() {
        // Each call while created and visible reapplies the pull-to-refresh setup, until the first
        // request has finished.
        if (initialized && visible) {
            if (!dataLoaded) {
                SystemTool.setUpPullToRefreshConfig(getActivity(), refreshLayout);
            }
        }
    }

    private void loadRecords() {
        ApiClient.getInstance().incomeLog(activity, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                JSONArray array = JSONObject.parseObject(response.toString()).getJSONArray("data");
                // Each record becomes a map of four strings, so the adapter reads only number,
                // create_at, info and type.
                if (!StringUtils.isEmpty(array.toString())) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("number", jsonObject.getString("number"));
                        map.put("create_at", jsonObject.getString("create_at"));
                        map.put("info", jsonObject.getString("info"));
                        map.put("type", jsonObject.getString("type"));
                        records.add(map);
                    }
                    // An empty page leaves pageNo unchanged, so the next scroll asks for the same
                    // page again.
                    if(array.size() != 0 ) {//有数据时翻到下一页
                        pageNo++;
                    }

                    refreshList();
                }

            }

            @Override
            public void onFinish() {
                // Clearing loading re-enables both pull-to-refresh and the scroll trigger.
                loading = false;
                // If pageNo is still 1, no non-empty page has advanced it, so the list is emptied
                // and the adapter told.
                if (pageNo == 1) {
                    records.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                footerView.setVisibility(View.GONE);
                refreshLayout.refreshComplete();
                // Set whenever this callback runs, whether or not rows came back.
                dataLoaded = true;
            }
        }, typeFilter + "", pageNo + "");
    }

    private void refreshList() {
        if (adapter == null) {
            // The adapter is built once over records itself, so later pages only need
            // notifyDataSetChanged.
            adapter = new BaseListAdapter<HashMap<String, String>>(getActivity(),records, R.layout.activity_money_datail_page_item) {
                @Override
                public void bindView(ItemHolder holder, HashMap<String, String>map, int position) {
                    holder.findView(R.id.layout);
                    ImageView iv_item_icon = holder.findView(R.id.item_icon);
                    TextView tv_item_msg = holder.findView(R.id.item_msg);
                    TextView tv_item_money = holder.findView(R.id.item_money);
                    TextView tv_item_date = holder.findView(R.id.item_date);

                    // Integer.valueOf throws NumberFormatException if type is missing or not a
                    // number.
                    switch (Integer.valueOf(map.get("type"))){
                        case 0: iconRes = R.mipmap.icon_task_yq;
                            break;
                        case 1: iconRes = R.mipmap.icon_task_qd;
                            break;
                        case 2: iconRes = R.mipmap.icon_task_rw;
                            break;
                    }

                    Glide.with(activity).load(Integer.valueOf(iconRes)).into(iv_item_icon);
                    tv_item_msg.setText(map.get("info").toString());
                    tv_item_money.setText("+" + StringUtils.toAmericanNumberString(map.get("number").toString()) + "U币");

                    // create_at is in seconds, and multiplying by 1000 gives milliseconds for
                    // Date. For example, "60" becomes 60000 ms, shown as MM-dd HH:mm in the
                    // device's default time zone.
                    long time = Long.parseLong(map.get("create_at").toString())*1000;
                    Date date = new Date(time);
                    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
                    String timestemp = sdf.format(date);
                    tv_item_date.setText(timestemp);
                }
            };
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        // An empty list gets the data_null image passed through ImageUtil.big with 1.5;
        // emptyView's visibility is not changed here.
        if (records.size() == 0) {
            emptyView.setImageBitmap(ImageUtil.big(BitmapFactory.decodeResource(getResources(), R.mipmap.data_null), 1.5));
        }
    }
}
