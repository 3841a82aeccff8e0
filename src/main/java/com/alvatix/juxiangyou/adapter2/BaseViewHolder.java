/*
 * Base class for RecyclerView rows backed by a header/footer adapter. Subclasses override
 * bind(position) to fill their views, and they get each child through findView, which looks up an
 * id once and then serves it from a per-holder cache. A listener must be set before
 * bindClickListener is called, because that call attaches a click handler only when one is
 * present.
 */
package com.alvatix.juxiangyou.adapter2;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.alvatix.juxiangyou.adapter.HeaderFooterAdapter;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    protected final HeaderFooterAdapter adapter;
    protected OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private int position;

    public void setPosition(int position) {
        this.position = position;
    }

    public BaseViewHolder(View itemView, HeaderFooterAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
    }

    private SparseArray<View> views;

    /**
     * The cast is unchecked: the caller chooses T, so asking for the wrong view type fails at the
     * call site with ClassCastException.
     */
    public <T extends View> T findView(int viewId) {
        if (views == null)
            views = new SparseArray<View>();
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public void bindClickListener() {
        if (listener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout position is read when the click happens, not when the row was
                    // bound, so the reported position follows later moves.
                    listener.onItemClick(itemView, getLayoutPosition());
                }
            });
        }
    }

    public void bind(int position) {

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
