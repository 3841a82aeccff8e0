/*
 * Glide module that puts the disk cache in an image subfolder capped at 30 * 1024 * 1024 =
 * 31457280 bytes and prefers RGB_565 decoding. It registers no extra components.
 */
package com.alvatix.juxiangyou.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.GlideModule;

import java.io.File;

public class GlideConfiguration implements GlideModule{

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        File cacheDir = FileUtils.getDiskCacheDir(context, "image");
        // When no directory comes back, Glide keeps its default disk cache.
        if (cacheDir != null) {
            String path = cacheDir.getAbsolutePath();
            builder.setDiskCache(new DiskLruCacheFactory(path, 30 * 1024 * 1024));
        }
        // 设置图片的显示格式ARGB_8888(指图片大小为32bit)改为RGB_565,图片大小16bit,能够降低一半的内存消耗
        builder.setDecodeFormat(DecodeFormat.PREFER_RGB_565);
    }

    @Override
    public void registerComponents(Context context, Glide registry) {

    }
}
