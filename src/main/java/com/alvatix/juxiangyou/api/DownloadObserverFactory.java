/*
 * Builds DownloadObserver instances and checks whether an app package is present on the device. A
 * lazily created shared instance supplies observers: each one is bound to the system
 * DownloadManager taken from the given context. The caller then sets the download id and registers
 * the observer.
 */
package com.alvatix.juxiangyou.api;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.alvatix.juxiangyou.listener.ValueListener;

/**
 * DownloadObserver 工厂
 */

public class DownloadObserverFactory {

    private static DownloadObserverFactory instance;

    private DownloadObserverFactory() {
    }

    public static DownloadObserverFactory getInstance() {
        if (instance == null) {
            instance = new DownloadObserverFactory();
        }

        return instance;
    }

    /**
     * The context is used only to fetch the DownloadManager system service.
     */
    public DownloadObserver createObserver(Handler handler, Context context, ValueListener listener) {
        final DownloadManager downloadManager = (DownloadManager) context
                .getSystemService(Context.DOWNLOAD_SERVICE);
        return new DownloadObserver(downloadManager, handler, context, listener);
    }

    /**
     * 判断 用户是否安装某款app
     *
     * @param packageName 包名
     * @return true 为安装了，false 为未安装
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean installed = false;
        // A null or empty name counts as not installed; otherwise a NameNotFoundException from
        // PackageManager means absent. The flag also matches packages removed while their data was
        // kept.
        installed = packageName != null && !"".equals(packageName);
        if (installed) {
            try {
                context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            } catch (PackageManager.NameNotFoundException e) {
                installed = false;
            }
        }
        return installed;
    }
}
