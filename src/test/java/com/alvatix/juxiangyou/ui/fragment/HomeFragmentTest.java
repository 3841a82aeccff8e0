/*
 * Tests Home in MainActivity: the balances and counts from the server's index, the balance
 * counting up to its yuan value, each entry starting its screen, the profile alert before
 * exchange, tearing Home down during its animation, the share link being shortened on each open,
 * and entries hidden by channel and server flag. `home` logs in, sets the application's isOffline
 * flag as asked, builds Home and waits for its 总收入 label. The entry and alert tests pass true; the
 * index tests pass false.
 */
package com.alvatix.juxiangyou.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alvatix.juxiangyou.BaseApplication;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ServerTest;
import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.ui.activity.ActActivity;
import com.alvatix.juxiangyou.ui.activity.MainActivity;
import com.alvatix.juxiangyou.ui.activity.PersonalActivity;
import com.alvatix.juxiangyou.ui.dialog.RedPacketListDialog;
import com.alvatix.juxiangyou.ui.exchange.ExchangeActivity;
import com.alvatix.juxiangyou.ui.incometop.IncomeTopActivity;
import com.alvatix.juxiangyou.ui.invite.InviteActivity;
import com.alvatix.juxiangyou.ui.invite.InviteDataActivity;
import com.alvatix.juxiangyou.ui.money.MoneyActivity;
import com.alvatix.juxiangyou.ui.money.MoneyDataActivity;
import com.alvatix.juxiangyou.util.Const;

import org.junit.Test;

import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

public class HomeFragmentTest extends ServerTest {

    private MainActivity home(String account, boolean offline) {
        login(account, PASSWORD);
        ((BaseApplication) RuntimeEnvironment.getApplication()).isOffline = offline;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> texts(main).contains("总收入"));
        return main;
    }

    private String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void balancesFromTheIndexCountUp() {
        MainActivity main = home(ACCOUNT, false);
        assertEquals("总收入3.03元", text(main, R.id.tv_all_moeny));
        assertEquals("总推荐好友3人", text(main, R.id.tv_all_friend));
        assertEquals("您有6个红包未拆", text(main, R.id.bt_red_packet));
        ShadowChoreographer.setPaused(true); // frames follow the clock, so the roll can be watched
        boolean counted = false;
        // Each 10 ms step records whether a number between 0 and the final 298300 was shown. If
        // the text jumped straight to its final value, counted would stay false and the test would
        // fail.
        while (!text(main, R.id.tv_money).endsWith("元")) {
            runFor(10);
            String s = text(main, R.id.tv_money);
            counted |= !s.equals("0") && !s.endsWith("元") && Double.parseDouble(s) < 298300;
        }
        assertTrue(counted);
        // 298,300 U币 shows as 29.83元, because 298300 / 10000 = 29.83.
        waitUntil(() -> text(main, R.id.tv_money).equals("29.83元"));
        assertEquals("298,300U币", text(main, R.id.tv_money_u));
    }

    @Test
    public void eachEntryOpensItsScreen() throws InterruptedException {
        MainActivity main = home(ACCOUNT, true);
        // Each entry pairs a view id with the class its click must start; bt_red_packet and
        // include_opt2 are also checked as started intents.
        Object[][] entries = {{R.id.home_top_left, PersonalActivity.class},
                {R.id.home_top_left_tv, MoneyDataActivity.class}, {R.id.home_top_right, MoneyDataActivity.class},
                {R.id.home_top_right_tv, InviteDataActivity.class}, {R.id.bt_red_packet, RedPacketListDialog.class},
                {R.id.ll_opt_zq, MoneyActivity.class}, {R.id.ll_opt_tx, ExchangeActivity.class},
                {R.id.ll_opt_gas, InviteActivity.class}, {R.id.ll_opt_rank, IncomeTopActivity.class},
                {R.id.include_opt1, ActActivity.class}, {R.id.include_opt2, QuizHomeFragment.class}};
        for (Object[] entry : entries) {
            runFor(100);
            Thread.sleep(500); // the entries ignore a click within 500 ms (wall clock) of the last one
            main.findViewById((Integer) entry[0]).performClick();
            // The intent is consumed here, so each entry is checked against its own start.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void incompleteProfileAsksToCompleteItBeforeExchange() {
        MainActivity main = home("13800000002", true);
        // Reset so that getLatestDialog is the alert raised by this tap.
        ShadowDialog.reset();
        main.findViewById(R.id.ll_opt_tx).performClick();
        runFor(100);
        com.alvatix.juxiangyou.ui.dialog.AlertDialog alert =
                (com.alvatix.juxiangyou.ui.dialog.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(alert).contains("请先完善个人信息"));
        alert.findViewById(R.id.tv_ok).performClick();
        runFor(500);
        assertEquals(PersonalActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingHomeAsItsBalanceArrivesEndsQuietly() {
        login();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> texts(main.get()).contains("总收入"));
        main.pause().stop().destroy(); // before the balance rolls, 500 ms after it arrived
        // These two seconds cover the delayed roll; the test passes only if nothing throws after
        // destroy.
        runFor(2000);
    }

    @Test
    public void theShareLinkIsShortenedEachTimeHomeOpens() {
        login();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // the key stack is static: keep only this application's four, as a process has
        Const.shortAppkeys.subList(0, Const.shortAppkeys.size() - 4).clear();
        for (int i = 0; i < 5; i++) { // once more than there are keys
            // Cleared each round, so the wait sees the link made by this open and not one left
            // from before.
            app.shareInfo = null;
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            waitUntil(() -> app.shareInfo != null && app.shareInfo.getUrlShort() != null);
            runFor(2000);
            // Each Home is destroyed before the next is built, so only one is live at a time.
            main.pause().stop().destroy();
        }
        // After the fifth open, one more than there are keys, the link is still shortened under
        // BASE_URL + "/s/".
        assertTrue(app.shareInfo.getUrlShort().startsWith(ApiClient.BASE_URL + "/s/"));
    }

    @Test
    public void serverFlagAndChannelHideEntries() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "Welfare");
        MainActivity main = home(ACCOUNT, false);
        assertEquals(View.GONE, main.findViewById(R.id.ll_opt_zq).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.include_opt2).getVisibility());
        // ll_opt_zq and include_opt2 are gone, while include_opt1 stays visible.
        assertEquals(View.VISIBLE, main.findViewById(R.id.include_opt1).getVisibility());
    }
}
