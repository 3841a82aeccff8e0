package com.sellevo.dr.util;

import android.app.ActivityManager;
import android.content.Context;

import com.sellevo.dr.device.DeviceInfo;
import com.sellevo.dr.model.InstalledApp;
import com.sellevo.dr.pkg.AppInstaller;

import java.util.Iterator;
import java.util.List;

final class ForegroundCheckTask implements Runnable {
    private Context context;
    private String packageName;
    private com.sellevo.dr.pkg.PackageHelper packageHelper;

    ForegroundCheckTask(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    public final void run() {
        ActivityManager activityManager = (ActivityManager)this.context.getSystemService(Context.ACTIVITY_SERVICE);
        String topPackage;
        // On API 20 and below the top activity comes from getRunningTasks(1); newer devices use
        // the ProcessUtil lookup. get(0) expects at least one running task.
        if(DeviceInfo.sdkVersion <= 20) {
            topPackage = activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
        } else {
            topPackage = ProcessUtil.getTopPackageName(activityManager);
        }

        // The installed-app scan only runs when the top package name is empty.
        if(!ProcessUtil.isEmpty(topPackage)) return;

        List apps = AppInstaller.getInstalledApps(this.context);
        if(!apps.isEmpty()) {
            Iterator iterator = apps.iterator();
            InstalledApp app;
            // stops at the first installed app matching the target package
            do {
                if(!iterator.hasNext()) {
                    return;
                }

                // Entries with an empty package name are skipped, so they never count as a match.
                app = (InstalledApp)iterator.next();
            } while(ProcessUtil.isEmpty(app.getPackageName()) || !this.packageName.equals(app.getPackageName()));
        }
    }
}
