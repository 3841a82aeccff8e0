/*
 * A grid layout manager that sizes its RecyclerView to fit every row at once, taking the first
 * item's height for each row and adding verticalMargin.
 */
package com.alvatix.juxiangyou.ui.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alvatix.juxiangyou.util.Logs;

public class MyGridLayoutManager extends GridLayoutManager {
    private int verticalMargin;

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setVerticalMargin(int verticalMargin) {
        this.verticalMargin = verticalMargin;
    }

    /**
     * 使用下面的onMeasure：RecyclerView先设置好item数量再调用它
     */
    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }


    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int cols = getSpanCount();
        // A partial row counts as a whole row, so 7 items in 3 columns give 3 rows.
        int rows = (int) Math.ceil((double) getItemCount() / cols);//item总数除以每行Item数，并向上取整

        // With no items there is no first one to size by: the default measure applies.
        View childAt = getItemCount() > 0 ? recycler.getViewForPosition(0) : null;
        if (null != childAt) {
            measureChild(childAt, widthSpec, heightSpec);
            int measuredWidth = View.MeasureSpec.getSize(widthSpec);
            Logs.i(measuredWidth + "-----measuredWidth");
            // The width is the spec's size whatever its mode. The height assumes every item is as
            // tall as item 0: 3 rows of 100 px with a margin of 20 give 320 px.
            setMeasuredDimension(measuredWidth, childAt.getMeasuredHeight() * rows + verticalMargin);
        } else {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }
    }
}
