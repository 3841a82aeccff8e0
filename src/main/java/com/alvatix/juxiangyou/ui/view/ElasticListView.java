/*
 * Lets the list be dragged up to 100dp past its top or bottom edge before it springs back.
 */
package com.alvatix.juxiangyou.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.alvatix.juxiangyou.util.DensityUtils;

/**
 * 滑到顶部或底部时可继续拉出一段距离并回弹的ListView
 */
public class ElasticListView extends ListView {

    private final int maxOverScrollY;

    public ElasticListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxOverScrollY = DensityUtils.dip2px(context, 100);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // The framework's maxOverScrollY argument is replaced by the 100dp fixed in the
        // constructor. OVER_SCROLL_ALWAYS, also set there, applies this even when all items fit on
        // screen.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, this.maxOverScrollY, isTouchEvent);
    }
}
