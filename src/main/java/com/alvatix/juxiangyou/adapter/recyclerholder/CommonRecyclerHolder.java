/*
 * Base holder for CommonRecyclerAdapter that caches child view lookups, keeps the data index it
 * was last bound to, and can forward row clicks to a listener. Subclasses override initData to
 * fill their views from adapter.getItem.
 */
package com.alvatix.juxiangyou.adapter.recyclerholder;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.alvatix.juxiangyou.adapter.CommonRecyclerAdapter;

public class CommonRecyclerHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> mViews;
    protected OnItemClickListener mOnItemClickLitener;
    protected final CommonRecyclerAdapter adapter;
    private int realPosition;

    public void setOnItemClickLitener(OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public void setRealPosition(int realPosition) {
        this.realPosition = realPosition;
    }

    public CommonRecyclerHolder(View itemView, CommonRecyclerAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
    }

    /**
     * Looks each id up with findViewById once and reuses the result; the map is created lazily on
     * the first call.
     */
    public <T extends View> T getView(int viewId) {
        if (mViews == null)
            mViews = new SparseArray<View>();
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public void initData(int itemposition) {

    }

    /**
     * Attaches only when the listener was set before this call, as the adapter's
     * onCreateViewHolder does; the position is read at click time and counts any header row.
     */
    public void initEvents() {
        if(mOnItemClickLitener!=null)
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(itemView, getLayoutPosition());
                }
            });

    }



    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
