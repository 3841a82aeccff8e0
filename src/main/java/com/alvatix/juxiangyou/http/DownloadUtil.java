package com.alvatix.juxiangyou.http;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.alvatix.juxiangyou.interfaces.DownloadCallback;

/**
 * 获得单例
 */
public class DownloadUtil {
    /**
     * Created lazily on first use; it holds no state, so every observer it creates is independent.
     */
    private static DownloadUtil instance;

    private DownloadUtil() {
    }

    public static DownloadUtil getInstance() {
        if (instance == null) {
            instance = new DownloadUtil();
        }
        return instance;
    }

    /**
     * @param mHandler
     * @param mContext
     * @param callback 返回下载进度，成功时会返回文件路径
     * @return
     */
    public DownloadChangeObserver createDownloadChangeObserver(Handler mHandler, Context mContext, DownloadCallback callback) {
        // Call setDownloadId on the returned observer before it is notified, or it watches id 0.
        DownloadManager downloadManager = (DownloadManager) mContext
                .getSystemService(Context.DOWNLOAD_SERVICE);
        return new DownloadChangeObserver(downloadManager, mHandler, mContext, callback);
    }

    /**
     * @param vContext context
     * @param vPackage Package name of the application to check.
     * @return true if the application has been installed. Otherwise false.
     */
    public static boolean isPackageInstalled(Context vContext, String vPackage) {
        // A null or empty name counts as not installed without asking PackageManager.
        if (vPackage == null || "".equals(vPackage))
            return false;
        try {
            // GET_UNINSTALLED_PACKAGES also matches apps that were removed but kept their data.
            vContext.getPackageManager().getApplicationInfo(vPackage, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
