/*
 * Shows the outcome of one betting period. The period item arrives as the Parcelable extra "item",
 * and its number, date, total and winning number fill the top views. loadResult fetches the
 * per-number stakes and rates for that period. The fetched rows go into resultList, which the
 * adapter built in initListView renders. winAmount, read from the response, is copied onto the row
 * whose index equals the winning number and also feeds the profit line.
 */
package com.alvatix.juxiangyou.ui.activity.quiz;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvatix.juxiangyou.BaseActivity;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.adapter.BaseListAdapter;
import com.alvatix.juxiangyou.adapter.ItemHolder;
import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.api.HttpCallback;
import com.alvatix.juxiangyou.bean.QuizListBean;
import com.alvatix.juxiangyou.bean.QuizResultBean;
import com.alvatix.juxiangyou.ui.dialog.LoadingDialog;
import com.alvatix.juxiangyou.ui.view.HeadBar;
import com.alvatix.juxiangyou.util.DensityUtils;
import com.alvatix.juxiangyou.util.StringUtils;
import com.alvatix.juxiangyou.util.SystemTool;
import com.alvatix.juxiangyou.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 开奖结果详情
 */

public class QuizResultActivity extends BaseActivity {
    @Bind(R.id.headbar)
    HeadBar head;
    @Bind(R.id.tv_index)
    TextView tvIndex;
    @Bind(R.id.tv_yingkui)
    TextView tvYingkui;
    @Bind(R.id.tv_total)
    TextView tvTotal;
    @Bind(R.id.tv_date)
    TextView tvDate;
    @Bind(R.id.iv_result)
    ImageView ivResult;
    @Bind(R.id.lv)
    ListView lv;

    private QuizListBean quizItem;
    private BaseListAdapter<QuizResultBean> adapter;
    private List<QuizResultBean> resultList = new ArrayList<>();
    /**
     * Set from the response's winF; it is used both for the profit line and for the winning row's
     * value.
     */
    private long winAmount;

    @Override
    protected void initLayout() {
        setContentView(R.layout.fragment_quiz_result);
    }

    @Override
    protected void initViews() {
        head.setTitle("投注结果");
        head.initLeftImage(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.mipmap.icon_back);
        quizItem = getIntent().getExtras().getParcelable("item");
        if (quizItem != null) {
            // The request is started before the views are filled; rows appear only when its
            // callback adds them.
            loadResult(quizItem.getPeriodNO() + "");
            tvIndex.setText(quizItem.getPeriodNO());
            tvDate.setText("开奖时间："+ SystemTool.getDate(quizItem.getcDate() * 1000L));
            tvTotal.setText(StringUtils.toAmericanNumber(quizItem.getTotalF()));
            // With no winning number, the result image is hidden but keeps its space. Otherwise
            // the number selects the image that many ids after R.mipmap.s0, so "7" gives s0 + 7.
            if (TextUtils.isEmpty(quizItem.getWinNO())) {
                ivResult.setVisibility(View.INVISIBLE);
            } else {
                int result = Integer.parseInt(quizItem.getWinNO());
                ivResult.setImageResource(R.mipmap.s0 + result);
            }
        }
        initListView();
    }

    private void initListView() {
        View header = LayoutInflater.from(this).inflate(R.layout.head_quiz_result, null);
        lv.addHeaderView(header);
        adapter = new BaseListAdapter<QuizResultBean>(this, resultList, R.layout.item_quiz_result) {
            @Override
            public void bindView(ItemHolder holder, QuizResultBean item, int position) {
                ImageView ivNumber = holder.findView(R.id.iv_number);
                TextView tvCost = holder.findView(R.id.tv_cost);
                TextView tvValue = holder.findView(R.id.tv_value);
                TextView tvRate = holder.findView(R.id.tv_rate);
                tvValue.setText("");
                // The row position doubles as the number the row shows, so row 0 takes R.mipmap.s0
                // and row 5 takes s0 + 5.
                ivNumber.setImageResource(R.mipmap.s0 + position);
                tvCost.setText(item.getInsertF() + "");
                tvRate.setText(item.getRate() + "");
                tvValue.setText(StringUtils.toAmericanNumber(item.getWinF()));
                LinearLayout root = holder.findView(R.id.ll_root);
                if (position % 2 != 0) {
                    root.setBackgroundColor(0xfffafafa);
                } else {
                    root.setBackgroundColor(0xfff6f6f6);
                }
            }
        };
        lv.setAdapter(adapter);
        // A blank 10dp view added as a footer leaves space below the last row;
        // AbsListView.LayoutParams is the params type that list children use.
        View view = new View(this);
        int height = DensityUtils.dip2px(this, 10);
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        lv.addFooterView(view);
    }

    private void loadResult(String periodNO) {
        final LoadingDialog dialog = new LoadingDialog(this, "加载中...");
        ApiClient.getInstance().getBettingDetail(this, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                JSONObject data = JSONObject.parseObject(result).getJSONObject("data");
                JSONArray values = data.getJSONArray("speed28Value");
                JSONArray rates = data.getJSONArray("speed28Rate");
                // winF and insertF are read as longs, so the response must carry both; stakes and
                // rates arrive as parallel arrays indexed by number.
                winAmount = data.getLong("winF");
                long costAmount = data.getLong("insertF");
                // Builds one row per entry in speed28Value and takes the rate at the same index,
                // so speed28Rate must be at least as long.
                for (int i = 0; i < values.size(); i++) {
                    QuizResultBean item = new QuizResultBean();
                    item.setInsertF(values.getLong(i));
                    item.setRate(rates.getFloat(i));
                    // Only the row whose index, as text, equals getWinNO gets winAmount. With
                    // winNO "13", row 13 is marked and no other row has winF set.
                    if ((i + "").equals(quizItem.getWinNO())) {
                        item.setWinF(winAmount);
                    }
                    resultList.add(item);
                }
                // Profit is winnings minus stake; for example, winF 500 and insertF 800 give -300.
                long yingkui = winAmount - costAmount;
                tvYingkui.setText("盈亏：" + StringUtils.toAmericanNumber(yingkui));
                // Colors from index 3 to the end, which is the amount after the three-character
                // prefix 盈亏：. The color is red by default and is overwritten with green when the
                // result is negative.
                TextUtil.setTextColour(tvYingkui, 3, tvYingkui.getText().length(),
                        0xffff0000);
                if (yingkui < 0) {
                    TextUtil.setTextColour(tvYingkui, 3, tvYingkui.getText().length(),
                            0xff00ff00);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                // Dismisses the dialog created for this request.
                dialog.dismiss();
            }
        }, periodNO);
    }
}
