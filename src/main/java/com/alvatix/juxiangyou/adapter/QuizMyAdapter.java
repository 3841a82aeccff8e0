/*
 * Binds a row for each betting round: round number, time, and an action label that shows whether
 * betting is open or the round is drawn. Drawn rounds show the winning number as an image, or the
 * affix text in its place when one is present. Open rounds show the countdown text.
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

public class QuizMyAdapter extends CommonAdapter<QuizListBean> {

    public QuizMyAdapter(Context context, List<QuizListBean> mDatas) {
        super(context, mDatas, R.layout.item_quiz_my);
    }

    @Override
    public void convert(ViewHolder helper, QuizListBean item, int position) {
        final TextView index = helper.getView(R.id.tv_index);
        index.setText(item.getPeriodNO()+"期");
        TextView tvTime = helper.getView(R.id.tv_time);
        // cDate is in seconds and is scaled to milliseconds.
        tvTime.setText(SystemTool.getTime(item.getcDate()*1000L));
        TextView tvCountDown = helper.getView(R.id.tv_count_down);
        ImageView ivResult = helper.getView(R.id.iv_result);

        TextView tvAction = helper.getView(R.id.tv_action);
        // Defaults are set on every bind so a recycled row loses the text from an earlier round.
        tvAction.setText("投注");
        tvCountDown.setText("即将开始");
        if (item.isEnd()) {
            //已开奖
            tvAction.setText("已开奖");
            tvAction.setBackgroundColor(0xffd9d9d9);//灰色
            ivResult.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(item.getWinNO())) {
                // Throws NumberFormatException if the value is not an integer.
                int winNo = Integer.parseInt(item.getWinNO());
                // Offsets from the first number drawable, e.g. "2" gives ic_quiz_no_1 + 2, so the
                // resource ids of the series must be consecutive.
                ivResult.setImageResource(R.mipmap.ic_quiz_no_1 + winNo);//显示开奖结果
            }

            tvCountDown.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(item.getAffix())) {
                tvCountDown.setVisibility(View.VISIBLE);
                tvCountDown.setText(item.getAffix());
                ivResult.setVisibility(View.INVISIBLE);
            }
        } else {
            //没开奖
            tvAction.setBackgroundColor(mContext.getResources().getColor(
                    R.color.blue_on));
            ivResult.setVisibility(View.INVISIBLE);
            tvCountDown.setVisibility(View.VISIBLE);
        }

    }


}
