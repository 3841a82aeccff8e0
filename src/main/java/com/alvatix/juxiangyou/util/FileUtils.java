/*
 * File helpers: picks a cache directory and writes bitmaps as PNG. They also keep empty marker
 * files, one per uid, in a hidden folder on external storage to record that a user already took
 * the new-user reward on this device.
 */
package com.alvatix.juxiangyou.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * 领取过新人奖励的标记文件(每个 uid 一个)所在目录, 在外部存储上, 卸载重装后仍在
     */
    private static final String UNIQUE_DIR = ".jxz" + File.separator + ".unique" + File.separator;

    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * 缓存目录: 有外部存储时用外部缓存目录, 否则用内部缓存目录
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        // getExternalCacheDir can return null even when storage is mounted, so a null from either
        // branch falls back to the internal cache.
        File cacheDir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? context.getExternalCacheDir() : null;
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        return new File(cacheDir, uniqueName);
    }

    /**
     * 把图片存为 PNG 文件, 目录不存在时创建
     */
    public static boolean bitmapToFile(Bitmap bitmap, String path) {
        File file = new File(path);
        // The result of mkdirs isn't checked; a missing directory surfaces as an IOException,
        // which returns false.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 is ignored.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 记下该用户已在本设备领取过奖励
     */
    public static void createUniqueFile(Context context, String uid) {
        File file = new File(getSDCardPath(), UNIQUE_DIR + uid);
        file.getParentFile().mkdirs();
        try {
            // createNewFile returns false without error if the marker already exists, so repeated
            // calls change nothing.
            file.createNewFile();
        } catch (IOException e) {
        }
    }

    /**
     * 该用户是否已在本设备领取过奖励
     */
    public static boolean isUniqueFileExist(Context context, String uid) {
        return new File(getSDCardPath(), UNIQUE_DIR + uid).exists();
    }
}
