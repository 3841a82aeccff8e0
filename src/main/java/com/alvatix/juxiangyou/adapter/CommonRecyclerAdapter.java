/*
 * Base RecyclerView adapter that wraps subclass rows with an optional header at position 0 and an
 * optional footer at the last position. Subclasses supply the real rows through getRealItemCount,
 * getItemTypeWithoutExtra and getItemHolder. This class adds the extra slots to the count, routes
 * view types and shifts positions past the header before calling the holder's initData. A click
 * listener must be set before holders are created, because it is handed over in
 * onCreateViewHolder.
 */
package com.alvatix.juxiangyou.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alvatix.juxiangyou.adapter.recyclerholder.CommonRecyclerHolder;

import java.util.List;

public abstract class CommonRecyclerAdapter extends RecyclerView.Adapter<CommonRecyclerHolder> {
    /**
     * Reserved view types; getItemTypeWithoutExtra must not return either, because getHolder would
     * then build a header or footer holder for that row.
     */
    public static final int ITEM_HEADER_VIEW = 30339;
    public static final int ITEM_FOOTER_VIEW = 30340;
    protected List mData;
    private CommonRecyclerHolder.OnItemClickListener listener;
    private View headerView;
    private View footerView;
    /**
     * Holds 0, 1 or 2, fixed at construction from whether the header and footer views are
     * non-null.
     */
    private int extraCount;

    public CommonRecyclerAdapter(List data, final View headerView, final View footerView) {
        mData = data;
        this.headerView = headerView;
        this.footerView = footerView;
        extraCount += hasHeaderView() ? 1 : 0;
        extraCount += hasFooterView() ? 1 : 0;
    }

    public void setOnItemClickListener(CommonRecyclerHolder.OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List data){
        this.mData = data;
    }

    public boolean hasHeaderView() {
        return headerView != null;
    }

    public boolean hasFooterView() {
        return footerView != null;
    }


    /**
     * Maps an adapter position to a data index by removing the header slot, e.g. with a header,
     * position 3 becomes 2.
     */
    public int innerPostion(int innerPosition) {
        return hasHeaderView() ? innerPosition - 1 : innerPosition;
    }

    public CommonRecyclerHolder getHolder(ViewGroup parent, int viewType) {
        CommonRecyclerHolder holder;
        switch (viewType) {
            case ITEM_HEADER_VIEW:
                // Header and footer holders get no adapter, and the base initData ignores the
                // shifted index they are bound with.
                holder = new CommonRecyclerHolder(headerView, null);
                break;
            case ITEM_FOOTER_VIEW:
                holder = new CommonRecyclerHolder(footerView, null);
                break;
            default:
                holder = getItemHolder(parent, viewType);
                break;
        }
        return holder;
    }

    /**
     * The cast is unchecked, so a wrong T fails with ClassCastException at the caller.
     */
    public <T> T getItem(int position) {
        return (T) mData.get(position);
    }


    public abstract CommonRecyclerHolder getItemHolder(ViewGroup parent, int viewType);

    public abstract int getRealItemCount();

    public abstract int getItemTypeWithoutExtra(int realItemPosition);

    @Override
    public CommonRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CommonRecyclerHolder holder = getHolder(parent, viewType);
        if (listener != null) {
            holder.setOnItemClickLitener(listener);
        }
        holder.initEvents();
        return holder;
    }

    @Override
    public void onBindViewHolder(CommonRecyclerHolder holder, int position) {
        int itemposition = innerPostion(position);
        holder.setRealPosition(itemposition);
        holder.initData(itemposition);
    }


    @Override
    public int getItemCount() {
        return getRealItemCount() + extraCount;
    }


    @Override
    public int getItemViewType(int position) {

        // With a header, a footer and 3 real rows the count is 5: position 0 is the header, 4 is
        // the footer, and 2 asks the subclass for the type of item 1.
        return headerView != null && position == 0 ? ITEM_HEADER_VIEW : footerView != null && getItemCount() - 1 == position ? ITEM_FOOTER_VIEW : getItemTypeWithoutExtra(innerPostion(position));
    }

}
