/*
 * Shows one leaderboard, either income or invitations, chosen by the "fragment_index" argument
 * that newInstance stores. onCreateView inflates the layout once and reuses it, points the
 * pull-to-refresh handler at the matching loader, and starts an automatic refresh at most once.
 * Each loader fetches its chart, replaces the contents of rankList, fills in the user's own rank
 * and total, and then rebuilds the list adapter. Its onFinish ends the refresh indicator.
 */
package com.alvatix.juxiangyou.ui.incometop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.adapter.BaseListAdapter;
import com.alvatix.juxiangyou.adapter.ItemHolder;
import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.api.HttpCallback;
import com.alvatix.juxiangyou.bean.RankBean;
import com.alvatix.juxiangyou.ui.fragment.BaseFragment;
import com.alvatix.juxiangyou.util.FastJSONParser;
import com.alvatix.juxiangyou.util.ImageUtil;
import com.alvatix.juxiangyou.util.StringUtils;
import com.alvatix.juxiangyou.util.SystemTool;
import com.alvatix.juxiangyou.util.TextUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class RankFragment extends BaseFragment {
    PtrClassicFrameLayout ptrLayout;
    ListView listView;
    TextView rankMyText;
    TextView earnMyText;
    ImageView nullDataImage;

    private View rootView;
    private boolean viewReady;
    private boolean loadRequested;

    private final int tabIncome = 0;
    private final int tabInvite = 1;
    /**
     * This stays -1 when no arguments are set. That value matches neither tab, so a refresh then
     * makes no request.
     */
    private int fragmentIndex = -1;
    private ArrayList<RankBean> rankList = new ArrayList<>();

    public static RankFragment newInstance(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_index", index);
        RankFragment fragment = new RankFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are built only on the first call. Later calls return the cached rootView, so
        // the bound fields and the list keep their state.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_rank, null);
            ptrLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptr_root);
            listView = (ListView) rootView.findViewById(R.id.lv);
            rankMyText = (TextView) rootView.findViewById(R.id.tv_rank_my);
            earnMyText = (TextView) rootView.findViewById(R.id.tv_earn_my);
            nullDataImage = (ImageView) rootView.findViewById(R.id.iv_data_null);

            Bundle bundle = getArguments();
            if (bundle != null) {
                fragmentIndex = bundle.getInt("fragment_index");
            }

            // Marks the view fields as assigned so that initContentView may start a load.
            viewReady = true;

            ptrLayout.setPtrHandler(new PtrDefaultHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    if (fragmentIndex == tabIncome) {
                        loadIncomeRank();

                    } else if (fragmentIndex == tabInvite) {
                        loadInviteRank();
                    }
                }
            });

            initContentView();
        }

        return rootView;
    }

    @Override
    protected void initContentView() {
        // A load starts at most once. The view must exist and the inherited visible flag must be
        // set. loadRequested then stays true, so later calls do nothing and further loads come
        // only from the pull gesture.
        if (viewReady && visible && !loadRequested) {
            loadRequested = true;

            // autoRefresh is posted to run later on the UI thread rather than inside the current
            // call. It then reaches onRefreshBegin, which picks the loader.
            ptrLayout.post(new Runnable() {
                @Override
                public void run() {
                    ptrLayout.autoRefresh();
                }
            });
        }
    }

    private void setupAdapter() {
        // Each successful load creates a new adapter over the same rankList.
        BaseListAdapter adapter = new BaseListAdapter<RankBean>(activity, rankList, R.layout.item_rank_income) {
            @Override
            public void bindView(ItemHolder holder, final RankBean item, int position) {
                ImageView ivRank = (ImageView) holder.findView(R.id.iv_rank_income);
                TextView nickNameText = (TextView) holder.findView(R.id.tv_nickname);
                TextView incomeText = (TextView) holder.findView(R.id.tv_income);

                // Users without a nickname are shown by their id, for example "ID:42".
                if (TextUtils.isEmpty(item.getUserNick())) {
                    nickNameText.setText("ID:" + item.getUserID());
                } else {
                    nickNameText.setText(item.getUserNick());
                }

                if (fragmentIndex == tabIncome) {
                    String income = "累计收入" + StringUtils.toAmericanNumberString(SystemTool.convertUcoinToRMB(item.getNumber()) + "元");
                    incomeText.setText(income);
                    // The prefix "累计收入" is 4 characters long, so the range from 4 to length-1
                    // covers the amount and leaves out the trailing "元".
                    TextUtil.setTextColour(incomeText, 4, incomeText.getText().length() - 1, -1359555);

                } else {
                    // The invite line is built as HTML font runs so that the count and the amount
                    // carry a different colour value from the surrounding text. Html.fromHtml
                    // turns the string into styled text.
                    String income = "<font color=\"-10066330\">共邀请</font>" +
                            "<font color=\"-1359555\">" + item.getNumber() + "</font>" +
                            "<font color=\"-10066330\">人</font>" +
                            "<font color=\"-10066330\">,邀请收入</font>" +
                            "<font color=\"-1359555\">" + StringUtils.toAmericanNumberString(SystemTool.convertUcoinToRMB(item.getMoney())) + "</font>" +
                            "<font color=\"-10066330\">元</font>";
                    incomeText.setText(Html.fromHtml(income));
                }

                // Positions 0 to 14, the first 15 rows, get a badge. From position 15 on, the
                // image is cleared by setting resource 0.
                if (position > 14) {
                    ivRank.setImageResource(0);
                } else {
                    // rank badge images use consecutive resource ids
                    ivRank.setImageResource(R.mipmap.ic_rank_top_1 + position);
                }

                final ImageView avatarImage = (ImageView) holder.findView(R.id.iv_avatar);
                // Glide.with on the fragment ties the request to the fragment's lifecycle. The
                // default avatar shows while the image loads and if the load fails.
                Glide.with(RankFragment.this)
                        .load(("http://images.example/"
                                        + item.getUserAvatar()
                        ))
                        .error(R.mipmap.icon_avatar_default)
                        .placeholder(R.mipmap.icon_avatar_default)
                        .crossFade()
                        .into(avatarImage);
            }
        };
        listView.setAdapter(adapter);
    }

    private void loadIncomeRank() {
        earnMyText.setVisibility(View.VISIBLE);

        ApiClient.getInstance().incomeCharts(activity, new HttpCallback() {
            @Override
            public void onSuccess(String res) {
                JSONObject resObj = JSONObject.parseObject(res);
                JSONObject dataObj = resObj.getJSONObject("data");
                String listStr = dataObj.getJSONArray("list").toJSONString();
                List<RankBean> list = FastJSONParser.getBeanList(listStr, RankBean.class);

                // Clearing and refilling keeps the same list object that the adapter reads.
                rankList.clear();
                rankList.addAll(list);
                // An empty chart shows the no-data image scaled up by 1.5; otherwise that image is
                // hidden.
                if (rankList.size() == 0) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.data_null);
                    nullDataImage.setImageBitmap(ImageUtil.big(bitmap, 1.5));
                } else {
                    nullDataImage.setVisibility(View.GONE);
                }

                String myRankStr = dataObj.getString("myChart");
                String earnMyStr = dataObj.getString("myMoney");
                // The prefix "共赚：" is 3 characters long, so colouring from 3 to length-1 covers
                // the converted amount but not the trailing "元".
                earnMyText.setText("共赚：" + StringUtils.toAmericanNumberString(SystemTool.convertUcoinToRMB(earnMyStr) + "元"));
                TextUtil.setTextColour(earnMyText, 3, earnMyText.getText().length() - 1, -1359555);

                // A myChart of "0" is shown as not ranked. Otherwise the colour range starts at 5
                // to skip the 5-character prefix "我的排名：" and stops before "名".
                if (myRankStr.equals("0")) {
                    rankMyText.setText("暂未上榜");
                } else {
                    rankMyText.setText("我的排名：" + myRankStr + "名");
                    TextUtil.setTextColour(rankMyText, 5, rankMyText.getText().length() - 1, -1359555);
                }

                setupAdapter();
            }

            @Override
            public void onFinish() {
                // Ends the pull-to-refresh indicator, whether the refresh came from autoRefresh or
                // from the pull gesture.
                ptrLayout.refreshComplete();
            }
        });
    }

    private void loadInviteRank() {
        earnMyText.setVisibility(View.VISIBLE);

        ApiClient.getInstance().recommendationCharts(activity, new HttpCallback() {
            @Override
            public void onSuccess(String res) {
                JSONObject resObj = JSONObject.parseObject(res);
                JSONObject dataObj = resObj.getJSONObject("data");
                String listStr = dataObj.getJSONArray("list").toJSONString();
                List<RankBean> list = FastJSONParser.getBeanList(listStr, RankBean.class);

                // Unlike the income loader, this path leaves nullDataImage as it is when the list
                // is empty.
                rankList.clear();
                rankList.addAll(list);

                int myRank = dataObj.getInteger("myChart");
                // In this chart the myMoney field is read as an integer and shown as the number of
                // people invited.
                int myInvite = dataObj.getInteger("myMoney");

                earnMyText.setText("邀请人数：" + myInvite + "人");

                if (myRank == 0) {
                    rankMyText.setText("暂未上榜");
                } else {
                    rankMyText.setText("我的排名：" + myRank + "名");
                    TextUtil.setTextColour(rankMyText, 5, rankMyText.getText().length() - 1, -1359555);
                }
                // The prefix "邀请人数：" is 5 characters long, so this range covers the count and
                // leaves out the trailing "人".
                TextUtil.setTextColour(earnMyText, 5, earnMyText.getText().length() - 1, -1359555);

                setupAdapter();
            }

            @Override
            public void onFinish() {
                ptrLayout.refreshComplete();
            }
        });
    }
}
