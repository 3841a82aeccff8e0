/*
 * Shows one level of a user's invited friends as a paged list with pull-to-refresh, with a header
 * that gives that level's friend count and reward total. The level index from the arguments picks
 * the title and the level code sent to ApiClient.inviteDetail. A refresh empties the list, resets
 * page to 1 and loads. Reaching the list bottom loads the next page after a one-second delay,
 * guarded by the loading flag. The friends list, page and loading fields are shared by the refresh
 * handler, the scroll listener and the response callback, and FriendLevelAdapter reads friends
 * directly.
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

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.adapter2.FriendLevelAdapter;
import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.api.HttpCallback;
import com.alvatix.juxiangyou.bean.FriendLevelBean;
import com.alvatix.juxiangyou.ui.fragment.BaseFragment;
import com.alvatix.juxiangyou.ui.view.AutoScrollListView;
import com.alvatix.juxiangyou.ui.view.FootView;
import com.alvatix.juxiangyou.util.FastJSONParser;
import com.alvatix.juxiangyou.util.ImageUtil;
import com.alvatix.juxiangyou.util.StringUtils;
import com.alvatix.juxiangyou.util.TextUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class InviteFriendsFragment extends BaseFragment {
    private View rootView;
    private ImageView emptyView;
    /**
     * Set once the views exist; initContentView will not start the first refresh before this.
     */
    private boolean initialized;
    /**
     * Lets the automatic first refresh happen at most once per fragment instance.
     */
    private boolean refreshRequested;

    private PtrClassicFrameLayout refreshLayout;
    private AutoScrollListView listView;

    private LinearLayout friendsLayout;
    private TextView friendsNumberView;
    private TextView friendsMoneyView;

    /**
     * These are compile-time constants, so they can serve as case labels in onCreateView. They
     * match the index passed to newInstance.
     */
    private final int levelOne = 0;
    private final int levelTwo = 1;
    private final int levelThree = 2;
    private final int levelFour = 3;

    private int fragmentIndex = -1;
    /**
     * Owned here and handed by reference to FriendLevelAdapter, so adding or clearing rows changes
     * what the list shows after notifyDataSetChanged.
     */
    private List<FriendLevelBean> friends = new ArrayList<>();
    private FriendLevelAdapter friendAdapter = null;

    private String levelTitle = "一级好友";
    /**
     * Sent to the server as the level. It stays null when the index is not 0 to 3.
     */
    private String levelCode;

    /**
     * Page requested next. It starts at 1 and only advances after a page of 10 or more rows.
     */
    private int page = 1;
    /**
     * True while a request runs or when no further page should be fetched; the scroll listener
     * loads only when it is false. It starts true, so scrolling cannot load before a first full
     * page.
     */
    private boolean loading = true;
    private Handler handler = new Handler();

    /**
     * 构造实例
     *
     * @param index 好友层级
     */
    public static InviteFriendsFragment newInstance(int index) {
        // The index goes in the arguments bundle so it survives the system recreating the
        // fragment.
        Bundle args = new Bundle();
        args.putInt("fragment_index", index);
        InviteFriendsFragment fragment = new InviteFriendsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and cached. On later calls only rootView is returned, and none of
        // the setup below runs again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_invite_page, null);
            emptyView = (ImageView) rootView.findViewById(R.id.iv_data_null);
            refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptrClassicFrameLayout);
            listView = (AutoScrollListView) rootView.findViewById(R.id.lv);
            View headView = getActivity().getLayoutInflater().inflate(R.layout.activity_invite_page_item_head, null);
            // The header becomes list position 0, so it scrolls with the rows.
            listView.addHeaderView(headView);


            friendsLayout = (LinearLayout) headView.findViewById(R.id.layout_friends);
            friendsMoneyView = (TextView) headView.findViewById(R.id.tv_friends_money);
            friendsNumberView = (TextView) headView.findViewById(R.id.tv_friends_number);

            Bundle args = getArguments();
            if (args != null) {
                // Without arguments, fragmentIndex stays -1, no case matches, and the defaults
                // (first-level title, null code) remain.
                fragmentIndex = args.getInt("fragment_index");
            }

            initialized = true;

            //设置 tab 信息
            switch (fragmentIndex) {
                case levelOne:
                    levelTitle = "一级好友";
                    levelCode = "0";
                    break;
                case levelTwo:
                    levelTitle = "二级好友";
                    levelCode = "1";
                    break;
                case levelThree:
                    levelTitle = "三级好友";
                    levelCode = "2";
                    break;
                case levelFour:
                    levelTitle = "四级好友";
                    levelCode = "3";
                    break;
            }

            refreshLayout.setPtrHandler(new PtrDefaultHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // Refresh starts again from page 1 with an empty list, so new results are not
                    // appended to the old ones. The adapter hears of the emptied list at once.
                    listView.getFootView().setFootState(FootView.REFRESH);
                    friends.clear();
                    if (friendAdapter != null) {
                        friendAdapter.notifyDataSetChanged();
                    }
                    page = 1;
                    loadFriends();
                }
            });

            listView.setScrollBottomListener(new AutoScrollListView.ScrollBottom() {
                @Override
                public void scrollBottom() {
                    // A bottom reached while a request runs, or after the last page, is ignored.
                    // Setting loading first stops repeat triggers during the one-second delay.
                    if (!loading) {
                        loading = true;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadFriends();
                            }
                        }, 1000);
                    }
                }
            });

            initContentView();
        }
        return rootView;
    }

    @Override
    protected void initContentView() {
        // visible comes from BaseFragment. Both flags must be set, so a fragment created while
        // hidden waits for a later call that finds it visible.
        if (initialized && visible) {
            if (!refreshRequested) {
                refreshRequested = true;
                // Posting defers autoRefresh to a later pass of the UI thread's queue, after the
                // views created above. autoRefresh then leads to onRefreshBegin and the first
                // load.
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.autoRefresh();
                    }
                });
            }
        }
    }

    private void loadFriends() {
        // Marked busy before the request, so no second page request can start until this one
        // returns a full page.
        loading = true;
        ApiClient.getInstance().inviteDetail(activity, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                JSONObject data = JSONObject.parseObject(response).getJSONObject("data");
                // Rows are appended, not replaced; onRefreshBegin has already emptied the list for
                // a refresh.
                List<FriendLevelBean> result = FastJSONParser.getBeanList(data.getJSONArray("list").toJSONString(), FriendLevelBean.class);
                friends.addAll(result);
                // The header is filled only from page 1 and only when rows exist, so an empty
                // level never has friendsLayout made visible here.
                if (page == 1 && friends.size() != 0) {
                    long money = data.getLong("total");
                    long friendNumber = data.getLong("count");
                    friendsNumberView.setText(levelTitle + friendNumber + "人");
                    friendsMoneyView.setText("邀请奖励" + StringUtils.toAmericanNumberString(money+"") + "U币");
                    // Colours the number between the four-character title and the trailing 人. For
                    // "一级好友25人" (length 7) the span runs from 4 to 6, which is "25".
                    TextUtil.setTextColour(friendsNumberView, 4, friendsNumberView.getText().length()-1, 0xFFEB413D);
                    // The amount sits after the four-character prefix and before the two-character
                    // U币 suffix, so its span ends at length-2.
                    TextUtil.setTextColour(friendsMoneyView, 4, friendsMoneyView.getText().length()-2, 0xFFEB413D);
                    friendsLayout.setVisibility(View.VISIBLE);
                }

                // Fewer than 10 rows counts as the last page: loading stays true, so further
                // bottom scrolls do nothing until a refresh. Ten or more rows advance page and
                // reopen loading.
                if (result.size() < 10) {
                    // An empty page sets no footer state here.
                    if (result.size() != 0) {//已经没有更多
                        listView.getFootView().setFootState(FootView.LOAD_NO_MORE);
                    }
                } else {
                    listView.getFootView().setFootState(FootView.LOADING);
                    loading = false;
                    page++;
                }

                refreshAdapter();
            }

            @Override
            public void onFailure(String response) {
                listView.getFootView().setFootState(FootView.LOAD_ERROR);
            }

            @Override
            public void onError(VolleyError error) {
                listView.getFootView().setFootState(FootView.LOAD_ERROR);
            }

            @Override
            public void onRequestFailed() {
                listView.getFootView().setFootState(FootView.LOAD_ERROR);
            }

            @Override
            public void onResponseInvalid() {
                listView.getFootView().setFootState(FootView.LOAD_ERROR);
            }

            @Override
            public void onFinish() {
                // The pull-to-refresh header is stopped only in this callback, not in onSuccess or
                // the failure callbacks.
                listView.getFootView().setFootState(FootView.LOAD_COMPLETE);
                refreshLayout.refreshComplete();
            }
        }, levelCode, page);
    }

    /**
     * The adapter is created on the first result and only notified afterwards, so the ListView
     * keeps one adapter over the shared friends list.
     */
    private void refreshAdapter() {
        if (friendAdapter == null) {
            friendAdapter = new FriendLevelAdapter(activity, friends);
            listView.setAdapter(friendAdapter);
        } else {
            friendAdapter.notifyDataSetChanged();
        }

        // With no rows, the placeholder gets the data_null image passed through ImageUtil.big with
        // 1.5. With rows, it is hidden.
        if (friends.size() == 0) {
            emptyView.setImageBitmap(ImageUtil.big(BitmapFactory.decodeResource(getResources(), R.mipmap.data_null), 1.5));
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }
}
