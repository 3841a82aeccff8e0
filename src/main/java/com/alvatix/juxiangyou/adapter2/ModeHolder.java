/*
 * Binds one mode-selection cell. It shows a ModeInfoBean's model name and picks the cell's
 * background and text colour from the bean's type code.
 */
package com.alvatix.juxiangyou.adapter2;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.adapter.HeaderFooterAdapter;
import com.alvatix.juxiangyou.bean.ModeInfoBean;

public class ModeHolder extends BaseViewHolder {


    public ModeHolder(View itemView, HeaderFooterAdapter adapter) {
        super(itemView, adapter);
    }

    @Override
    public void bind(int position) {
        ModeInfoBean item = adapter.getItem(position);
        TextView txt = findView(R.id.tv_type);
        // Set the default background and text colour first so a recycled holder does not keep the
        // blue style.
        txt.setBackgroundResource(R.drawable.state_quiz_mode);
        txt.setTextColor(txt.getResources().getColor(R.color.black));
        // Type -2 or -3 switches the cell to the blue rounded background with white text.
        if (item.getType() == -2 || item.getType() == -3) {
            txt.setBackgroundResource(R.drawable.shape_cornner_blue_5dp);
            txt.setTextColor(Color.WHITE);
        }
        // Type -100 swaps the background for a flat light-grey colour but keeps the black text set
        // above.
        if (-100 == item.getType()) {
            txt.setBackgroundColor(0xFFF6F6F6);
        }
        txt.setText(item.getModelName());
    }

    /**
     * Behaves like the base version. A handler is attached only if a listener was set beforehand,
     * and the click reports the layout position at the time of the click.
     */
    @Override
    public void bindClickListener() {
        if (listener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(itemView, getLayoutPosition());
                }
            });
        }
    }

}
