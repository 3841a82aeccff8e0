/*
 * A Button whose look follows an int progress. setProgress maps the value to one of four states,
 * tints the background for complete or error, and swaps in that state's text. In the progress
 * state, draw skips normal button drawing and paints a grey ring and a blue arc, then the text.
 * texts and STATE_COLORS are indexed by the state constants, so their order must match IDLE,
 * PROGRESS, COMPLETE, ERROR.
 */
package com.alvatix.juxiangyou.ui.view.progressdialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Button;

import com.alvatix.juxiangyou.util.DensityUtils;

/**
 * 带进度状态的按钮：progress -1 失败(红)，0 初始，1~99 进行中(圆形进度圈)，100 完成(绿)
 */
public class CircularProgressButton extends Button {

    private static final int IDLE = 0, PROGRESS = 1, COMPLETE = 2, ERROR = 3;
    private static final int[] STATE_COLORS = {0, 0, 0xFF99CC00, 0xFFFF4444};

    /**
     * 各状态显示的文字，初始文字取自布局
     */
    private final String[] texts = {"", "", "", ""};
    private int state = IDLE;
    private int progress = 0;
    private boolean indeterminateProgressMode;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Idle, complete and error start with the layout text. The progress state starts empty, so
        // setProgress(50) alone shows no text.
        texts[IDLE] = texts[COMPLETE] = texts[ERROR] = getText().toString();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtils.dip2px(context, 3));
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // Values of 100 and above count as complete, and 1 to 99 as progress. Only -1 means error,
        // so 0 and any other negative value, such as -5, fall to idle.
        if (progress >= 100)
            state = COMPLETE;
        else if (progress > 0)
            state = PROGRESS;
        else if (progress == -1)
            state = ERROR;
        else
            state = IDLE;
        Drawable background = getBackground();
        if (background != null) {
            if (STATE_COLORS[state] != 0)
                background.mutate().setColorFilter(STATE_COLORS[state], PorterDuff.Mode.SRC_ATOP);
            else
                background.clearColorFilter();
        }
        setText(texts[state]);
        invalidate();
    }

    /**
     * 设置进度并设置该状态下显示的文字
     */
    public void setProgress(int progress, String text) {
        setProgress(progress);
        // Stored after setProgress, so the text belongs to the state that progress produced and
        // returns on later visits to that state.
        texts[state] = text;
        setText(text);
    }

    public void setIndeterminateProgressMode(boolean indeterminateProgressMode) {
        this.indeterminateProgressMode = indeterminateProgressMode;
    }

    public void setIdleText(String text) {
        setStateText(IDLE, text);
    }

    public void setCompleteText(String text) {
        setStateText(COMPLETE, text);
    }

    public void setErrorText(String text) {
        setStateText(ERROR, text);
    }

    private void setStateText(int forState, String text) {
        texts[forState] = text;
        if (state == forState)
            setText(text);
    }

    /**
     * 进行中状态不画背景，改为在中间画进度圈
     */
    @Override
    public void draw(Canvas canvas) {
        if (state != PROGRESS) {
            super.draw(canvas);
            return;
        }
        float stroke = paint.getStrokeWidth();
        float radius = getHeight() / 2f - stroke;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        rect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setColor(0xFFDDDDDD);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(0xFF0099CC);
        if (indeterminateProgressMode) {
            // 0.36° per ms turns the 90° arc once per second, and invalidate keeps it moving. In
            // determinate mode, a progress of 25 gives a 90° sweep from the top.
            canvas.drawArc(rect, SystemClock.uptimeMillis() * 0.36f % 360, 90, false, paint);
            invalidate();
        } else {
            canvas.drawArc(rect, -90, progress * 3.6f, false, paint);
        }
        // 进度文字
        onDraw(canvas);
    }
}
