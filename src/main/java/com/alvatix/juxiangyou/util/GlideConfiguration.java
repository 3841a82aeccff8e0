package com.alvatix.juxiangyou.util;

import android.content.Context;

import com.bumptech.glide.e.a;
import com.bumptech.glide.g_2;
import com.bumptech.glide.h_2;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.b.d;

import java.io.File;

public class GlideConfiguration implements a{

    @Override
    public void applyOptions(Context context, h_2 builder) {
        File cacheDir = FileUtils.getDiskCacheDir(context, "image");
        // A null cacheDir skips only the first builder call; the decode format below still
        // applies.
        if (cacheDir != null) {
            String path = cacheDir.getAbsolutePath();
            // 30 * 1024 * 1024 is 31,457,280.
            builder.a(new d(path, 30 * 1024 * 1024));
        }
        // 设置图片的显示格式ARGB_8888(指图片大小为32bit)改为RGB_565,图片大小16bit,能够降低一半的内存消耗
        builder.a(DecodeFormat.PREFER_RGB_565);
    }

    @Override
    public void registerComponents(Context context, g_2 registry) {

    }
}
