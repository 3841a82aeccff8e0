package com.alvatix.juxiangyou.ui.redpackettop;

import static com.alvatix.juxiangyou.ui.invite.InviteTest.loginNewUser;
import static com.alvatix.juxiangyou.ui.invite.InviteTest.serveMoreFriends;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ServerTest;
import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.ui.dialog.PromotersDialog;
import com.alvatix.juxiangyou.ui.invite.InviteActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import backend.StandInServer;

public class PromotersTest extends ServerTest {

    /**
     * From here on the app's server answers every request with the body, an answer the stand-in
     * never gives; the test stops the returned host.
     */
    public static HttpServer answering(String body) throws java.io.IOException {
        // Port 0 lets the system pick a free port, which is read back below to build the base URL.
        HttpServer host = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // The context "/" matches every path, so every API call gets the same body with status
        // 200.
        host.createContext("/", ex -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            // The length is that of the UTF-8 bytes, which differs from the string's length once
            // it holds Chinese text.
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        host.start();
        // BASE_URL is static, so every later request in the test goes to this server until it is
        // changed again.
        ApiClient.BASE_URL = "http://localhost:" + host.getAddress().getPort();
        return host;
    }

    /** The promoter ad leads to the board, opened on its rules with the join button. */
    private static RedPacketTopActivity openFromDialog() {
        PromotersDialog ad = Robolectric.buildActivity(PromotersDialog.class).setup().get();
        click(ad.findViewById(R.id.tv_ok));
        // The ad's OK button starts the board with this Intent, and the ad then finishes.
        Intent next = shadowOf(ad).getNextStartedActivity();
        runFor(1000);
        assertTrue(ad.isFinishing());
        return withMovingClock(() -> {
            RedPacketTopActivity activity = Robolectric.buildActivity(RedPacketTopActivity.class, next).setup().get();
            runFor(1000);
            return activity;
        });
    }

    private static String join(RedPacketTopActivity activity) {
        click(activity.findViewById(R.id.tv_ok));
        // Waits until the latest dialog is the app's AlertDialog carrying the answer; runFor then
        // lets its texts be filled.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof com.alvatix.juxiangyou.ui.dialog.AlertDialog);
        runFor(500);
        return texts(ShadowDialog.getLatestDialog());
    }

    @Test
    public void joinThenWeeklyBoardFromServer() throws Exception {
        serveMoreFriends(12);
        loginNewUser("wx-promoter");
        RedPacketTopActivity activity = openFromDialog();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // The board opens on page 1, the rules, with the join button showing.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(activity.promotersRuleFragment.imageView.isShown());
        waitUntil(() -> activity.promotersRuleFragment.imageView.getSWidth() > 0); // the rules picture
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_ok).getVisibility());

        assertTrue(join(activity).contains("参与活动成功,快去冲榜吧!"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        Intent invite = shadowOf(activity).getNextStartedActivity();
        assertEquals(InviteActivity.class.getName(), invite.getComponent().getClassName());

        View board = activity.promotersFragment.getView();
        ListView list = board.findViewById(R.id.jazzyListView);
        withMovingClock(() -> { // the board loads as its tab opens, with no pull
            // Tapping the board's tab makes it load; an adapter being present means the first
            // answer is in.
            click(activity.findViewById(R.id.rb_headbar_1));
            waitUntil(() -> list.getAdapter() != null);
            runFor(1000);
            return null;
        });
        GridView weeks = board.findViewById(R.id.grid);
        assertEquals(4, weeks.getCount());
        assertTrue(texts(list).startsWith("奖励10元 | 阿明 | 总计推荐1"));
        ImageView badge = list.getChildAt(0).findViewById(R.id.iv_rank_income);
        // The top row carries the first-place badge drawable.
        assertEquals(R.mipmap.ic_rank_top_1, shadowOf(badge.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, board.findViewById(R.id.iv_data_null).getVisibility());

        // The first cell is the week three weeks back, whose chart is empty, so the empty-data
        // picture shows.
        click(weeks.getChildAt(0).findViewById(R.id.lyaout));
        assertEquals(View.VISIBLE, board.findViewById(R.id.iv_data_null).getVisibility());
    }

    @Test
    public void joiningTwiceOrWithoutServerFails() {
        login();
        RedPacketTopActivity activity = openFromDialog();
        assertTrue(join(activity).contains("您已经参加了本活动"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        StandInServer.stop();
        assertTrue(join(activity).contains("开启活动失败 请重试"));
    }

    /** Every row the list's adapter holds, laid out or not. */
    private static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView builds a fresh row for each position, so rows not on
            // screen are included; each row's text ends with " | ".
            sb.append(texts(list.getAdapter().getView(i, null, list))).append(" | ");
        }
        return sb.toString();
    }

    /** Hosts a fragment nothing hosts in a plain screen, visible as a pager would make it. */
    private static <F extends android.support.v4.app.Fragment> F host(F fragment) {
        PromotersDialog screen = Robolectric.buildActivity(PromotersDialog.class).setup().get();
        // The hint is set before the commit so the fragment is already visible when it is created,
        // as a pager would leave it.
        fragment.setUserVisibleHint(true);
        return withMovingClock(() -> {
            screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            runFor(100);
            return fragment;
        });
    }

    @Test
    public void unhostedDailyRedPacketBoardAndItsRules() throws Exception {
        serveMoreFriends(12);
        login();
        RedPacketTopFragment daily = host(new RedPacketTopFragment());
        ListView list = daily.getView().findViewById(R.id.jazzyListView);
        withMovingClock(() -> {
            waitUntil(() -> list.getAdapter() != null);
            runFor(1000);
            return null;
        });
        GridView days = daily.getView().findViewById(R.id.grid);
        assertEquals(8, days.getCount());
        assertTrue(texts(list).startsWith("暂未上榜"));
        // The sent total is searched with rows because that row may not be laid out.
        assertTrue(rows(list).contains("总计送红包1,000U币"));

        withMovingClock(() -> {
            click(days.getChildAt(0).findViewById(R.id.lyaout));
            // The message line hiding is the sign that the chosen day's answer has been handled.
            waitUntil(() -> daily.tvRedTopMsg.getVisibility() == View.GONE);
            runFor(1000);
            return null;
        });
        assertEquals(View.VISIBLE, daily.getView().findViewById(R.id.iv_data_null).getVisibility());

        RedPacketTopRuleFragment rules = host(new RedPacketTopRuleFragment());
        // Shown on its own, the rules page hides its head bar and loads the rules URL over https.
        assertEquals(View.GONE, rules.vHeadBar.getVisibility());
        assertTrue(shadowOf(rules.vWebview).getLastLoadedUrl().endsWith("c=reward&a=route"));
        assertTrue(shadowOf(rules.vWebview).getLastLoadedUrl().startsWith("https://"));
    }

    @Test
    public void boardHasATabForEachWeekTheServerSendsAndBadgesForItsFirstFifty() throws Exception {
        StringBuilder rows = new StringBuilder();
        // Row i gets number 60 - i, userID 200000 + i and nick 友i, so row 0 is 60 and 友0, and row
        // 50 is 10 and 友50.
        for (int i = 0; i < 51; i++) {
            rows.append(i == 0 ? "" : ",").append("{\"number\":\"").append(60 - i).append("\",\"userID\":\"").append(200000 + i)
                    .append("\",\"userAvatar\":\"\",\"userNick\":\"友").append(i).append("\",\"reward\":\"0\"}");
        }
        // Two weeks are sent: the first is empty and the second holds the 51 rows, with week 1
        // marked current.
        HttpServer host = answering("{\"code\":200,\"msg\":\"\",\"data\":{\"current\":1,\"charts\":[[],[" + rows + "]]}}");
        try {
            PromotersTopFragment board = host(new PromotersTopFragment());
            ListView list = board.getView().findViewById(R.id.jazzyListView);
            withMovingClock(() -> {
                waitUntil(() -> list.getAdapter() != null);
                runFor(1000);
                return null;
            });
            GridView weeks = board.getView().findViewById(R.id.grid);
            // The grid has one cell per chart sent, so 2 here.
            assertEquals(2, weeks.getCount());
            click(weeks.getChildAt(0).findViewById(R.id.lyaout));
            assertEquals(View.VISIBLE, board.getView().findViewById(R.id.iv_data_null).getVisibility());
            click(weeks.getChildAt(1).findViewById(R.id.lyaout));
            assertEquals(View.GONE, board.getView().findViewById(R.id.iv_data_null).getVisibility());

            // Position 50 is the 51st row, just past the fifty that get badges.
            list.setSelection(50);
            runFor(500);
            // Children are numbered from the first visible position, so the row at position 50 is
            // child 50 minus that position.
            View last = list.getChildAt(50 - list.getFirstVisiblePosition());
            assertTrue(texts(last).contains("友50"));
            assertNull(((ImageView) last.findViewById(R.id.iv_rank_income)).getDrawable());
        } finally {
            host.stop(0);
        }
    }
}
