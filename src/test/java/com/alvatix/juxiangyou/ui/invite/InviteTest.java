/*
 * Robolectric tests of the invite screen and the share dialog, together with static helpers that
 * other tests import: app, fetchShareInfo, loginNewUser, serveMoreFriends and text. fetchShareInfo
 * and loginNewUser fetch through ApiClient with call and store the result where the screens read
 * it. The share tests set the static Platform.answer to a map so the platform reports success, and
 * clear it in finally so it cannot leak into later tests; with it null, a share reports failure.
 * The share grid drops taps that come within 500 ms of wall time, hence the real sleeps.
 */
package com.alvatix.juxiangyou.ui.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvatix.juxiangyou.BaseApplication;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ServerTest;
import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.bean.GlobalInfoBean;
import com.alvatix.juxiangyou.bean.ShareInfo;
import com.alvatix.juxiangyou.database.GlobalInfoBusiness;
import com.alvatix.juxiangyou.ui.activity.WebShowActivity;
import com.alvatix.juxiangyou.ui.dialog.ShareDialog;
import com.alvatix.juxiangyou.util.FastJSONParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import backend.StandInServer;
import cn.sharesdk.framework.Platform;

public class InviteTest extends ServerTest {

    public static BaseApplication app() {
        return (BaseApplication) RuntimeEnvironment.getApplication();
    }

    /** The share info HomeFragment fetches and keeps on the application. */
    public static ShareInfo fetchShareInfo() {
        String body = call(cb -> ApiClient.getInstance().shareMaster(app(), cb));
        return app().shareInfo = FastJSONParser.getBean(JSON.parseObject(body).getString("data"), ShareInfo.class);
    }

    /** Signs a new account in through WeChat, as LoginActivity does, and stores it. */
    public static GlobalInfoBean loginNewUser(String unionid) {
        // The nickname is 新人 followed by the unionid, so each unionid gives a distinctly named
        // account.
        String body = call(cb -> ApiClient.getInstance().register(app(), cb, unionid, "新人" + unionid, ""));
        GlobalInfoBean info = FastJSONParser.getBean(JSON.parseObject(body).getString("data"), GlobalInfoBean.class);
        // Stored as the current user, so the screens built afterwards act for this account.
        GlobalInfoBusiness.getInstance(app()).updateInfo(info);
        return info;
    }

    /** Restarts the server with n more level-1 friends of the seed user, each of whom earned 1 元. */
    public static void serveMoreFriends(int n) throws Exception {
        restartServer(data -> {
            for (int i = 0; i < n; i++) {
                // The new friends get uids counting up from 200000, one per friend.
                String uid = String.valueOf(200000 + i);
                // master 100001 makes each new user a level-1 friend of the seed user; joined
                // takes the values -60, -61 and so on, one per friend.
                data.getJSONArray("users").add(JSON.parseObject("{uid:'" + uid + "',nick_name:'友" + i + "',image:'',master:'100001',joined:-" + (60 + i)
                        + ",userG:0,userF:0,is_new:'1',signs:[]}"));
                // One income record per friend, filed under that friend's uid.
                data.getJSONArray("income").add(JSON.parseObject("{uid:'" + uid + "',type:2,number:10000,info:'体验任务奖励',at:-60}"));
            }
        });
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private InviteActivity open() {
        InviteActivity activity = Robolectric.buildActivity(InviteActivity.class,
                new Intent().putExtra("title", "邀请").putExtra("avatar", "avatar/100001.png")).setup().get();
        // Waits until the fourth level's count shows, so the assertions below see the server's
        // data.
        waitUntil(() -> texts(activity).contains("四级好友1"));
        return activity;
    }

    @Test
    public void inviteShowsLevelsFromServerCopiesLinkShowsQrCodeAndGuides() {
        login();
        ShareInfo share = fetchShareInfo();
        InviteActivity activity = open();
        View lv1 = activity.findViewById(R.id.include_friend_level_1);
        // The seed user has 3 first-level friends, who brought 0.80 of profit.
        assertEquals("3", text(lv1, R.id.tv_friend_number_value));
        assertEquals("0.80", text(lv1, R.id.tv_friend_profit_value));
        assertEquals("0.97", text(activity.getWindow().getDecorView(), R.id.tv_price));

        // Copying puts the share url on the clipboard and shows a notice inside mLyout.
        click(activity.findViewById(R.id.bt_copy));
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(share.getUrl(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(texts(activity.findViewById(R.id.mLyout)).contains("已经复制到剪切板"));

        click(activity.findViewById(R.id.bt_qr_code));
        com.alvatix.juxiangyou.ui.dialog.AlertDialog qr = (com.alvatix.juxiangyou.ui.dialog.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((ImageView) qr.findViewById(R.id.iv_content)).getDrawable() != null);
        // Saving the QR image shows a toast and announces the file to the media scanner by
        // broadcast.
        click(qr.findViewById(R.id.tv_ok));
        assertEquals("保存成功,请进入相册查看", ShadowToast.getTextOfLatestToast());
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(app()).getBroadcastIntents().get(0).getAction());

        click(activity.findViewById(R.id.include_opt2));
        Intent guide = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebShowActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("如何增加好友", guide.getStringExtra("title"));
        assertEquals(ApiClient.BASE_URL + "/app/api.php?c=master&a=addMasterIntroduction", guide.getStringExtra("url"));
        // The level-3 row opens InviteDataActivity with code 2, because level codes count from 0.
        click(activity.findViewById(R.id.include_friend_level_3));
        Intent level = shadowOf(activity).getNextStartedActivity();
        assertEquals(InviteDataActivity.class.getName(), level.getComponent().getClassName());
        assertEquals(2, level.getIntExtra("code", -1));
    }

    @Test
    public void clicksWaitForTheShareInfo() {
        login();
        InviteActivity activity = open();
        // Before the share info exists, neither click starts an activity.
        click(activity.findViewById(R.id.bt_dispose));
        click(activity.findViewById(R.id.include_friend_level_1));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        fetchShareInfo();
        activity.findViewById(R.id.bt_dispose).performClick();
        // Once the share info is fetched, the same button opens ShareDialog.
        assertEquals(ShareDialog.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareDialogFetchesShareInfoAndReportsThePlatformsAnswer() throws Exception {
        login();
        // No fetchShareInfo here, so the url checked below must come from the dialog's own fetch.
        ShareDialog dialog = Robolectric.buildActivity(ShareDialog.class).setup().get();
        waitUntil(() -> texts(dialog).contains("QQ好友"));
        assertTrue(app().shareInfo.getUrl().endsWith("/invite?uid=100001"));
        android.widget.GridView grid = dialog.findViewById(R.id.vGridView);
        // The fourth platform cell, tapped while Platform.answer is null, makes the share report
        // failure.
        click(grid.getChildAt(3).findViewById(R.id.layout));
        runFor(100);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());

        Platform.answer = new java.util.HashMap<String, Object>();
        try {
            Thread.sleep(500); // the grid takes one tap per 500 ms of the wall clock
            grid.getChildAt(0).findViewById(R.id.layout).performClick();
            // A dialog stays up while the share is in progress.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // 1100 ms of clock lets the platform's answer arrive and its toast appear.
            runFor(1100);
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        } finally {
            Platform.answer = null;
        }
    }

    @Test // with a device's canvas, which refuses a recycled bitmap
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void momentsSharesAPosterWithTheQrCodeEachTime() throws Exception {
        login();
        fetchShareInfo();
        ShareDialog dialog = Robolectric.buildActivity(ShareDialog.class).setup().get();
        android.widget.GridView grid = dialog.findViewById(R.id.vGridView);
        // The poster file the moments share writes; its existence marks that a round has produced
        // it.
        java.io.File poster = new java.io.File(android.os.Environment.getExternalStorageDirectory(), ".jxz/share1.png");
        Platform.answer = new java.util.HashMap<String, Object>();
        try {
            for (int i = 0; i < 2; i++) { // the second time the picture comes from the loader's memory
                // Deleted every round, so its reappearance proves that this round wrote it.
                poster.delete();
                Thread.sleep(500); // the grid takes one tap per 500 ms of the wall clock
                // Clears the toasts, so the first round's success cannot satisfy the second
                // round's assertion.
                ShadowToast.reset();
                grid.getChildAt(1).findViewById(R.id.layout).performClick();
                waitUntil(poster::exists);
                runFor(1100);
                assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
            }
        } finally {
            Platform.answer = null;
        }
    }
}
