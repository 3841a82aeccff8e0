/*
 * Exercises RedBagActivity from start to finish. It covers the round banner and countdown, the
 * bag-opening loop that ends in a win dialog, sharing the win for a balance reward, and the paged
 * history dialog. The helpers find the single lit bag, tap views through raw touch events, and
 * open fourteen bags in a row, pausing between taps, until the win dialog shows. One test rewrites
 * the server data to move the event start. Another skips server time to create several rounds of
 * records. Platform.answer is cleared after every test so that a share answer from one test cannot
 * reach the next.
 */
package com.alvatix.juxiangyou.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvatix.juxiangyou.BaseApplication;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ServerTest;
import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.bean.ShareInfo;
import com.alvatix.juxiangyou.ui.dialog.RedBagDialog;
import com.alvatix.juxiangyou.util.FastJSONParser;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.StandInServer;
import cn.sharesdk.framework.Platform;

public class RedBagActivityTest extends ServerTest {

    private final BaseApplication app = (BaseApplication) org.robolectric.RuntimeEnvironment.getApplication();

    @After
    public void cancelShares() {
        Platform.answer = null;
    }

    private long balance() {
        // Reads userG from the data object of the getUserMoney answer. The share test compares
        // this value before and after the share to see the reward.
        return JSON.parseObject(call(cb -> ApiClient.getInstance().getUserMoney(app, cb))).getJSONObject("data").getLongValue("userG");
    }

    private static String text(RedBagActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The bag that lights up now, if any. */
    private static ImageView litBag(RedBagActivity activity) {
        for (int id : new int[]{R.id.ivRedbag1, R.id.ivRedbag2, R.id.ivRedbag3, R.id.ivRedbag4, R.id.ivRedbag5}) {
            ImageView bag = activity.findViewById(id);
            // A bag counts as lit only when it is both clickable and fully opaque. Bags are
            // checked in id order and the first match is returned; null means none is lit right
            // now.
            if (bag.isClickable() && bag.getAlpha() == 1f) {
                return bag;
            }
        }
        return null;
    }

    /** A finger's tap: AnimationButton answers touches only. */
    private static void tap(View view) {
        // Both events land at the view's centre, so they fall inside its bounds. A down followed
        // by an up makes one complete tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
    }

    /** After 3-2-1 one bag at a time lights up; every 14th opened bag asks the server: the win's dialog. */
    private static Dialog win(RedBagActivity activity) throws InterruptedException {
        for (int opened = 0; opened < 14; opened++) {
            // A one-element array lets the lambda hand back the bag it found, because locals
            // captured by a lambda must be effectively final.
            ImageView[] lit = new ImageView[1];
            waitUntil(() -> (lit[0] = litBag(activity)) != null);
            lit[0].performClick();
            Thread.sleep(510); // the screen ignores taps less than 500 ms apart
        }
        // The answer after the fourteenth bag arrives asynchronously. The loop therefore waits
        // specifically for a RedBagDialog rather than taking whatever dialog was opened last.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RedBagDialog);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void grabOpensBagsWinsSharesAndShowsHistory() throws Exception {
        login("13800000002", PASSWORD);
        // Grabbing under the second account first gives the banner one earlier award and that
        // player's entry, both checked below.
        call(cb -> ApiClient.getInstance().grabRedEnvelope(app, cb)); // another player wins first
        login();
        // the share link, as HomeFragment keeps it
        app.shareInfo = FastJSONParser.getBean(JSON.parseObject(call(cb -> ApiClient.getInstance().shareMaster(app, cb, "")))
                .getString("data"), ShareInfo.class);
        // The activity is built inside whileServerWaits so its loading dialog can be counted
        // before the first answer arrives.
        RedBagActivity activity = whileServerWaits(() -> {
            RedBagActivity opened = Robolectric.buildActivity(RedBagActivity.class).setup().get();
            assertEquals(1, loadingDialogs()); // its own, shown after the request
            return opened;
        });
        waitUntil(() -> text(activity, R.id.tvContent).startsWith("累计发放1个"));
        assertTrue(text(activity, R.id.tvMember).startsWith("小红  抢到0."));
        assertEquals("00", text(activity, R.id.tvHour)); // the next round starts within the hour
        assertTrue(text(activity, R.id.tvMin).matches("\\d\\d") && text(activity, R.id.tvSec).matches("\\d\\d"));

        Dialog won = win(activity);
        // The amount is captured here so the history check at the end can look for the same
        // figure.
        Matcher amount = Pattern.compile("成功抢到(\\d+\\.\\d+)元").matcher(texts(won));
        assertTrue(texts(won), amount.find());

        long before = balance();
        // Setting an answer before the tap gives the share call a result; cancelShares clears it
        // afterwards.
        Platform.answer = new HashMap<String, Object>();
        tap(won.findViewById(R.id.btnShare));
        // The win dialog closes when sharing ends. The extra 500 ms lets the work that follows run
        // before the balance is read again.
        waitUntil(() -> !won.isShowing());
        runFor(500);
        assertEquals(before + 1000, balance()); // the share reward of data.json

        activity.findViewById(R.id.ivReward).performClick();
        // The history dialog must list this win, using the amount taken from the win dialog.
        waitUntil(() -> texts(ShadowDialog.getLatestDialog()).contains(amount.group(1) + "元"));
    }

    @Test
    public void leavingWithTheWinOpenLightsNoMoreBags() throws Exception {
        login();
        ActivityController<RedBagActivity> screen = Robolectric.buildActivity(RedBagActivity.class).setup();
        RedBagActivity activity = screen.get();
        assertTrue(win(activity).isShowing());
        // win() has already opened fourteen bags, and its dialog is still up when the screen is
        // torn down. This is the case where the loop could otherwise keep lighting bags.
        screen.pause().stop().destroy(); // closes the dialog
        long until = SystemClock.uptimeMillis() + 1000;
        // Waits up to one second of uptime. The wait ends early only if a bag lights up, and the
        // assertion then fails.
        waitUntil(() -> litBag(activity) != null || SystemClock.uptimeMillis() >= until);
        assertNull(litBag(activity));
    }

    @Test
    public void beforeTheEventCountsDownToItsStart() throws Exception {
        // Moves the event start 7200 s ahead in the server data, which is two hours. Once a moment
        // has passed, the countdown reads 01 for hours and 59 for minutes.
        restartServer(data -> data.getJSONObject("redEnvelope").put("start", 7200));
        login();
        RedBagActivity activity = Robolectric.buildActivity(RedBagActivity.class).setup().get();
        waitUntil(() -> "活动未开始".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> "01".equals(text(activity, R.id.tvHour)));
        assertEquals("59", text(activity, R.id.tvMin));
        runFor(4000);
        assertFalse(activity.findViewById(R.id.rlRedbag2).isShown()); // no bags before the start
    }

    @Test
    public void historyLoadsEachPageOnce() throws Exception {
        login();
        for (int round = 0; round < 15; round++) { // a grab in each of 15 rounds: two pages of records
            // Each 3600 s skip moves the server into a new round, so every grab adds one record.
            // Fifteen records fill a first page of 10 and a second page of 5.
            StandInServer.skip(3600);
            call(cb -> ApiClient.getInstance().grabRedEnvelope(app, cb));
        }
        RedBagActivity activity = Robolectric.buildActivity(RedBagActivity.class).setup().get();
        activity.findViewById(R.id.ivReward).performClick();
        runFor(100);
        android.support.v7.widget.RecyclerView list = ((android.support.v4.app.DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("historyDialog")).getDialog().findViewById(R.id.rv);
        // Ten items means only page one has arrived; the 500 ms run that follows settles the list
        // before scrolling.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        runFor(500);
        whileServerWaits(() -> { // the finger goes on pushing at the last row while page 2 is on its way
            for (int i = 0; i < 3; i++) {
                // Scrolling far down and then back 5 px fires repeated scroll events at the end of
                // the list while page 2 is held back. A count of 15 afterwards, not 20 or more,
                // shows that page 2 was added only once.
                list.scrollBy(0, 2000);
                list.scrollBy(0, -5);
            }
            return null;
        });
        runFor(1000);
        assertEquals(15, list.getAdapter().getItemCount());
    }
}
