/*
 * Splits space evenly across a grid's columns. With 3 spans and space 30, the columns get
 * left/right offsets of 0/20, 10/10 and 20/0, so every cell loses 20 and every gap is 30. Rows
 * after the first get space on top, and a layout that is not a grid counts as one column.
 */
package com.alvatix.juxiangyou.ui.view;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 模式按钮网格的间隔：列与列、行与行之间留出space，四周不留
 */
public class ModeDividerDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public ModeDividerDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int span = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        int position = parent.getChildAdapterPosition(view);
        int column = position % span;
        // 每列分到相同的宽度
        outRect.left = column * space / span;
        outRect.right = space - (column + 1) * space / span;
        outRect.top = position >= span ? space : 0;
    }
}
