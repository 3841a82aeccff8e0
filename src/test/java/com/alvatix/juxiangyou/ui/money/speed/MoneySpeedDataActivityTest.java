/*
 * Tests of the quick-earn task detail screen and its download, install, open and keep-alive flow,
 * which spans the activity, the broadcast receivers, TaskService and the alarms. A test opens a
 * task by name through MoneySpeedFragmentTest.openTask, then watches state in two places: the
 * local CPA task table, read through stored, and the shadow alarm manager. Receivers and the
 * service are driven by hand: broadcast calls every manifest receiver for an intent, and
 * runService passes a started intent to TaskService. The Before hook clears the task table and
 * uses up the first download slot.
 */
package com.alvatix.juxiangyou.ui.money.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.DownloadManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ServerTest;
import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.bean.MoneySpeedInfo;
import com.alvatix.juxiangyou.database.CpaTaskBusiness;
import com.alvatix.juxiangyou.service.TaskService;
import com.alvatix.juxiangyou.ui.dialog.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@Config(qualifiers = "h1200dp")
public class MoneySpeedDataActivityTest extends ServerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared by the tests that inspect, fire and count the keep-alive alarms.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    /** Installs the package on the device; with a launcher screen when it is an app to open. */
    static void install(String name, boolean launcher) {
        // Only the package name is set, with no version or archive path.
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        if (launcher) {
            // The launcher activity is named after the package plus .Main. With the MAIN and
            // LAUNCHER filter, a lookup for the package's launch activity finds it.
            ComponentName main = new ComponentName(name, name + ".Main");
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, filter);
        }
    }

    @Before
    public void device() {
        install("com.android.providers.downloads", false);
        // as on a device, download ids start at 1 (0 means none to the app)
        ((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(new DownloadManager.Request(Uri.parse("http://localhost/earlier")));
        // Each test starts from an empty task table, so stored sees only rows that this test
        // wrote.
        CpaTaskBusiness.getInstance(app).clearTable();
    }

    private MoneySpeedInfo stored(String pkg) {
        // Returns the package's row, which the flows below fill in step by step: download id,
        // completion flag, path, then experience token.
        return CpaTaskBusiness.getInstance(app).findByPackageName(pkg);
    }

    private MoneySpeedDataActivity open(String name) {
        MoneySpeedDataActivity activity = Robolectric.buildActivity(MoneySpeedDataActivity.class, MoneySpeedFragmentTest.openTask(name)).setup().get();
        // The total-reward label shows once the task detail has loaded.
        waitUntil(() -> texts(activity).contains("总奖励"));
        return activity;
    }

    /** The system hands the broadcast to the receivers the manifest declares for it. */
    private void broadcast(Intent intent) {
        // Receivers are called directly on the test thread with the application as context, so
        // each onReceive has returned before the next assertion.
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(intent)) {
            receiver.onReceive(app, intent);
        }
    }

    /** The system runs the service for the intent something started. */
    private void runService(Intent intent) {
        // Fails the test if anything other than TaskService was started.
        assertEquals(TaskService.class.getName(), intent.getComponent().getClassName());
        // Creates the intent service and delivers one start command with start id 1.
        Robolectric.buildIntentService(TaskService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void stepsShowAndDownloadAndInstallAreRecorded() {
        withMovingClock(() -> {
            login();
            MoneySpeedDataActivity activity = open("天天读书");
            assertTrue(texts(activity), texts(activity).contains("大小：12.5M   总奖励：0.30元 | 1 | 安装并体验3分钟 | （任务进行中） | 3000U币 | 下载安装后打开天天读书，体验3分钟即可获得奖励"));

            click(activity.findViewById(R.id.fl_download));
            // A nonzero id in the table shows the download request was both enqueued and saved.
            waitUntil(() -> stored("com.example.reader").getDownload_id() != 0);
            long id = stored("com.example.reader").getDownload_id();
            DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
            // The request URI must end with the task's archive path on the server.
            assertTrue(shadowOf(shadowOf(downloads).getRequest(id)).getUri().toString().endsWith("/download/m1.apk"));

            Cursor cursor = downloads.query(new DownloadManager.Query().setFilterById(id));
            cursor.moveToFirst();
            // The fake archive is registered at the local file name the download manager reports,
            // so the completion receiver can read a package from it.
            String path = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
            PackageInfo apk = new PackageInfo();
            apk.packageName = "com.example.reader";
            // The archive at that path reports the task's package name, which links the file to
            // the stored task.
            shadowOf(app.getPackageManager()).setPackageArchiveInfo(path, apk);
            // Completion marks the row as downloaded, saves the path and starts an activity for
            // the package-archive type.
            broadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            assertEquals(1, stored("com.example.reader").getIsDownloadComplete());
            assertEquals(path, stored("com.example.reader").getDownloadPath());
            assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
            // The button now offers to install, since the file is there.
            assertEquals("安装", ((TextView) activity.findViewById(R.id.tv_download)).getText().toString());

            install("com.example.reader", true);
            // The package-added broadcast switches the button to open and starts TaskService with
            // the taskstart action.
            broadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.reader")));
            assertEquals("打开", ((TextView) activity.findViewById(R.id.tv_download)).getText().toString());
            Intent start = shadowOf(app).getNextStartedService();
            assertEquals("com.alvatix.juxiangyou.taskstart", start.getAction());
            runService(start);
            // Once the service has stored an experience token, a taskschedule alarm must be
            // pending.
            waitUntil(() -> stored("com.example.reader").getExperience_token() != null);
            assertEquals("com.alvatix.juxiangyou.taskschedule", shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getAction());
            return null;
        });
    }

    @Test
    public void fixedTaskDownloadsItsOwnUrlAndReachesTheInstaller() throws Exception {
        String url = withMovingClock(() -> {
            login();
            MoneySpeedDataActivity activity = Robolectric.buildActivity(MoneySpeedDataActivity.class, MoneySpeedFragmentTest.openTask("新手攻略")).setup().get();
            assertTrue(activity.findViewById(R.id.fl_download).isEnabled());
            click(activity.findViewById(R.id.fl_download));
            DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
            // Request ids here count from 0 and the Before hook used one, so the newest request's
            // id is the request count minus one.
            long id = shadowOf(downloads).getRequestCount() - 1;
            // No archive info is registered for this download, yet the installer still starts.
            broadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
            // The URL is returned from the block so that the real network fetch below runs after
            // it.
            return shadowOf(shadowOf(downloads).getRequest(id)).getUri().toString();
        });
        // what the system's download fetches: the package the server serves
        java.net.HttpURLConnection fetch = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        assertEquals(200, fetch.getResponseCode());
        assertEquals("application/vnd.android.package-archive", fetch.getContentType());
    }

    @Test
    public void openedTaskGetsTokenAndKeepAliveReportsUntilComplete() {
        withMovingClock(() -> {
            login();
            install("com.example.reader", true);
            MoneySpeedDataActivity activity = open("天天读书");
            click(activity.findViewById(R.id.fl_download));
            // With the package already installed, the button launches the app instead of
            // downloading it.
            assertEquals("com.example.reader", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
            waitUntil(() -> stored("com.example.reader").getExperience_token() != null);
            ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
            // The first keep-alive alarm is set about a minute out, more than 55 seconds after
            // now.
            assertTrue(alarm.triggerAtTime - System.currentTimeMillis() > 55000);

            // the app is not in front: the round sends nothing and arms no next alarm
            alarms.fireAlarm(alarm);
            runService(shadowOf(app).getNextStartedService());
            runFor(1000);
            // With no new alarm armed, the keep-alive chain stops while the app is not in front.
            assertNull(alarms.peekNextScheduledAlarm());

            // opened again and kept in front: a report each minute until the server says complete
            shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE))
                    .addEvent("com.example.reader", System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
            // Waits past the half-second tap guard before the button is clicked again.
            pause();
            click(activity.findViewById(R.id.fl_download));
            waitUntil(() -> alarms.peekNextScheduledAlarm() != null);
            for (int minute = 1; minute <= 3; minute++) { // the task asks for 3 minutes
                // The token from before this round. Each accepted report replaces it, so a change
                // shows the round reached the server.
                String token = stored("com.example.reader").getExperience_token();
                alarms.fireAlarm(alarms.peekNextScheduledAlarm());
                runService(shadowOf(app).getNextStartedService());
                // The last round may complete the task instead of changing the token, so either
                // outcome ends the wait.
                waitUntil(() -> !token.equals(stored("com.example.reader").getExperience_token())
                        || texts(activity).contains("（任务已完成）"));
            }
            waitUntil(() -> texts(activity).contains("（任务已完成）"));
            // A completed task leaves no alarm armed.
            assertNull(alarms.peekNextScheduledAlarm());
            return null;
        });
    }

    @Test
    public void twoOpenedTasksKeepAliveEachOnItsOwnAlarm() throws Exception {
        restartServer(data -> {
            // Cloning the first mission keeps all its fields and steps. Only the id, name and
            // package change, which gives a second task, m5.
            com.alibaba.fastjson.JSONObject news = (com.alibaba.fastjson.JSONObject) data.getJSONArray("missions").getJSONObject(0).clone();
            news.put("tid", "m5");
            news.put("task_name", "每日新闻");
            news.put("package_name", "com.example.news");
            data.getJSONArray("missions").add(news);
        });
        withMovingClock(() -> {
            login();
            String[] packages = {"com.example.reader", "com.example.news"};
            install(packages[0], true);
            install(packages[1], true);
            // both opened within the minute: each armed its own keep-alive alarm
            click(open("天天读书").findViewById(R.id.fl_download));
            pause();
            click(open("每日新闻").findViewById(R.id.fl_download));
            waitUntil(() -> stored(packages[0]).getExperience_token() != null && stored(packages[1]).getExperience_token() != null);
            // There must be one alarm per package; a single shared alarm would make this count 1.
            assertEquals(2, alarms.getScheduledAlarms().size());

            // each kept in front in turn: each round arms that package's next alarm
            for (String pkg : packages) {
                shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE))
                        .addEvent(pkg, System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
                // The short run keeps the foreground event's time strictly before the alarm's
                // round.
                runFor(10); // the alarm comes after the move to the front, not in its millisecond
                String token = stored(pkg).getExperience_token();
                for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                    // Alarms are told apart by the packageName extra on their saved intent, so
                    // only this package's alarm fires.
                    if (pkg.equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("packageName"))) {
                        alarms.fireAlarm(alarm);
                    }
                }
                // The round expects one service start, the one from the alarm just fired.
                runService(shadowOf(app).getNextStartedService());
                waitUntil(() -> !token.equals(stored(pkg).getExperience_token()));
            }
            // After both rounds, each package again has exactly one alarm, because each round
            // replaced only its own.
            assertEquals(2, alarms.getScheduledAlarms().size());
            return null;
        });
    }

    @Test
    public void stepTaskReportsTheDeviceWhenOpened() {
        withMovingClock(() -> {
            login();
            install("com.example.finance", true);
            MoneySpeedDataActivity activity = open("步步理财");
            assertTrue(texts(activity).contains("注册并登录 | （任务进行中）"));
            click(activity.findViewById(R.id.fl_download));
            // The server's detail for m2 is polled until its step field reads 1, which shows the
            // open was reported.
            waitUntil(() -> call(cb -> ApiClient.getInstance().missionDetail(app, cb, "m2")).contains("\"step\":\"1\""));
            // Reopening the screen shows the step state from the server: step one complete and
            // step two in progress.
            assertTrue(texts(open("步步理财")).contains("注册并登录 | （任务已完成） | 2000U币 | 2 | 第2天体验3分钟 | （任务进行中）"));
            return null;
        });
    }

    @Test
    public void phoneNumberIsSubmittedOnceForReview() throws Exception {
        withMovingClock(() -> {
            login();
            MoneySpeedDataActivity activity = open("手机号注册有礼");
            click(activity.findViewById(R.id.btn_submit));
            // Submitting before the app is installed only shows a toast.
            assertEquals("请先下载该应用", ShadowToast.getTextOfLatestToast());

            install("com.example.shop", true);
            pause();
            click(activity.findViewById(R.id.btn_submit));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // A three-digit number fails, and the message appears in the same dialog, which stays
            // open for a retry.
            dialog.getInputView().setText("123");
            click(dialog.findViewById(R.id.tv_ok));
            waitUntil(() -> texts(dialog).contains("提交失败"));
            // An 11-digit number is accepted.
            dialog.getInputView().setText("13912345678");
            click(dialog.findViewById(R.id.tv_ok));
            waitUntil(() -> texts(dialog).contains("成功"));

            pause();
            click(activity.findViewById(R.id.btn_submit));
            // After one success, a second submit is refused with a toast.
            assertEquals("请勿重复提交", ShadowToast.getTextOfLatestToast());
            return null;
        });
    }

    @Test
    public void everyBracedPartOfTheDescriptionIsRedWithoutItsBraces() throws Exception {
        // Task m1's description is replaced with one that has two double-brace markers.
        restartServer(data -> data.getJSONArray("missions").stream().map(m -> (JSONObject) m)
                .filter(m -> "m1".equals(m.getString("tid")))
                .forEach(m -> m.put("description", "打开 {{天天读书}} 体验 {{3分钟}} 即可获得奖励")));
        withMovingClock(() -> {
            login();
            CharSequence shown = ((TextView) open("天天读书").findViewById(R.id.tv_describe)).getText();
            // The shown text drops both pairs of braces but keeps the spaces around them.
            assertEquals("打开 天天读书 体验 3分钟 即可获得奖励", shown.toString());
            Spanned text = (Spanned) shown;
            ForegroundColorSpan[] red = text.getSpans(0, text.length(), ForegroundColorSpan.class);
            // There is one red span per braced part, in order, each covering exactly the text that
            // was inside the braces.
            assertEquals(2, red.length);
            assertEquals("天天读书", text.subSequence(text.getSpanStart(red[0]), text.getSpanEnd(red[0])).toString());
            assertEquals("3分钟", text.subSequence(text.getSpanStart(red[1]), text.getSpanEnd(red[1])).toString());
            return null;
        });
    }

    /** The screen ignores a second tap within half a second. */
    private static void pause() {
        try {
            // 600 ms clears the half-second guard with a margin.
            Thread.sleep(600);
        } catch (InterruptedException e) {
            // An interrupt is rethrown unchecked so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }
}
