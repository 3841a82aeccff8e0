/*
 * Caches one inflated row view and its child views for a ListView adapter. obtain either inflates
 * a new row and stores the holder in the view's tag, or pulls the holder back out of a recycled
 * convertView's tag. findView memoizes findViewById lookups by id.
 */
package com.alvatix.juxiangyou.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Item复用 **/
public class ItemHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private View itemView;               // 顶级itemView

    // Constructor
    private ItemHolder(Context context, ViewGroup parent, int layoutId, int position) {
        itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        itemView.setTag(this);
    }

    // 获得缓存holder
    public static ItemHolder obtain(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ItemHolder(context, parent, layoutId, position);
        } else {
            // Assumes the convertView was built here, so its tag is an ItemHolder; layoutId is not
            // checked again.
            return (ItemHolder) convertView.getTag();
        }
    }

    // 获得childView
    public <T extends View> T findView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public <T extends View> T getView(int id) {
        return findView(id);
    }

    public View getItemView() {
        return itemView;
    }
}
