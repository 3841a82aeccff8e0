/*
 * Fills one row per quiz period from item_quiz_my: the period number, its time, and either an open
 * betting state or, once ended, the drawn number's image or an affix text.
 */
package com.alvatix.juxiangyou.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.bean.QuizListBean;
import com.alvatix.juxiangyou.util.StringUtils;
import com.alvatix.juxiangyou.util.SystemTool;

import java.util.List;

public class QuizAdapter extends BaseListAdapter<QuizListBean> {

    public QuizAdapter(Context context, List<QuizListBean> data) {
        super(context, data, R.layout.item_quiz_my);
    }

    @Override
    public void bindView(ItemHolder holder, QuizListBean model, int position) {

        TextView tvIndex = holder.findView(R.id.tv_index);
        TextView tvTime = holder.findView(R.id.tv_time);
        TextView tvCountDown = holder.findView(R.id.tv_count_down);
        ImageView ivResult = holder.findView(R.id.iv_result);
        TextView tvAction = holder.findView(R.id.tv_action);

        tvIndex.setText(model.getPeriodNO() + "期");

        // cDate is multiplied by 1000 as a long, so a large int value cannot overflow before
        // reaching getTime.
        tvTime.setText(SystemTool.getTime(model.getcDate() * 1000L));

        // Defaults for an open period; an ended period replaces the action text.
        tvAction.setText("投注");
        tvCountDown.setText("即将开始");


        if (model.isEnd()) {
            tvAction.setText("已开奖");
            tvAction.setBackgroundColor(0xFFD9D9D9);
            ivResult.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(model.getWinNO())) {
                // 开奖号码对应的图片资源按号码顺序排列
                ivResult.setImageResource(Integer.parseInt(model.getWinNO()) + R.mipmap.s0);
            } else {
                ivResult.setImageDrawable(null);
            }
            tvCountDown.setVisibility(View.INVISIBLE);

            // A non-empty affix takes the place of the result image and shows in the countdown
            // slot.
            if (!TextUtils.isEmpty(model.getAffix())) {
                tvCountDown.setVisibility(View.VISIBLE);
                tvCountDown.setText(model.getAffix());
                ivResult.setVisibility(View.INVISIBLE);
            }
        } else {
            // Open periods hide the result image and show the countdown text.
            tvAction.setBackgroundColor(context.getResources().getColor(R.color.blue_on));
            ivResult.setVisibility(View.INVISIBLE);
            tvCountDown.setVisibility(View.VISIBLE);
        }

    }


}
