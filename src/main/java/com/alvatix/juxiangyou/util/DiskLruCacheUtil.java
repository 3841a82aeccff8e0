/*
 * Thin layer over the DiskLruCache library. open makes the directory if needed and opens a cache
 * tied to the app version code with one value per entry. write stores a string under a key.
 * cacheImeiString compares a stored IMEI with a new one and saves the new one when they differ.
 */
package com.alvatix.juxiangyou.util;

import android.content.Context;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;

public class DiskLruCacheUtil {

    /**
     * 返回指定的缓存实例
     *
     * @param context 上下文
     * @param dir     为缓存路径
     * @return 返回指定缓存
     * @throws IOException IO异常
     */
    public static DiskLruCache open(Context context, File dir) throws IOException {
        // The version code is the cache version, so after an app upgrade DiskLruCache discards the
        // existing entries.
        int version = SystemTool.getAppVersionCode(context);
        if (!dir.exists() || !dir.isDirectory()) {
            dir.mkdirs();
        }
        // One value per entry and a maximum of 1024 bytes in total; going past that makes the
        // cache evict the least recently used entries.
        return DiskLruCache.open(dir, version, 1, 1024L);
    }

    /**
     * @param key   为对应的key
     * @param value 为对应的value
     * @param cache 对应的缓存区别实例
     * @throws IOException IO异常
     */
    public static void write(String key, String value, DiskLruCache cache)
            throws IOException {
        if (cache != null) {
            DiskLruCache.Editor editor = cache.edit(key);
            editor.set(0, value);
            editor.commit();
        }
    }


    public static boolean cacheImeiString(Context context, String imei) {
        final String key = "imei";
        try {
            DiskLruCache lruCache = DiskLruCacheUtil.open(context, FileUtils.getDiskCacheDir(context, key));
            DiskLruCache.Editor editor = lruCache.edit(key);
            // getString returns the last committed value for the key, or null when none has been
            // committed yet.
            String string = editor.getString(0);
            // Returns false when the IMEI is new or has changed, after saving it, and true when it
            // matches the stored value. Any exception also leads to true.
            if (StringUtils.isEmpty(string) || !imei.equals(string)) {
                editor.set(0, imei);
                editor.commit();
                lruCache.flush();
                lruCache.close();
                return false;
            } else {
                editor.commit();
                lruCache.flush();
                lruCache.close();

            }
        } catch (Exception e) {
        }
        return true;
    }

}
