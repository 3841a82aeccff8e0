/*
 * Adapts the older convert-style adapter onto BaseListAdapter. Each bindView wraps the ItemHolder
 * in a fresh ViewHolder and passes it to the subclass's convert, so subclasses written against
 * ViewHolder keep working while row handling stays in the base class.
 */
package com.alvatix.juxiangyou.adapter;

import android.content.Context;

import java.util.List;

/** 旧版单类型适配器: 子类实现 convert, 行的复用交给 BaseListAdapter/ItemHolder **/
public abstract class CommonAdapter<T> extends BaseListAdapter<T> {
    protected Context mContext;

    public abstract void convert(ViewHolder helper, T item, int position);

    public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        this.mContext = context;
    }

    public CommonAdapter(Context context, List<T> mDatas) {
        super(context, mDatas);
        this.mContext = context;
    }

    @Override
    public void bindView(ItemHolder holder, T model, int position) {
        convert(new ViewHolder(holder), model, position);
    }
}
