/*
 * Supplies a RecyclerView list of AlipayInfo rows on top of HeaderFooterAdapter, which adds the
 * optional header and footer rows; every data row reports view type 0 and is inflated from
 * item_alipay into an AlipayAccountHolder.
 */
package com.alvatix.juxiangyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.adapter2.AlipayAccountHolder;
import com.alvatix.juxiangyou.adapter2.BaseViewHolder;
import com.alvatix.juxiangyou.bean.AlipayInfo;

import java.util.List;

public class AlipayAdapter extends HeaderFooterAdapter {
    private final Context context;

    public AlipayAdapter(Context context, List<AlipayInfo> data, View header, View footer) {
        super(data, header, footer);
        this.context = context;
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_alipay, parent, false);
        return new AlipayAccountHolder(view, this);
    }

    @Override
    public int getDataCount() {
        // Counts only data rows; HeaderFooterAdapter adds the header and footer to this number in
        // getItemCount.
        return items.size();
    }
}
