/*
 * Draws a wheel of colored sectors with rotated labels. Over it sit a blurred ring built in an
 * offscreen layer, a white pointer turned by rotationAngle, and an embossed gradient disk at the
 * center. Geometry comes from the display size and the sp sizes fixed at construction, and each
 * pass rebuilds the sector rectangle. The animation runs inside onDraw: while spinning or stopping
 * is set, it advances rotationAngle and calls invalidate, so each frame schedules the next. One
 * Paint draws every layer, so each step resets the filters, shaders and modes it set.
 */
package com.alvatix.juxiangyou.ui.lucky;

import android.app.Activity;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * The sector sweeps are in degrees and add up to 360 (20+50+40+90+70+40+50), so the wheel closes
 * exactly. Labels use the same index as sectorValues and need at least as many entries, while
 * colors are indexed modulo their length and simply repeat if there are fewer.
 */
public class SlyderView extends View {

    // 各扇形区域的角度
    private int[] sectorValues = new int[]{20, 50, 40, 90, 70, 40, 50};
    // 各扇形区域的标签
    private String[] sectorLabels = new String[]{"level1", "level2", "level3", "level4", "level5", "level6", "level7"};
    // 各扇形区域的颜色
    private int[] sectorColors = new int[]{-19281568, -27801400, -23075496, -17387520, -17538542, -19977967, -23252975};

    /**
     * Sizes are converted from sp, so they follow both screen density and the user's font scale;
     * field initializers run after View's constructor, which is why getResources is usable here.
     */
    private float textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());// 扇形文字大小
    private int textColor = Color.WHITE;// 扇形文字颜色
    private float radius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, 100, getResources().getDisplayMetrics());// 扇形半径
    /**
     * With right-aligned text, each label ends this far from the center along its sector's
     * bisector: 80 of the 100-sp radius.
     */
    private float textOffset = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, 80, getResources().getDisplayMetrics());// 扇形文字的偏移量
    /**
     * The pointer tip sits radius/3 + pointerOffset above the center, poking past the pointer
     * disk.
     */
    private float pointerOffset = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics());// 指针向上偏移量

    /**
     * Only the pointer group is turned by this angle; the sectors are never rotated.
     */
    private float rotationAngle = 0;// 转盘旋转的角度

    private MaskFilter embossFilter = new EmbossMaskFilter(new float[]{1, 1, 1},
            0.4f, 6, 3.5f);// 中间金色效果过滤器
    private MaskFilter outerBlurFilter = new BlurMaskFilter(10,
            BlurMaskFilter.Blur.OUTER);// 外模糊过滤器
    private MaskFilter innerBlurFilter = new BlurMaskFilter(10,
            BlurMaskFilter.Blur.INNER);// 内模糊过滤器

    private Paint paint;
    private RectF arcRect;// 弧形坐标系区域(扇形区域)
    private float centerX, centerY;// 表盘圆心坐标
    private int screenWidth;
    private int screenHeight;// 屏幕长宽

    private RadialGradient glowShader;// 中心发光渲染器

    private Path pointerPath = new Path();// 指针绘制路劲

    /**
     * Leaves the color channels unchanged and maps alpha a to 255 - a, so 0 becomes 255 and 255
     * becomes 0.
     */
    private ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(
            new float[]{
                    1.0f, 0, 0, 0, 0,
                    0, 1.0f, 0, 0, 0,
                    0, 0, 1.0f, 0, 0,
                    0, 0, 0, -1.0f, 255.0f
            });// 颜色过滤器

    private boolean spinning = false;// 标志是否正在旋转
    private boolean stopping = false;// 标志是否正在停止

    /**
     * Once the angle passes a full turn, stopping continues in 2-degree steps until it exceeds 360
     * by this many degrees.
     */
    private int extraAngleLimit = 90;// 停止时的的额外旋转角度限制

    public SlyderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    public SlyderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    /**
     * The context is cast to Activity to read the display size, so any other context throws
     * ClassCastException.
     */
    private void initPaint(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);

        screenWidth = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = ((Activity)context).getWindowManager().getDefaultDisplay().getHeight();

        int colors[] = new int[3];
        colors[0] = Color.rgb(0xff,0x99,0x00);
        colors[1] = Color.rgb(0xff,0xff,0x00);
        colors[2] = Color.rgb(0xff,0x99,0x00);
        float positions[] = new float[3];
        positions[0] = 0.0f;
        positions[1] = 0.5f;
        positions[2] = 1.0f;
        // Uses radius/5 as its radius, with three stops at 0, 0.5 and 1 whose two ends share a
        // color, and clamps beyond the edge.
        glowShader = new RadialGradient(centerX, centerY, radius / 5, colors, positions, Shader.TileMode.CLAMP);// 中心发光渲染器
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The center is half the display size in view coordinates, not half of this view's own
        // size.
        centerX = screenWidth/2;
        centerY = screenHeight/2;
        // 计算扇形坐标系区域
        arcRect = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY
                + radius);

        // Angle 0 points right of the center, and angles grow clockwise on the canvas.
        float start = 0;

        //绘制背景色
        paint.setColor(Color.rgb(0xdd, 0xdd, 0xdd));
        // A half-transparent backing disk 10 px wider than the wheel; alpha returns to 255
        // afterwards.
        paint.setAlpha(127);
        canvas.drawCircle(centerX, centerY, radius+10, paint);
        paint.setAlpha(255);

        paint.setAntiAlias(true);

        //绘制扇形
        for (int i = 0; i < sectorValues.length; i++) {
            // Each sector starts where the previous one ended: sector 0 covers 0–20, sector 1
            // covers 20–70, and the last covers 310–360.
            float sweep = sectorValues[i];
            paint.setColor(sectorColors[i % sectorColors.length]);
            canvas.drawArc(arcRect, start, sweep, true, paint);
            start += sectorValues[i];
        }

        //绘制文字
        paint.setColor(textColor);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.RIGHT);

        start = 0;
        for (int i = 0; i < sectorValues.length; i++) {
            canvas.save();
            // Rotates to the sector's bisector, e.g. sector 1 at 20 + 50/2 = 45; the halving uses
            // integer division, so an odd sweep would lose half a degree.
            canvas.rotate(start + sectorValues[i] / 2, centerX, centerY);
            canvas.drawText(sectorLabels[i], centerX + textOffset, centerY, paint);
            canvas.restore();
            start += sectorValues[i];
        }

        //准备绘制第二层 --> 内模糊

        //保存
        int saveCount = canvas.save();

        //设置颜色过滤器
        paint.setColorFilter(colorFilter);

        // 离屏缓冲，相当于新建了个图层
        canvas.saveLayer(arcRect, paint, Canvas.MATRIX_SAVE_FLAG |
                Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

        // saveLayer was given this paint and applies it when the layer is composited back at
        // restoreToCount; clearing it here keeps the filter off drawing inside the layer and off
        // later frames.
        paint.setColorFilter(null);

        //绘制内模糊的透明圆的区域
        canvas.drawARGB(0xff,0,0,0);
        // CLEAR punches a transparent disk into the layer's black fill; the mode is removed right
        // after, or every later draw with this paint would erase too.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawCircle(centerX, centerY, radius , paint);
        paint.setXfermode(null);

        // 内圆外边的模糊
        paint.setMaskFilter(innerBlurFilter);
        // The inner blur softens this circle only inward from its edge, leaving a blurred rim
        // inside the cleared disk.
        paint.setColor(Color.argb(0xff, 0, 0, 0));
        canvas.drawCircle(centerX, centerY, radius, paint);
        paint.setMaskFilter(null);

        // 图层放回到画布
        canvas.restoreToCount(saveCount);

        //准备绘制第三层，第四层 --> 外模糊、指针

        canvas.save();
        // Everything up to the matching restore turns by rotationAngle around the center, so the
        // pointer disk and triangle move together.
        paint.setColor(Color.argb(0xff, 0, 0, 0));
        paint.setAntiAlias(true);
        // 外边的模糊
        paint.setMaskFilter(outerBlurFilter);
        // 设置旋转角度
        canvas.rotate(rotationAngle, centerX, centerY);
        // 绘制带外模糊的黑色圆形
        canvas.drawCircle(centerX, centerY, radius / 3, paint);
        // The mask filter is dropped so the white disk and triangle drawn on top stay sharp.
        paint.setMaskFilter(null);
        paint.setColor(Color.WHITE);
        // 绘制白色圆形
        canvas.drawCircle(centerX, centerY, radius / 3, paint);
        // 绘制指向上方的三角形
        pointerPath.reset();
        // The triangle's base spans the white disk's horizontal diameter; with radius 100 sp and
        // offset 10 sp, its tip is about 43.3 sp above the center.
        pointerPath.moveTo(centerX - radius / 3, centerY);
        pointerPath.lineTo(centerX, centerY - radius / 3 - pointerOffset);
        pointerPath.lineTo(centerX + radius / 3, centerY);
        pointerPath.close();
        canvas.drawPath(pointerPath, paint);
        // Restoring here keeps the rotation off the center disk.
        canvas.restore();

        //绘制最后一层 --> 中间的发亮区域

        // 绘制金色圆形
        paint.setMaskFilter(embossFilter);
        // The shader supplies the colors; this color only contributes its full alpha.
        paint.setColor(0xff00ff00);
        paint.setShader(glowShader);
        canvas.drawCircle(centerX, centerY, radius / 5, paint);
        paint.setMaskFilter(null);
        // These are cleared because the same paint draws the backing disk at the start of the next
        // frame.
        paint.setShader(null);

        // 设置旋转
        if (spinning) {
            // Wraps before adding, so 360 becomes 0 and then 4; each frame adds 4 degrees.
            if (rotationAngle >= 360) {
                rotationAngle = 0;
            }
            rotationAngle += 4;
            invalidate();
        }
        if (stopping) {
            // Steps of 4 continue to just past a full turn, then 2: from 356 the angle goes 360,
            // 364, 366 and on to 450, where 450 - 360 is no longer below extraAngleLimit, so no
            // further frame is requested.
            if (rotationAngle <= 360) {
                rotationAngle += 4;
                invalidate();
            } else {
                if ((rotationAngle - 360) < extraAngleLimit) {
                    rotationAngle += 2;
                    invalidate();
                }
            }
        }
    }

}
