/*
 * Tests SplashActivity's start sequence. A normal setup shows the off-phone dialog and starts
 * nothing, so behindCheck() builds the activity step by step to reach what follows the emulator
 * check. It calls initViews and the private startApkDownload itself. From there the tests follow
 * the server's app data. With no token the start opens LoginActivity; with a stored encrypted
 * token it opens MainActivity and loads the uid. Maintenance or disabled downloads end the start
 * with a dialog, and an update runs through DownloadManager with its progress shown in a
 * DownloadDialog.
 */
package com.alvatix.juxiangyou.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSONObject;
import com.alvatix.juxiangyou.BaseApplication;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.Screens;
import com.alvatix.juxiangyou.ServerTest;
import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.bean.GlobalInfoBean;
import com.alvatix.juxiangyou.database.GlobalInfoBusiness;
import com.alvatix.juxiangyou.ui.activity.login.LoginActivity;
import com.alvatix.juxiangyou.ui.dialog.DownloadDialog;
import com.alvatix.juxiangyou.util.AESEncryptor;
import com.alvatix.juxiangyou.util.ActivityStack;
import com.alvatix.juxiangyou.util.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

import backend.StandInServer;

public class SplashTest extends ServerTest {

    /** Starts Splash and runs what its init runs once the emulator check has passed. */
    private SplashActivity behindCheck() {
        // Only create() runs here, so the steps below happen between creation and start. The rest
        // of the lifecycle runs after them.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
        SplashActivity splash = controller.get();
        Screens.attachApp(splash);
        splash.initViews();
        ActivityStack.create().addActivity(splash);
        ReflectionHelpers.callInstanceMethod(splash, "startApkDownload");
        controller.start().postCreate(null).resume().visible();
        return splash;
    }

    /** The device's download manager, which Robolectric lacks. */
    private static PackageManager withDownloads() {
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Installing a package under this name makes lookups for it succeed. The maintenance test
        // then disables the package through the returned manager.
        shadowOf(pm).installPackage(downloads);
        return pm;
    }

    private static String next(Activity activity) {
        // peekNextStartedActivity leaves the intent in place while polling, and
        // getNextStartedActivity then consumes it. A second call to next therefore waits for a new
        // start.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static Dialog dialogWith(String text) {
        // Polls until the latest dialog's text contains the given text, so an earlier dialog with
        // different text is passed over.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog()).contains(text));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void offPhoneShowsItsDialogAndGoesNoFurther() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = dialogWith("检测到您在非手机端运行聚享赚。");
        // Three seconds pass with the dialog open, and no activity is started during that time.
        runFor(3000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        click(dialog.findViewById(R.id.tv_ok));
        waitUntil(splash::isFinishing);
    }

    @Test
    public void startOpensLoginWithoutTokenAndMainWithStoredToken() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(LoginActivity.class.getName(), next(behindCheck()));
        assertTrue(((BaseApplication) context).isOffline);

        GlobalInfoBean user = login();
        PreferenceHelper.write(context, "system", "login_token", AESEncryptor.encrypt("YOUR_AES_KEY", user.getToken()));
        SplashActivity splash = behindCheck();
        // Right after behindCheck the uid is still null. The value 100001 appears only once
        // MainActivity has started, so it is the token check that loads the user.
        assertNull(GlobalInfoBusiness.getInstance(context).find().getUid());
        assertEquals(MainActivity.class.getName(), next(splash));
        assertEquals("100001", GlobalInfoBusiness.getInstance(context).find().getUid());

        // A token the server does not accept sends the start back to LoginActivity.
        PreferenceHelper.write(context, "system", "login_token", AESEncryptor.encrypt("YOUR_AES_KEY", "expired"));
        assertEquals(LoginActivity.class.getName(), next(behindCheck()));
    }

    @Test
    public void maintenanceOrUnusableDownloadsEndTheStart() {
        // With maintain set to 1, the start shows the maintenance dialog. Its OK button finishes
        // the activity without starting another one.
        StandInServer.app().put("maintain", 1);
        SplashActivity splash = behindCheck();
        click(dialogWith("系统维护中,请稍后登陆").findViewById(R.id.tv_ok));
        waitUntil(splash::isFinishing);
        assertNull(shadowOf(splash).getNextStartedActivity());

        StandInServer.app().put("maintain", 0);
        // Setting update to 1 with version 2 asks for an update. With the downloads package
        // disabled by the user, the start shows a cannot-update dialog that also finishes it.
        StandInServer.app().put("update", 1);
        StandInServer.app().put("version", "2");
        withDownloads().setApplicationEnabledSetting("com.android.providers.downloads",
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 0);
        splash = behindCheck();
        Dialog cannot = dialogWith("无法更新");
        click(cannot.findViewById(R.id.tv_ok));
        waitUntil(() -> !cannot.isShowing());
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void updateDownloadsTheServersApkAndInstallsOnlyOneSignedLikeTheApp() {
        // The APK URL is on the same server, so the request's URI can be compared as an exact
        // string.
        String url = ApiClient.BASE_URL + "/app/juxiangyou-2.apk";
        StandInServer.app().putAll(JSONObject.parseObject(
                "{\"update\":1,\"version\":\"2\",\"info\":\"新增活动\",\"url\":\"" + url + "\"}"));
        Context context = RuntimeEnvironment.getApplication();
        withDownloads();
        SplashActivity splash = behindCheck();
        Dialog update = dialogWith("发现新版本需要更新");
        assertTrue(texts(update).contains("新增活动"));
        click(update.findViewById(R.id.tv_ok));

        ShadowDownloadManager manager = shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, manager.getRequestCount());
        // downloadId is the private field in which the activity keeps its enqueued request; it is
        // used here to select that request from the shadow.
        DownloadManager.Request request = manager.getRequest(ReflectionHelpers.getField(splash, "downloadId"));
        assertEquals(url, shadowOf(request).getUri().toString());
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadDialog);
        // the download manager's part: it names the file, downloads and reports
        request.setTitle("juxiangyou-2.apk");
        shadowOf(request).setTotalSize(2000);
        shadowOf(request).setBytesSoFar(500);
        shadowOf(request).setStatus(DownloadManager.STATUS_RUNNING);
        // Notifying downloadsUri is what makes the activity read the progress again. 500 of 2000
        // bytes is 25%, which is the text the dialog must show.
        context.getContentResolver().notifyChange(SplashActivity.downloadsUri, null);
        waitUntil(() -> texts(ShadowDialog.getLatestDialog()).contains("25%"));

        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        context.getContentResolver().notifyChange(SplashActivity.downloadsUri, null);
        runFor(500);
        // the file it reports is no APK signed like the app, so nothing is installed
        assertEquals(1, manager.getRequestCount());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
