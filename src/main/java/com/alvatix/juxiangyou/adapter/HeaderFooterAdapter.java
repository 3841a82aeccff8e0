/*
 * Wraps a data list in a RecyclerView adapter with an optional header view at the top and an
 * optional footer view at the bottom. getItemViewType and getItemCount place these extra rows
 * around the data. buildViewHolder wraps header and footer in plain BaseViewHolders and asks the
 * subclass for data holders. bindItem converts each adapter position to a data index before
 * binding. Subclasses supply the data count, the data view types and the data holders.
 */
package com.alvatix.juxiangyou.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alvatix.juxiangyou.adapter2.BaseViewHolder;

import java.util.List;

public abstract class HeaderFooterAdapter extends RecyclerView.Adapter {
    private BaseViewHolder.OnItemClickListener listener;
    protected List                  items;
    private   View                  header;
    private   View                  footer;
    /**
     * Number of header and footer rows, 0 to 2, fixed in the constructor because header and footer
     * cannot be changed afterwards.
     */
    private   int                   extraCount;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    public HeaderFooterAdapter(List items, View header, View footer) {
        this.items      = items;
        this.header     = header;
        this.footer     = footer;

        // if hasHeader()  extraCount += 1,
        // if hasFooter()  extraCount += 1
        this.extraCount += hasHeader() ? 1 : 0;
        this.extraCount += hasFooter() ? 1 : 0;
    }

    public void setOnItemClickListener(BaseViewHolder.OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public boolean hasHeader() {
        return header != null;
    }

    public boolean hasFooter() {
        return footer != null;
    }

    /**
     * Shifts past the header: with a header, adapter position 3 is data index 2.
     */
    public int toDataPosition(int position) {
        if (hasHeader()) {
            return position - 1;
        } else {
            return position;
        }
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        switch (viewType) {
            case CommonRecyclerAdapter.ITEM_HEADER_VIEW: // 头部
                holder = new BaseViewHolder(header, null);
                break;
            case CommonRecyclerAdapter.ITEM_FOOTER_VIEW: // 底部
                holder = new BaseViewHolder(footer, null);
                break;
            default:
                holder = createItemViewHolder(parent, viewType);
                break;
        }
        return holder;
    }

    public abstract int getDataCount();

    public abstract int getItemType(int position);

    public abstract BaseViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType);

    public <T> T getItem(int position) {
        return (T) items.get(position);
    }

    public BaseViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = createHolder(parent, viewType);
        // Only holders built after setOnItemClickListener get the listener; holders already
        // created keep what they had.
        if (listener != null)
            holder.setListener(listener);
        holder.bindClickListener();
        return holder;
    }

    public void bindItem(BaseViewHolder holder, int position) {
        // 数据位置
        int    dPosition = toDataPosition(position);

        // 刷新绑定数据
        holder.setPosition(dPosition);
        // Header and footer holders are bound too; with a header, the header itself gets data
        // index -1.
        holder.bind(dPosition);
    }

    @Override
    public int getItemCount() {
        return getDataCount() + extraCount;
    }

    @Override
    public int getItemViewType(int position) {

        // 头部
        if (header != null && position == 0) {
            return CommonRecyclerAdapter.ITEM_HEADER_VIEW;

            // 底部
        } else if (footer != null && getItemCount() - 1 == position) {
            return CommonRecyclerAdapter.ITEM_FOOTER_VIEW;

            // 内容
        } else
            // 数据position
            return getItemType(toDataPosition(position));
    }
}
