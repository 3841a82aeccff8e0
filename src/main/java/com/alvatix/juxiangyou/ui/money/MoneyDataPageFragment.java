/*
 * Shows a paged list of money records, each with an amount, time, message and type, in a
 * pull-to-refresh list that also loads more rows when scrolled to the end. onCreateView inflates
 * and caches the view once, maps the fragment_index argument to a request type, and sets refresh
 * and scroll listeners that both call getDataDispose. getDataDispose requests page pageIndex,
 * appends the rows to vArrayList and calls setDataDispose, which builds the adapter the first time
 * and only notifies it later. The shared isLoaded flag blocks a second request until onPost clears
 * it.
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

public class MoneyDataPageFragment extends DelayFragment {

    /**
     * Tab position read from the arguments. The -1 default matches no case in the type switch.
     */
    private int mCurIndex = -1;

    /**
     * Set in onPost once a request finishes, after which lazyLoad does nothing.
     */
    private boolean mHasLoadedOnce;

    /**
     * True once the views exist, so lazyLoad never touches null views.
     */
    private boolean isPrepared;

    private View view;

    private PtrClassicFrameLayout vPtrClassicFrameLayout;

    private JazzyListView vListView;


    private ImageView iv_data_null;

    /**
     * Backing list for the adapter. Each successful page appends to it, and onPost clears it when
     * pageIndex is still 1.
     */
    private List<HashMap<String, String>> vArrayList = new ArrayList<HashMap<String, String>>();
    private CommonAdapter<HashMap<String, String>> adapter = null;
    /**
     * 1-based page sent with the next request. Refresh resets it to 1, and each page that has rows
     * advances it.
     */
    int pageIndex = 1;
    int visibleLastIndex = 0;
    View viewDown;
    /**
     * True while a request is running. Load-more and refresh both check it, and onPost resets it.
     */
    Boolean isLoaded = false;
    /**
     * Request type sent as a string: -1 for all, or 0, 1 or 2 for the other tabs.
     */
    int type = -1;
    int iconID = R.mipmap.icon_avatar_default;

    /**
     * onCreateView reads index back from the fragment_index key. For example, newInstance(2) ends
     * up requesting type 1.
     */
    public static MoneyDataPageFragment newInstance(int index) {

        Bundle bundle = new Bundle();
        bundle.putInt("fragment_index", index);
        MoneyDataPageFragment fragment = new MoneyDataPageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private View findViewById(int id) {
        return view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept in a field, so when the view is created again the inflation
        // and footer setup are skipped.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_money_datail_page, null);
            iv_data_null = (ImageView) view.findViewById(R.id.iv_data_null);
            vPtrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrClassicFrameLayout);
            vListView = (JazzyListView) findViewById(R.id.jazzyListView);


            viewDown = getActivity().getLayoutInflater().inflate(R.layout.view_list_down, null);
            // The footer is the loading indicator. It is shown when load-more starts and hidden in
            // onPost.
            vListView.addFooterView(viewDown);

            Bundle bundle = getArguments();
            if (bundle != null) {
                mCurIndex = bundle.getInt("fragment_index");
            }
            isPrepared = true;
        }
        // An index outside 0 to 3 leaves type as it was, which is -1 at first.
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
        vPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Starts again from page 1 unless a request is already running, and marks a
                // request as running.
                if (!isLoaded) {
                    pageIndex = 1;
                    getDataDispose();
                    isLoaded = true;
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refuses the pull while a request is running. Otherwise it uses the library's
                // default check of whether the list is at its top.
                return isLoaded ? false : PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        vListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        if (view.getAdapter() == null) return;
                        // The list's adapter count includes the footer view.
                        int itemsLastIndex = view.getAdapter().getCount() - 1;    //数据集最后一项的索引
                        // Example: firstVisibleItem 10 with 8 visible gives 20. With 19 rows plus
                        // the footer, itemsLastIndex is 19, so the next page is requested.
                        if (visibleLastIndex >= itemsLastIndex && !isLoaded) {
                            viewDown.setVisibility(View.VISIBLE);
                            isLoaded = true;
                            getDataDispose();
                        }
                        break;
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                visibleLastIndex = firstVisibleItem + visibleItemCount + 2;
            }
        });
        // isPrepared is now true, so the first load can start here if the page is already visible.
        lazyLoad();
        // A view can have only one parent, so a cached view still attached to an old container is
        // detached before it is returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }

    @Override
    protected void lazyLoad() {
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
                // Each element of data becomes a map of four strings. Only a page that has rows
                // advances pageIndex, so after an empty page the same page is asked for again.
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
                // Clears the running flag so refresh and load-more can run again. If pageIndex is
                // still 1, the list is emptied and any adapter is notified.
                isLoaded = false;
                if (pageIndex == 1) {
                    vArrayList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                viewDown.setVisibility(View.GONE);
                // Ends the refresh animation whether a pull or a load-more started the request.
                vPtrClassicFrameLayout.refreshComplete();
                mHasLoadedOnce = true;
            }
        }, type + "", pageIndex + "");
    }

    private void setDataDispose() {
        // The adapter wraps vArrayList itself, so rows appended later need only
        // notifyDataSetChanged.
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

                    // Types 0, 1 and 2 pick an icon. Any other value keeps the iconID set for an
                    // earlier row.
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

                    // create_at is in seconds, so it is multiplied by 1000 to get the milliseconds
                    // that Date takes. It is formatted in the default time zone.
                    Date d = new Date(Long.parseLong(item.get("create_at").toString()) * 1000);
                    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
                    item_date.setText(sdf.format(d));
                }
            };
            vListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // When there are no rows, the data_null bitmap is passed to ImageUtil.big with a factor of
        // 1.5 and used as the placeholder.
        if (vArrayList.size() == 0) {
            iv_data_null.setImageBitmap(ImageUtil.big(BitmapFactory.decodeResource(getResources(), R.mipmap.data_null), 1.5));
        }
    }

}
