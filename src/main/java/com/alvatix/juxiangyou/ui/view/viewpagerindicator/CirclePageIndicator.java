/*
 * Draws one dot per ViewPager page, opaque white for the current page and translucent for the
 * rest. setViewPager makes this view the pager's page listener and observes its adapter, so a
 * change in page count re-measures and a page selection redraws. Dots have a 3dp radius, are
 * spaced one diameter apart and are centred in the padded area.
 */
package com.alvatix.juxiangyou.ui.view.viewpagerindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.alvatix.juxiangyou.util.DensityUtils;

/**
 * ViewPager的圆点指示器，当前页为白色实心点
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;
    private PagerAdapter adapter;
    private int currentPage;
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
            invalidate();
        }
    };

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = DensityUtils.dip2px(context, 3);
    }

    /**
     * Detaches from the previous pager and adapter first. The adapter observed is the one set now,
     * though getCount always reads the pager's current adapter.
     */
    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null)
            this.viewPager.removeOnPageChangeListener(this);
        if (adapter != null)
            adapter.unregisterDataSetObserver(dataObserver);
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        // 页数变化时重新测量
        adapter = viewPager.getAdapter();
        if (adapter != null)
            adapter.registerDataSetObserver(dataObserver);
        currentPage = viewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    private int getCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 点的间距为一个直径
        int count = getCount();
        // n dots and n-1 gaps of 2r each take (4n-2)r: 3 dots at r=6 need 60px plus padding. Zero
        // pages measure 0 wide, and the +1 covers truncation.
        int width = (int) (getPaddingLeft() + getPaddingRight() + Math.max(0, count * 4 - 2) * radius + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        // 整体水平居中
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - (count * 4 - 2) * radius) / 2;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == currentPage ? 0xFFFFFFFF : 0x66FFFFFF);
            // Dot centres sit 4r apart: at r=6, x is left+6, left+30 and left+54.
            canvas.drawCircle(left + radius + i * 4 * radius, cy, radius, paint);
        }
    }

    /**
     * Only a page selection moves the highlight; partial scrolls don't.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
