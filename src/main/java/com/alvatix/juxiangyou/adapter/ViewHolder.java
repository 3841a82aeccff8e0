/*
 * Thin wrapper that gives code written against the older ViewHolder API access to an ItemHolder.
 * get obtains the ItemHolder for the row from convertView, and getView and getConvertView delegate
 * to its child lookup and its row view.
 */
package com.alvatix.juxiangyou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** 旧版 Item 复用: 包装 ItemHolder, 行视图与子 View 的缓存都在 ItemHolder 中 **/
public class ViewHolder {
    private final ItemHolder holder;

    ViewHolder(ItemHolder holder) {
        this.holder = holder;
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        return new ViewHolder(ItemHolder.obtain(context, convertView, parent, layoutId, position));
    }

    public <T extends View> T getView(int id) {
        return holder.findView(id);
    }

    public View getConvertView() {
        return holder.getItemView();
    }
}
