/*
 * Shows a leaderboard in one of two modes, chosen by the "fragment_index" argument: index 0
 * fetches the income ranking and index 1 the recommend (invite) ranking. onCreateView inflates and
 * caches the views once, marks the fragment prepared, installs a pull-to-refresh handler that
 * calls the fetch for the current mode, and then calls lazyLoad. lazyLoad starts a single
 * automatic refresh once the inherited isVisible flag is also set. Each successful fetch replaces
 * the shared data list, fills the "my rank" header and rebuilds the adapter; onPost ends the
 * refresh animation.
 */
package com.alvatix.juxiangyou.ui.incometop;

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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.adapter.CommonAdapter;
import com.alvatix.juxiangyou.adapter.ViewHolder;
import com.alvatix.juxiangyou.bean.RankBean;
import com.alvatix.juxiangyou.http.SimpleMyRequestListener;
import com.alvatix.juxiangyou.ui.fragment.DelayFragment;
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

public class IncomeTopPageFragment extends DelayFragment {
    PtrClassicFrameLayout vPtrClassicFrameLayout;
    ListView vListView;
    TextView tvRankMy;
    TextView tvEarnMy;
    ImageView ivDataNull;

    private boolean isPrepared;
    private boolean mHasLoadedOnce;// 标志位，标志已经初始化完成

    private View view;

    /**
     * Compared against mCurIndex; any other index, including the default -1 when no arguments are
     * set, makes a refresh fetch nothing.
     */
    private final int FIRST_FRAGMENT 	= 0;
    private final int SECOND_FRAGMENT 	= 1;

    /** 保存当前的Fragment的索引值**/
    private int mCurIndex = -1;

    /**
     * Shared by both fetch callbacks and the adapter; each successful fetch replaces its whole
     * contents.
     */
    private ArrayList<RankBean> data = new ArrayList<>();

    /**
     * The index stored under "fragment_index" is read back in onCreateView to pick the mode.
     */
    public static IncomeTopPageFragment newInstance(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_index", index);
        IncomeTopPageFragment fragment = new IncomeTopPageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a recreated view hierarchy reuses it and skips this
        // setup, including the lazyLoad call.
        if(view == null) {
            view= inflater.inflate(R.layout.activity_rank, null);
            vPtrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_root);
            vListView = (ListView) view.findViewById(R.id.lv);
            tvRankMy = (TextView) view.findViewById(R.id.tv_rank_my);
            tvEarnMy = (TextView) view.findViewById(R.id.tv_earn_my);
            ivDataNull = (ImageView) view.findViewById(R.id.iv_data_null);

            Bundle bundle = getArguments();
            if(bundle != null) {
                mCurIndex = bundle.getInt("fragment_index");
            }
            // Set before lazyLoad runs, so the first call finds the views ready and can trigger
            // the refresh.
            isPrepared = true;
            vPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    if (mCurIndex==FIRST_FRAGMENT){
                        getIncomingRank();
                    }else if (mCurIndex==SECOND_FRAGMENT){
                        getRecommendRank();
                    }
                }
            });
            lazyLoad();
        }
        return view;
    }

    @Override
    protected void lazyLoad() {
        // mHasLoadedOnce limits the automatic refresh to once per instance; later loads come from
        // pulling. Posting defers autoRefresh until after onCreateView returns.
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

    /**
     * Builds a new adapter over the shared data list after every successful fetch; the row layout
     * switches on mCurIndex.
     */
    private void setDataDispose() {
        CommonAdapter<RankBean> adapter=new CommonAdapter<RankBean>(mActivity, data, R.layout.item_rank_income) {
            @Override
            public void convert(ViewHolder helper, RankBean item, int position) {
                ImageView ivRank = (ImageView) helper.getView(R.id.iv_rank_income);
                TextView tvNickName = (TextView) helper.getView(R.id.tv_nickname);
                TextView tvIncome = (TextView) helper.getView(R.id.tv_income);
                // Users without a nickname are shown as "ID:" followed by their user id.
                if (TextUtils.isEmpty(item.getUserNick())){
                    tvNickName.setText("ID:"+item.getUserID());
                }else{
                    tvNickName.setText(item.getUserNick());
                }
                if (mCurIndex==FIRST_FRAGMENT){
                    tvIncome.setText("累计收入"+StringUtils.toAmericanNumberString(item.getNumber())+"U币");
                    // Start 4 and end length-2 skip the four-character label and the "U币" suffix;
                    // for a number string "1234", text "累计收入1234U币" has length 10, so the span
                    // 4..8 covers "1234".
                    TextUtil.setTextColour(tvIncome,4,tvIncome.getText().length()-2,0xffeb413d);
                }else{
                    // Colours are signed ARGB ints; -1359555 equals 0xffeb413d, the highlight used
                    // elsewhere, and it marks the invite count and the invite income.
                    String source="<font color=\"-10066330\">共邀请</font><font color=\"-1359555\">"+
                            item.getNumber()+"</font><font color=\"-10066330\">人</font><font color=\"-10066330\">," +
                            "邀请收入</font><font color=\"-1359555\">"+ StringUtils.toAmericanNumberString(item.getMoney())+"</font><font color=\"-10066330\">U币</font>";
                    tvIncome.setText(Html.fromHtml(source));
                }
                // Positions 0 to 14 map to ic_rank_old_1 through the 15th badge; from position 15
                // on, resource 0 clears the image.
                if (position>14){
                    ivRank.setImageResource(0);
                }else{
                    // rank badges for the top 15 are consecutive resource ids
                    ivRank.setImageResource(R.mipmap.ic_rank_old_1+position);
                }
                ImageView ivAvatar = (ImageView) helper.getView(R.id.iv_avatar);
                // Avatar paths are appended to a fixed base URL; the default avatar shows while
                // loading and on failure.
                Glide.with(IncomeTopPageFragment.this)
                        .load("http://static.example/"+item.getUserAvatar())
                        .error(R.mipmap.icon_avatar_default)
                        .placeholder(R.mipmap.icon_avatar_default)
                        .crossFade()
                        .into(ivAvatar);
            }
        };
        vListView.setAdapter(adapter);
    }

    private void getIncomingRank() {
        // The "共赚" line only appears in income mode; getRecommendRank hides it.
        tvEarnMy.setVisibility(View.VISIBLE);
        VolleyRequestBuilder.getInstance().getIncomingRank(mActivity, new SimpleMyRequestListener() {
            @Override
            public void onSuccess(String msg) {
                JSONObject dataObj = JSONObject.parseObject(msg).getJSONObject("data");
                JSONArray ja=dataObj.getJSONArray("list");
                List<RankBean> result = FastJSONParser.getBeanList(ja.toJSONString(), RankBean.class);
                data.clear();
                data.addAll(result);
                // An empty list shows the no-data image, decoded and scaled by 1.5; a non-empty
                // list hides it.
                if (data.size()==0){
                    ivDataNull.setImageBitmap(ImageUtil.big(BitmapFactory.decodeResource(getResources(), R.mipmap.data_null), 1.5));
                }else{
                    ivDataNull.setVisibility(View.GONE);
                }
                // Here myChart is read as a string and "0" means not ranked; recommend mode reads
                // it as an integer.
                String myrank=dataObj.getString("myChart");
                String myMoney=dataObj.getString("myMoney");
                tvEarnMy.setText("共赚："+StringUtils.toAmericanNumberString(myMoney)+"U币");
                // Offsets 3 and length-2 skip the "共赚：" prefix and the "U币" suffix, so only the
                // amount is coloured.
                TextUtil.setTextColour(tvEarnMy,3,tvEarnMy.getText().length()-2,0xffeb413d);
                if (myrank.equals("0")){
                    tvRankMy.setText("暂未上榜");
                }else{
                    tvRankMy.setText("我的排名："+myrank+"名");
                    // For myrank "12", "我的排名：12名" has length 8, and span 5..7 colours just "12".
                    TextUtil.setTextColour(tvRankMy,5,tvRankMy.getText().length()-1,0xffeb413d);
                }
                setDataDispose();
            }

            @Override
            public void onPost() {
                // Ends the pull-to-refresh animation once the request finishes.
                vPtrClassicFrameLayout.refreshComplete();
            }
        });
    }

    private void getRecommendRank() {
        tvEarnMy.setVisibility(View.GONE);
        VolleyRequestBuilder.getInstance().getRecommendRank(mActivity, new SimpleMyRequestListener() {
            @Override
            public void onSuccess(String msg) {
                JSONObject dataObj = JSONObject.parseObject(msg).getJSONObject("data");
                JSONArray ja=dataObj.getJSONArray("list");
                List<RankBean> result = FastJSONParser.getBeanList(ja.toJSONString(), RankBean.class);
                data.clear();
                data.addAll(result);
                int myrank=dataObj.getInteger("myChart");
                if (myrank==0){
                    tvRankMy.setText("暂未上榜");
                }else{
                    tvRankMy.setText("我的排名："+myrank+"名");
                    TextUtil.setTextColour(tvRankMy,5,tvRankMy.getText().length()-1,0xffeb413d);
                }
                setDataDispose();
            }

            @Override
            public void onPost() {
                vPtrClassicFrameLayout.refreshComplete();
            }
        });
    }
}
