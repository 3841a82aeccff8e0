/*
 * Draws a 270° white arc that turns at 230° per second and redraws itself while visible.
 */
package com.alvatix.juxiangyou.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.alvatix.juxiangyou.util.DensityUtils;

/**
 * 旋转的加载圈，可见时一直转动
 */
public class ProgressWheel extends View {

    /**
     * 每秒旋转的角度
     */
    private static final float SPIN_SPEED = 230;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(Color.WHITE);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setStrokeWidth(DensityUtils.dip2px(context, 3));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = barPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        // The largest square centred in the padded area, inset by half the stroke so the
        // round-capped line stays inside it.
        rect.set(left + half, top + half, left + size - half, top + size - half);
        // The angle comes from the uptime clock rather than a frame count, so the speed holds at
        // any frame rate: 1000ms gives 230°, and 2000ms gives 460 % 360 = 100°.
        float angle = SystemClock.uptimeMillis() * SPIN_SPEED / 1000 % 360;
        // Subtracting 90 moves angle 0 to the top, because canvas angles start at 3 o'clock.
        canvas.drawArc(rect, angle - 90, 270, false, barPaint);
        if (getVisibility() == VISIBLE)
            invalidate();
    }
}
