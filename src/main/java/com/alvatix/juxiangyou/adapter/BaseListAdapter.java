/*
 * Base for single-layout ListView adapters. getView obtains an ItemHolder for the row, reusing the
 * one tagged on convertView when there is one. It then looks up the item at that position and
 * hands both to the subclass's bindView before returning the holder's root view. The list is held
 * by reference and can be swapped with setData.
 */
package com.alvatix.juxiangyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/** 一个类型的适配器 **/
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context         context;
    protected int             layoutId;
    protected List<T>         data;
    private LayoutInflater    inflater;
    /**
     * Called on every getView, with a holder that may still carry views filled in for an earlier
     * row.
     */
    public abstract void      bindView(ItemHolder holder, T model, int position);

    public BaseListAdapter(Context context, List<T> data, int layoutId) {
        this.inflater = LayoutInflater.from(context);
        this.context  = context;
        this.data     = data;
        this.layoutId = layoutId;
    }

    public BaseListAdapter(Context context, List<T> data) {
        this.inflater = LayoutInflater.from(context);
        this.context  = context;
        this.data     = data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list shows as empty rather than throwing.
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder = obtainHolder(position, convertView, parent);
        T bean = getItem(position);
        bindView(holder, bean, position);
        return holder.getItemView();
    }

    private ItemHolder obtainHolder(int position, View convertView, ViewGroup parent) {
        return ItemHolder.obtain(context, convertView, parent, layoutId, position);
    }
}
