/*
 * Binds one mode choice as a tappable tile, highlighting types -2 and -3 in blue with white text
 * and giving type -100 a flat light grey background.
 */
package com.alvatix.juxiangyou.adapter.recyclerholder;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.adapter.CommonRecyclerAdapter;
import com.alvatix.juxiangyou.bean.ModeInfoBean;

public class ModeSelectHolder extends CommonRecyclerHolder {
    public ModeSelectHolder(View itemView, CommonRecyclerAdapter adapter) {
        super(itemView, adapter);
    }

    @Override
    public void initData(int itemposition) {
        ModeInfoBean item = this.adapter.getItem(itemposition);
        final TextView tvName = this.getView(R.id.tv_type);
        // The default background and text colour are set first so recycled rows drop the highlight
        // from an earlier bind.
        tvName.setBackgroundResource(R.drawable.state_quiz_mode);
        tvName.setTextColor(tvName.getResources().getColor(R.color.black));
        if(item.getType()==-2 || item.getType()==-3){
            tvName.setBackgroundResource(R.drawable.shape_cornner_blue_5dp);
            tvName.setTextColor(Color.WHITE);
        }
        // Checked after the highlight, so this background wins; the text keeps the colour already
        // set.
        if(-100 == item.getType()){
            tvName.setBackgroundColor(0xFFF6F6F6);
        }
        tvName.setText(item.getModelName());
    }

    @Override
    public void initEvents() {
        // Click forwarding matches the base holder: it is attached only if a listener was set
        // first, and it reports the layout position at click time.
        if(mOnItemClickLitener!=null)
            itemView   .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(itemView, getLayoutPosition());
                }
            });
    }
}
