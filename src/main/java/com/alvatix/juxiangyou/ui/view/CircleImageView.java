/*
 * Narrows RoundImageView's clip to the largest circle centred in the view, so a 200×100 view shows
 * a circle of radius 50 centred at (100, 50).
 */
package com.alvatix.juxiangyou.ui.view;

import android.content.Context;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * 圆形图片
 */
public class CircleImageView extends RoundImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void buildClip(Path path, int width, int height) {
        path.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
    }
}
