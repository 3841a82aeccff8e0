/*
 * Shows a paged list of invited friends for one of four levels, chosen by the "fragment_index"
 * argument, which sets both the header label and the type sent to the server. A pull refresh
 * clears the list and fetches page 1. Reaching the bottom fetches the next page after one second,
 * but only while isLoading is false. Each successful response is appended to the shared data list;
 * page 1 also fills the summary header. The footer state and pageIndex advance only when a full
 * page of 10 arrives. One adapter is created on first success and only notified afterwards.
 */
package com.alvatix.juxiangyou.ui.invite;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.adapter.recyclerholder.FriendLevelAdapter;
import com.alvatix.juxiangyou.bean.FriendLevelBean;
import com.alvatix.juxiangyou.http.SimpleMyRequestListener;
import com.alvatix.juxiangyou.ui.fragment.DelayFragment;
import com.alvatix.juxiangyou.ui.view.AutoScrollListView;
import com.alvatix.juxiangyou.ui.view.FootView;
import com.alvatix.juxiangyou.util.FastJSONParser;
import com.alvatix.juxiangyou.util.ImageUtil;
import com.alvatix.juxiangyou.util.StringUtils;
import com.alvatix.juxiangyou.util.TextUtil;
import com.alvatix.juxiangyou.util.VolleyRequestBuilder;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class InviteDataPageFragment extends DelayFragment {

    private AutoScrollListView vListView;
    private ImageView iv_data_null;
    private PtrClassicFrameLayout vPtrClassicFrameLayout;

    private boolean isPrepared;
    private boolean mHasLoadedOnce;// 标志位，标志已经初始化完成

    private View view;

	/**
	 * An index outside 0 to 3 leaves levelTitle at its default and type null.
	 */
	private final int FIRST_FRAGMENT 	= 0;
    private final int SECOND_FRAGMENT 	= 1;
    private final int THIRD_FRAGMENT 	= 2;
    private final int FOURTH_FRAGMENT 	= 3;

    /** 保存当前的Fragment的索引值**/
    private int mCurIndex = -1;
    /**
     * Holds every page fetched since the last refresh; the adapter is bound to this same list.
     */
    private List<FriendLevelBean> data = new ArrayList<>();
    private FriendLevelAdapter adapter = null;

    private String levelTitle = "一级好友";
    private LinearLayout layout_friends;
    private TextView friends_money;
    private TextView friends_number;

    private String type;
    /**
     * Page number sent with each request; reset to 1 on refresh and advanced only after a full
     * page.
     */
    private int pageIndex = 1;
    /**
     * Starts true so bottom scrolls cannot fetch before the first refresh; it is cleared only
     * after a full page, so a short page or an error stops paging until the next refresh.
     */
    private boolean isLoading = true;
    /**
     * Bound to the looper of the thread that creates the fragment, and used for the delayed page
     * fetch.
     */
    private Handler mHandler = new Handler();

    public static InviteDataPageFragment newInstance(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_index", index);
        InviteDataPageFragment fragment = new InviteDataPageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view is reused on recreation, so the header is only added once.
        if(view == null) {
            view= inflater.inflate(R.layout.activity_invite_page, null);
            iv_data_null = (ImageView)view.findViewById(R.id.iv_data_null);
            vPtrClassicFrameLayout= (PtrClassicFrameLayout)view.findViewById(R.id.ptrClassicFrameLayout);
            vListView= (AutoScrollListView)view.findViewById(R.id.lv);
        
            View headView= getActivity().getLayoutInflater().inflate(R.layout.activity_invite_page_item_head, null);
            // The header is added here, before setDataDispose sets any adapter.
            vListView.addHeaderView(headView);
            layout_friends = (LinearLayout)headView.findViewById(R.id.layout_friends);
            friends_money = (TextView)headView.findViewById(R.id.tv_friends_money);
            friends_number = (TextView)headView.findViewById(R.id.tv_friends_number);
            Bundle bundle = getArguments();
            if(bundle != null) {
                mCurIndex = bundle.getInt("fragment_index");
            }
            isPrepared = true;
            // Maps index 0 to 3 onto level labels and type strings "0" to "3".
            switch (mCurIndex){
                case FIRST_FRAGMENT: levelTitle = "一级好友"; type = "0"; break;
                case SECOND_FRAGMENT: levelTitle = "二级好友"; type = "1"; break;
                case THIRD_FRAGMENT: levelTitle = "三级好友"; type = "2"; break;
                case FOURTH_FRAGMENT: levelTitle = "四级好友"; type = "3"; break;
            }
            
            vPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // A refresh resets the footer, drops all rows (telling the adapter) and restarts
                    // at page 1 before fetching.
                    vListView.getFootView().setFootState(FootView.REFRESH);
                    data.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    pageIndex = 1;
                    getData();
                }
            });
            vListView.setScrollBottomListener(new AutoScrollListView.ScrollBottom() {
                @Override
                public void scrollBottom() {
                    if(!isLoading){
                        isLoading = true;
                        // isLoading is already true, so further bottom events during the
                        // one-second delay are ignored.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getData();
                            }
                        }, 1000);
                    }
                }
            });
            lazyLoad();
        }
        return view;
    }

    @Override
    protected void lazyLoad() {
        // Triggers the first automatic refresh only once per instance, after the views exist and
        // the inherited isVisible flag is set.
        if (isPrepared && isVisible && !mHasLoadedOnce) {
            mHasLoadedOnce = true;
            vPtrClassicFrameLayout.post(new Runnable() {
                @Override
                public void run() {
                    vPtrClassicFrameLayout.autoRefresh();
                }
            });
        }
    }

    private void getData() {
        isLoading = true;
        // Uses the type and pageIndex current at call time.
        VolleyRequestBuilder.getInstance().getFourLevelFriends(mActivity, new SimpleMyRequestListener() {
            @Override
            public void onSuccess(String msg) {
                JSONObject vJSONObject=JSONObject.parseObject(msg).getJSONObject("data");
                JSONArray vJSONArray=vJSONObject.getJSONArray("list");
                List<FriendLevelBean> result=FastJSONParser.getBeanList(vJSONArray.toJSONString(), FriendLevelBean.class);
                // Appends rather than replaces; a refresh has already cleared the list.
                data.addAll(result);

                // The summary is filled only from a non-empty page 1: count 7 gives "一级好友7人", and
                // span 4..5 colours "7"; the reward span skips "邀请奖励" and "U币".
                if(pageIndex == 1 && data.size() != 0){
                    long total = vJSONObject.getLong("total");
                    long count = vJSONObject.getLong("count");
                    friends_number.setText(levelTitle+count+"人");
                    friends_money.setText("邀请奖励"+ StringUtils.toAmericanNumberString(total+"")+"U币");
                    TextUtil.setTextColour(friends_number, 4, friends_number.getText().length()-1, 0xffeb413d);
                    TextUtil.setTextColour(friends_money, 4, friends_money.getText().length()-2, 0xffeb413d);
                    layout_friends.setVisibility(View.VISIBLE);
                }

                // With 10 rows, the footer shows LOADING, isLoading clears and pageIndex goes from
                // 1 to 2; with 7 rows, it shows LOAD_NO_MORE; with 0 rows, the footer is left
                // unchanged here.
                if (result.size() < 10) {
                    if (result.size() != 0) {
                        vListView.getFootView().setFootState(FootView.LOAD_NO_MORE);
                    }
                } else {
                    vListView.getFootView().setFootState(FootView.LOADING);
                    isLoading = false;
                    pageIndex ++;
                }
                setDataDispose();
            }

            @Override
            public void onFailer(String msg) {
                // Each failure path shows LOAD_ERROR and leaves isLoading true.
                vListView.getFootView().setFootState(FootView.LOAD_ERROR);
            }

            @Override
            public void onError(VolleyError error) {
                vListView.getFootView().setFootState(FootView.LOAD_ERROR);
            }

            @Override
            public void onDataError() {
                vListView.getFootView().setFootState(FootView.LOAD_ERROR);
            }

            @Override
            public void onTimeOutError() {
                vListView.getFootView().setFootState(FootView.LOAD_ERROR);
            }

            @Override
            public void onPost() {
                // Resets the footer to LOAD_COMPLETE and ends the pull-to-refresh animation.
                vListView.getFootView().setFootState(FootView.LOAD_COMPLETE);
                vPtrClassicFrameLayout.refreshComplete();
            }
        }, type, pageIndex);
    }

    private void setDataDispose(){
        // Creates the adapter once over the shared list; later calls only notify it.
        if (adapter==null){
            adapter =new FriendLevelAdapter(mActivity,data);
            vListView.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }

        if(data.size()==0){
            // The enlarged no-data image shows only while the list is empty.
            iv_data_null.setImageBitmap(ImageUtil.big(BitmapFactory.decodeResource(getResources(), R.mipmap.data_null), 1.5));
        }else{
            iv_data_null.setVisibility(View.GONE);
        }
    }
}
