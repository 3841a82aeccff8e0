/*
 * Bitmap helpers: scale an image, render a detached view at a fixed size, and save an image into
 * the public Pictures folder for the gallery.
 */
package com.alvatix.juxiangyou.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;

public class ImageUtil {

    /**
     * 按比例缩放图片
     */
    public static Bitmap big(Bitmap bitmap, double scale) {
        Matrix matrix = new Matrix();
        // A scale of 2.0 turns 100x50 into 200x100; the true flag filters for a smoother result.
        matrix.postScale((float) scale, (float) scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 把未显示的 view 按 width x height 布局后画成图片
     */
    public static Bitmap createViewBitmap(View view, int width, int height) {
        // Exact measure then layout are needed because the view was never attached and has no size
        // of its own.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        // ARGB_8888 uses four bytes per pixel.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 存到相册目录并通知媒体库
     */
    public static void saveImageToGallery(Context context, Bitmap bitmap) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                System.currentTimeMillis() + ".png");
        // The file is named after the current millis; the media scanner is told only when the
        // write succeeded.
        if (FileUtils.bitmapToFile(bitmap, file.getAbsolutePath())) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
    }
}
