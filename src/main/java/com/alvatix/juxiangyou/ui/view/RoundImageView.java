/*
 * Rounds the image's corners to 8dp by clipping the canvas before ImageView draws; subclasses
 * change the shape through buildClip.
 */
package com.alvatix.juxiangyou.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alvatix.juxiangyou.util.DensityUtils;

/**
 * 圆角图片（圆角8dp）
 */
public class RoundImageView extends ImageView {

    private final Path clipPath = new Path();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 图片的裁剪区域
     */
    protected void buildClip(Path path, int width, int height) {
        float radius = DensityUtils.dip2px(getContext(), 8);
        path.addRoundRect(new RectF(0, 0, width, height), radius, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        // The path is rebuilt from the current size on every draw. save/restore keep the clip from
        // affecting anything drawn after the image.
        buildClip(clipPath, getWidth(), getHeight());
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
