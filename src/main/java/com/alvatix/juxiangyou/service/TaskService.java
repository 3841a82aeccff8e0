/*
 * Runs queued intents one at a time on a background worker, each carrying a packageName extra that
 * selects a stored MoneySpeedInfo record. The taskstart action calls the start API, saves the
 * returned experience token and arms a one-minute alarm. That alarm comes back as taskschedule,
 * which calls keepLive while the package is in the foreground. A keepLive reply with complete 0
 * stores the new token and re-arms the alarm, so the calls repeat every minute until the reply
 * says otherwise or the package leaves the foreground. Every keepLive result is saved and posted
 * on EventBus; the deviceinfo action only reports the device.
 */
package com.alvatix.juxiangyou.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.alvatix.juxiangyou.BaseApplication;
import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.api.HttpCallback;
import com.alvatix.juxiangyou.bean.MoneySpeedInfo;
import com.alvatix.juxiangyou.database.CpaTaskBusiness;
import com.alvatix.juxiangyou.util.Const;
import com.alvatix.juxiangyou.util.StringUtils;
import com.alvatix.juxiangyou.util.SystemTool;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class TaskService extends IntentService {

    public TaskService() {
        super("taskservice");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Any failure, JSON parsing included, is caught and its error text passed to
        // MobclickAgent.reportError, so the worker keeps running.
        try {
            String pkgName = intent.getStringExtra("packageName");

            // Worked out for every action, but only the taskschedule branch reads it.
            boolean isForeground = SystemTool.isForeground(getBaseContext(), pkgName);

            MoneySpeedInfo speedInfo = CpaTaskBusiness.getInstance(TaskService.this)
                    .findByPackageName(pkgName);
            // An intent whose package has no stored record is dropped without any call.
            if (speedInfo != null) {
                if ("com.alvatix.juxiangyou.taskstart".equals(intent.getAction())) {
                    startTask(getApplicationContext(), speedInfo);

                } else if ("com.alvatix.juxiangyou.taskschedule".equals(intent.getAction())) {
                    // 保持活跃
                    if (isForeground) {
                        // Only scheduleTask's success re-arms the alarm, so skipping it here ends
                        // the one-minute cycle until another taskstart.
                        scheduleTask(getApplicationContext(), speedInfo);
                    }
                } else if ("com.alvatix.juxiangyou.deviceinfo".equals(intent.getAction())) {
                    //设备上报
                    reportDeviceInfo(getApplicationContext(), speedInfo);
                }
            }

        } catch (Exception e) {
            MobclickAgent.reportError(getApplicationContext(), SystemTool.getErrorContent(e));
        }

    }

    /**
     * Arms a one-shot wakeup alarm that sends the taskschedule action back to this service after
     * Const.DELAY = 60000 ms, one minute.
     */
    private void scheduleAlarm(String pkgName) {
        Intent taskIntent = new Intent(TaskService.this, TaskService.class);
        taskIntent.putExtra("packageName", pkgName);
        taskIntent.setAction("com.alvatix.juxiangyou.taskschedule");
        PendingIntent taskPending = null;

        try {
            // The package name's hash is the request code, so each package has its own
            // PendingIntent: a new alarm replaces only that package's pending one.
            taskPending = PendingIntent.getService(TaskService.this, pkgName.hashCode(), taskIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        } catch (Exception e) {
        }
        AlarmManager mAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        mAlarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + Const.DELAY, taskPending);
    }


    //保持活跃度
    public void scheduleTask(final Context context, final MoneySpeedInfo speedInfo) {
        // Sends the record's tid and its current token; a successful reply may carry a token that
        // replaces it.
        ApiClient.getInstance().keepLive(context, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                JSONObject dataJson = JSONObject.parseObject(result).getJSONObject("data");
                String experienceToken = dataJson.getString("experience_token");
                int complete = dataJson.getInteger("complete");
                // Only a zero complete flag renews the token and the next alarm; any other value
                // stops the cycle, though the result is still saved and posted below.
                if (complete == 0) {
                    speedInfo.setExperience_token(experienceToken);
                    scheduleAlarm(speedInfo.getPackage_name());
                }
                speedInfo.setRequestComplete(complete);
                // The record is saved before it is posted, so the stored copy matches the object
                // the subscribers receive.
                CpaTaskBusiness.getInstance(context).createOrUpdate(speedInfo);
                EventBus.getDefault().post(speedInfo);
            }

            @Override
            public void onFailure(String result) {
                // The failure body is parsed as JSON as well, and a notification appears only when
                // its msg field is non-empty.
                String errorMsg = JSONObject.parseObject(result).getString("msg");
                if (!StringUtils.isEmpty(errorMsg)) {
                    SystemTool.showNotification(context, errorMsg);
                }
            }
        }, speedInfo.getTid(), speedInfo.getExperience_token());
    }

    //开始任务
    public void startTask(final Context context, final MoneySpeedInfo appInfo) {
        // Sends the tid and the download-complete flag; success begins the keep-alive cycle.
        ApiClient.getInstance().addSpeed28Model(context, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                String experienceToken = JSONObject.parseObject(result).getJSONObject("data").getString("experience_token");
                appInfo.setExperience_token(experienceToken);

                CpaTaskBusiness.getInstance(context).createOrUpdate(appInfo);
                scheduleAlarm(appInfo.getPackage_name());
            }

            @Override
            public void onFailure(String result) {
                String errorMsg = JSONObject.parseObject(result).getString("msg");
                if (!StringUtils.isEmpty(errorMsg)) {
                    SystemTool.showNotification(context, errorMsg);
                }
            }
        }, appInfo.getTid(), appInfo.getIsDownloadComplete());
    }

    //设备信息上报
    public void reportDeviceInfo(final Context context, final MoneySpeedInfo speedInfo) {
        // A successful report changes nothing here; a failure goes to HttpCallback's default
        // handling.
        ApiClient.getInstance().deviceInfo(context, new HttpCallback() {
            @Override
            public void onSuccess(String result) {

            }
        }, speedInfo.getTid());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseApplication app = (BaseApplication) TaskService.this.getApplication();
        // Cancels the requests in the shared queue whose tag is this class's name.
        app.requestQueue.cancelAll(getClass().getName());
    }
}
