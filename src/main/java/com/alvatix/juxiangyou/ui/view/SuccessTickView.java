/*
 * Draws a check mark as a two-segment path whose drawn length follows progress from 0 to 1.
 * startTickAnim resets progress, then runs a 750ms Animation after a 100ms delay. On each frame,
 * its applyTransformation copies the interpolated time into progress and invalidates.
 */
package com.alvatix.juxiangyou.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.alvatix.juxiangyou.util.DensityUtils;

/**
 * 成功提示的对勾，startTickAnim先画短边再画长边
 */
public class SuccessTickView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float progress = 0;

    public SuccessTickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFA5DC86);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(DensityUtils.dip2px(context, 4));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        // 短边占动画前40%，长边占后60%
        float shortPart = Math.min(progress / 0.4f, 1);
        float longPart = Math.max((progress - 0.4f) / 0.6f, 0);
        float x0 = w * 0.22f, y0 = h * 0.52f, x1 = w * 0.42f, y1 = h * 0.72f, x2 = w * 0.8f, y2 = h * 0.3f;
        path.reset();
        path.moveTo(x0, y0);
        path.lineTo(x0 + (x1 - x0) * shortPart, y0 + (y1 - y0) * shortPart);
        if (longPart > 0)
            path.lineTo(x1 + (x2 - x1) * longPart, y1 + (y2 - y1) * longPart);
        // At progress 0 the path is a single point and nothing is drawn; this is how startTickAnim
        // clears an earlier tick.
        if (progress > 0)
            canvas.drawPath(path, paint);
    }

    public void startTickAnim() {
        progress = 0;
        invalidate();
        Animation tickAnim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                progress = interpolatedTime;
                invalidate();
            }
        };
        tickAnim.setDuration(750);
        tickAnim.setStartOffset(100);
        startAnimation(tickAnim);
    }
}
