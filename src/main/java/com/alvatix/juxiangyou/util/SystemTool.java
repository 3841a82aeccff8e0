/*
 * App-wide helpers: update checks, U-coin conversion, package and version info, date formats,
 * error text, device id, QR code bitmaps, foreground detection, a real-phone check,
 * pull-to-refresh setup, notifications, offer-wall launch and app launching. Foreground detection
 * and getUsageStatsList both read UsageStatsManager over the last day, so both depend on the user
 * granting usage access.
 */
package com.alvatix.juxiangyou.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.bean.WallEnum;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.offerwall.standin.OfferWall;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.MaterialHeader;

public class SystemTool {

    /**
     * One day in milliseconds, used for the update throttle and the usage windows.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * 检查更新; 用户上次选择"以后再说"(记在 last_update_dialog)后一天内不再提示
     */
    public static void checkUpdate(Context context) {
        long last = PreferenceHelper.readLong(context, "system", "last_update_dialog", 0);
        // A missing timestamp reads as 0, so a first check always runs; one written 23 hours ago
        // suppresses it.
        if (System.currentTimeMillis() - last > DAY) {
            UmengUpdateAgent.update(context);
        }
    }

    /**
     * U币换算成元(10000U币=1元), 保留两位小数
     */
    public static String convertUcoinToRMB(String ucoin) {
        // 12345 U-coins give 1.2345, formatted as 1.23; a non-numeric string throws
        // NumberFormatException.
        return new DecimalFormat("0.00").format(Double.parseDouble(ucoin) / 10000);
    }

    public static int getAppVersionCode(Context context) {
        try {
            // Returns 0 if the app's own package can't be looked up.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 渠道名: manifest 中 application 的 meta-data UMENG_CHANNEL
     */
    public static String getChannel(Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // A missing meta-data block and a missing UMENG_CHANNEL entry both give an empty
            // string.
            return metaData == null ? "" : metaData.getString("UMENG_CHANNEL", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getDate(long millis) {
        // Uses the device's default time zone and locale.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    public static String getTime(long millis) {
        return new SimpleDateFormat("HH:mm").format(new Date(millis));
    }

    /**
     * 异常的堆栈文本, 用于错误上报
     */
    public static String getErrorContent(Throwable e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        // The full stack trace, causes included, as printStackTrace prints it.
        return writer.toString();
    }

    /**
     * 本机标识(ANDROID_ID)
     */
    public static String getMasterId(Context context) {
        // Read from system settings; it can change after a factory reset.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 安装包文件的包名, 不是安装包时为 null
     */
    public static String getPackageName(Context context, String path) {
        // Parses the archive at path without installing it.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
        return info == null ? null : info.packageName;
    }

    /**
     * 内容的二维码图片, 边长为屏幕宽的一半, margin 为四周留白(模块数)
     */
    public static Bitmap getQRCodeBitmap(Context context, String content, int margin) {
        // The side is half the screen width, e.g. 540px on a 1080px screen; the encoder scales the
        // modules to fill it.
        int size = DensityUtils.getScreenW(context) / 2;
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, margin);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Row-major copy at index y*size+x, black for set modules.
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            // Content the encoder can't fit gives null.
            return null;
        }
    }

    /**
     * 是否能读取应用使用情况(需用户在设置中授权, 否则查询结果为空)
     */
    public static boolean getUsageStatsList(Context context) {
        long now = System.currentTimeMillis();
        // Asks for the last day's daily stats; without usage access the list comes back empty, so
        // the result is false.
        return !usageStatsManager(context).queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - DAY, now).isEmpty();
    }

    private static UsageStatsManager usageStatsManager(Context context) {
        return (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
    }

    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // NEW_TASK lets a context that isn't an activity start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * packageName 是否为当前在前台的应用(5.0 起由应用使用记录得出)
     */
    public static boolean isForeground(Context context, String packageName) {
        // From Android 5.0, scans the last day's usage events and keeps the package of the latest
        // MOVE_TO_FOREGROUND. With no access or no events, foreground stays null and the result is
        // false. packageName must not be null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            long now = System.currentTimeMillis();
            UsageEvents events = usageStatsManager(context).queryEvents(now - DAY, now);
            UsageEvents.Event event = new UsageEvents.Event();
            String foreground = null;
            while (events.getNextEvent(event)) {
                if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                    foreground = event.getPackageName();
                }
            }
            return packageName.equals(foreground);
        }
        List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
        // Older versions read the top activity of the most recent running task.
        return !tasks.isEmpty() && packageName.equals(tasks.get(0).topActivity.getPackageName());
    }

    /**
     * 是否运行在真实手机上: 不是模拟器的系统版本/硬件, 有电话功能, 有加速度传感器
     */
    public static boolean isUsedInPhone(Context context) {
        // Build fields that match known emulator images (generic builds, SDK models, Genymotion,
        // goldfish or ranchu hardware) rule out a phone.
        if (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for") || Build.MANUFACTURER.contains("Genymotion")
                || Build.BRAND.startsWith("generic") || Build.DEVICE.startsWith("generic")
                || Build.PRODUCT.matches("(google_)?sdk.*|vbox86p|.*emulator.*")
                || Build.HARDWARE.matches("goldfish|ranchu|vbox86")) {
            return false;
        }
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A phone must report telephony support and a phone type other than none.
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
                || telephony == null || telephony.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
            return false;
        }
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // It must also have an accelerometer.
        return sensors != null && sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
    }

    /**
     * 下拉刷新统一用 Material 风格的头部, 并开始首次刷新
     */
    public static void setUpPullToRefreshConfig(Context context, final PtrClassicFrameLayout ptrFrame) {
        MaterialHeader header = new MaterialHeader(context);
        // A single colour, so the spinner doesn't cycle through colours.
        header.setColorSchemeColors(new int[]{context.getResources().getColor(R.color.red)});
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, DensityUtils.dip2px(context, 15), 0, DensityUtils.dip2px(context, 10));
        // The header needs the frame, and it is also registered as the frame's UI handler for pull
        // progress.
        header.setPtrFrameLayout(ptrFrame);
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        // The content stays put while the header shows above it.
        ptrFrame.setPinContent(true);
        // posted: the screen sets its handler first; a refresh already running ignores it
        ptrFrame.post(new Runnable() {
            @Override
            public void run() {
                ptrFrame.autoRefresh();
            }
        });
    }

    /**
     * 在通知栏提示 msg(后一条替换前一条)
     */
    public static void showNotification(Context context, String msg) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist from Android O; creating channel task again with the same id updates
            // its name rather than adding a second channel.
            manager.createNotificationChannel(new NotificationChannel("task", title, NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The fixed id 1 means each notification replaces the previous one; auto-cancel removes it
        // when tapped.
        manager.notify(1, new NotificationCompat.Builder(context, "task")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(msg)
                .setAutoCancel(true)
                .build());
    }

    /**
     * 打开 wall 指定的积分墙, 用户 uid 用于积分墙回调给该用户加U币
     */
    public static void showWalls(Activity activity, String uid, WallEnum wall) {
        // The enum constant's name identifies the wall to OfferWall.
        OfferWall.show(activity, wall.name(), uid);
    }

    /**
     * 启动已安装的应用, 找不到启动界面时返回 false
     */
    public static boolean startAppByPackageName(Context context, String packageName) {
        // Null when the package isn't installed or has no launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
