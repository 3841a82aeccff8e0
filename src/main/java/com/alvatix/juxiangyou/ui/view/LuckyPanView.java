/*
 * Draws a prize wheel of equal coloured sectors with a fixed red pointer at the top, and animates
 * it by redrawing itself. While speed is positive, each onDraw advances startAngle by speed and
 * calls invalidate, so the wheel spins without a timer. luckyStart picks the sector to stop on and
 * sets a constant speed. luckyEnd then computes a deceleration so that the summed per-frame steps
 * bring that sector under the pointer after at least two more turns.
 */
package com.alvatix.juxiangyou.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 抽奖转盘：luckyStart(index)开始匀速转动，luckyEnd()后匀减速，停在index号奖项（正上方指针处）
 */
public class LuckyPanView extends View {

    // 各奖项的文字
    private String[] prizes = new String[]{"2000U币", "5000U币", "10000U币", "20000U币", "50000U币", "100000U币"};
    // 相邻扇形交替的颜色
    private int[] sectorColors = new int[]{0xFFFFC300, 0xFFF17E01};

    private float startAngle = 0;// 转盘当前的起始角度
    private float speed = 0;// 每帧转过的角度
    private float deceleration;// 停止时每帧减少的速度
    private float targetAngle;// 停在中奖项时的起始角度
    private boolean isShouldEnd = false;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private final Path pointerPath = new Path();

    public LuckyPanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.RIGHT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 正方形
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerX = getWidth() / 2f, centerY = getHeight() / 2f;
        arcRect.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        float sweep = 360f / prizes.length;

        for (int i = 0; i < prizes.length; i++) {
            float angle = startAngle + i * sweep;
            paint.setColor(sectorColors[i % sectorColors.length]);
            canvas.drawArc(arcRect, angle, sweep, true, paint);
            // 文字沿扇形中线，靠外侧
            canvas.save();
            // Canvas angles run clockwise from 3 o'clock. Rotating to the sector's middle line
            // lets the right-aligned text end at 85% of the radius along that line.
            canvas.rotate(angle + sweep / 2, centerX, centerY);
            paint.setColor(Color.WHITE);
            canvas.drawText(prizes[i], centerX + radius * 0.85f, centerY + paint.getTextSize() / 3, paint);
            canvas.restore();
        }

        // 正上方的指针
        pointerPath.reset();
        pointerPath.moveTo(centerX - radius / 12, arcRect.top);
        pointerPath.lineTo(centerX + radius / 12, arcRect.top);
        pointerPath.lineTo(centerX, arcRect.top + radius / 6);
        pointerPath.close();
        paint.setColor(Color.RED);
        canvas.drawPath(pointerPath, paint);

        if (speed > 0) {
            startAngle = (startAngle + speed) % 360;
            if (isShouldEnd) {
                speed -= deceleration;
                if (speed <= 0) {
                    speed = 0;
                    // Snaps to the exact target, since the float steps can overshoot it. The
                    // invalidate below still runs this once, so the final position is drawn.
                    startAngle = targetAngle;
                    isShouldEnd = false;
                }
            }
            invalidate();
        }
    }

    /**
     * 开始转动，index为最终停下的奖项
     */
    public void luckyStart(int index) {
        float sweep = 360f / prizes.length;
        // index号扇形的中线对准正上方(270°)
        targetAngle = ((270 - (index + 0.5f) * sweep) % 360 + 360) % 360;
        speed = 20;
        isShouldEnd = false;
        invalidate();
    }

    /**
     * 开始减速，至少再转两圈后停在中奖项
     */
    public void luckyEnd() {
        float distance = ((targetAngle - startAngle) % 360 + 360) % 360 + 720;
        // 每帧速度依次为 v, v-a, v-2a ... 之和等于distance
        deceleration = speed * speed / (2 * distance - speed);
        isShouldEnd = true;
    }

    public boolean isStart() {
        return speed != 0;
    }

    public boolean isShouldEnd() {
        return isShouldEnd;
    }
}
