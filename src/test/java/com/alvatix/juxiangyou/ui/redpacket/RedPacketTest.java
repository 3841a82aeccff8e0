package com.alvatix.juxiangyou.ui.redpacket;

import static com.alvatix.juxiangyou.ui.invite.InviteTest.app;
import static com.alvatix.juxiangyou.ui.invite.InviteTest.loginNewUser;
import static com.alvatix.juxiangyou.ui.invite.InviteTest.serveMoreFriends;
import static com.alvatix.juxiangyou.ui.invite.InviteTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ServerTest;
import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.bean.GlobalInfoBean;
import com.alvatix.juxiangyou.database.GlobalInfoBusiness;
import com.alvatix.juxiangyou.ui.activity.PersonalActivity;
import com.alvatix.juxiangyou.ui.dialog.ShareDialog;
import com.alvatix.juxiangyou.ui.exchange.ExchangeActivity;
import com.alvatix.juxiangyou.util.IntentSpan;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class RedPacketTest extends ServerTest {

    /** The screen loads its first page as it opens, with no pull. */
    private static RedPacketActivity open() {
        return withMovingClock(() -> {
            RedPacketActivity activity = Robolectric.buildActivity(RedPacketActivity.class,
                    new Intent().putExtra("title", "发红包")).setup().get();
            // adapter set and loading false together mean the first page has been read and shown;
            // runFor then lets the list lay out.
            waitUntil(() -> activity.adapter != null && !activity.loading);
            runFor(1000);
            return activity;
        });
    }

    /** A finger drags the list up by most of its height and lets go without a fling. */
    private static void dragUp(ListView list) {
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 400 and moves 19 pixels up every 20 ms, so after 20 moves it
        // is at 400 - 19 × 20 = 20.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int i = 1; i <= 20; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 100, 400 - 19 * i, 0));
        }
        // The last move holds at y 20 until 2000 ms, so the velocity at release is about zero and
        // the list does not fling.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, 100, 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2010, MotionEvent.ACTION_UP, 100, 20, 0));
    }

    /** A finger pulls the list down from its top and lets go: a refresh. */
    private static void pullDown(RedPacketActivity activity) {
        withMovingClock(() -> {
            android.view.View frame = activity.vPtrClassicFrameLayout;
            long t = SystemClock.uptimeMillis();
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
            for (int i = 1; i <= 20; i++) {
                // Each move goes 20 pixels down, reaching y 500 after 400 ms, a pull of 400
                // pixels.
                frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 100, 100 + 20 * i, 0));
            }
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 500, 0));
            // Waiting first for the refresh to begin and then for it to end keeps the second wait
            // from passing before the refresh has started.
            waitUntil(() -> activity.vPtrClassicFrameLayout.isRefreshing());
            waitUntil(() -> !activity.vPtrClassicFrameLayout.isRefreshing());
            runFor(1000);
            return null;
        });
    }

    @Test
    public void sentRedPacketsComePagedAndTheHeaderLeadsOn() throws Exception {
        serveMoreFriends(12);
        login();
        call(cb -> ApiClient.getInstance().requestOpenRedPacket(app(), cb));
        RedPacketActivity activity = open();
        assertEquals("共17个朋友获得红包 ，送我2.17元", text(activity.headerView, R.id.tv_msg));
        assertEquals("2.17", text(activity.headerView, R.id.tv_all_moeny));
        assertEquals(10, activity.allItems.size());
        ListView list = activity.findViewById(R.id.vJazzyListView);
        assertTrue(texts(list).contains("小红 | 领到1元红包,送我0.5元红包"));

        dragUp(list);
        dragUp(list);
        // 18 rows means a second page of 8 rows was appended rather than put in place of the
        // first.
        waitUntil(() -> activity.allItems.size() == 18);

        click(activity.headerView.findViewById(R.id.tv_go_withdrawal));
        assertEquals(ExchangeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity.headerView.findViewById(R.id.bt_red_packet));
        assertEquals(ShareDialog.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        TextView info = activity.headerView.findViewById(R.id.tv_redbag_info);
        Spanned linked = (Spanned) info.getText();
        int at = linked.toString().indexOf("查看四级好友详解");
        // The span found at the link's first character is clicked the way the TextView would on a
        // tap.
        linked.getSpans(at, at, IntentSpan.class)[0].onClick(info);
        assertEquals(ApiClient.BASE_URL + "/app/api.php?c=master&a=masterDetail",
                shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void withdrawAsksForTheProfileFirst() {
        // A fresh user has no packets and no profile, so the list stays empty and withdrawal is
        // held back.
        loginNewUser("wx-packet");
        RedPacketActivity activity = open();
        assertEquals(0, activity.allItems.size());
        click(activity.headerView.findViewById(R.id.tv_go_withdrawal));
        // The app's own AlertDialog, not the platform one, asks for the profile first.
        com.alvatix.juxiangyou.ui.dialog.AlertDialog alert = (com.alvatix.juxiangyou.ui.dialog.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(alert).contains("请先完善个人信息"));
        click(alert.findViewById(R.id.tv_ok));
        assertEquals(PersonalActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // the profile is completed on the personal screens meanwhile: back here, withdrawal opens
        GlobalInfoBean info = GlobalInfoBusiness.getInstance(app()).find();
        info.setAlipay("li@example.com");
        info.setMoneyPwd("654321");
        info.setPwd("123456");
        info.setPhone("18912345678");
        // Once the stored info holds the alipay account, passwords and phone, the next tap goes
        // straight to ExchangeActivity. This shows the check reads the stored info at each tap.
        GlobalInfoBusiness.getInstance(app()).updateInfo(info);
        click(activity.headerView.findViewById(R.id.tv_go_withdrawal));
        assertEquals(ExchangeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refreshThatFailsTakesTheRowsOffTheList() {
        login();
        call(cb -> ApiClient.getInstance().requestOpenRedPacket(app(), cb));
        RedPacketActivity activity = open();
        ListView list = activity.findViewById(R.id.vJazzyListView);
        assertTrue(texts(list).contains("小红"));
        backend.StandInServer.stop();
        pullDown(activity);
        assertFalse(texts(list).contains("小红"));
    }
}
