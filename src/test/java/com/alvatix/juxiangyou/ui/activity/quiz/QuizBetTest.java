/*
 * Tests the speed-28 betting screens against the server: QuizCathecticActivity for staking on the
 * 28 numbers, QuizResultActivity for a closed period, and QuizMyActivity for the paged list of the
 * user's bets. periods() fetches the current periods and balance, periodIntent turns its entries
 * into the extras the screens read, and StandInServer.skip moves the server's clock so that
 * periods close. Balances are read from a fresh periods() call as userF, so each check reflects
 * what the server kept rather than what a screen shows. The last two tests drive the list's paging
 * and refresh while the clock moves.
 */
package com.alvatix.juxiangyou.ui.activity.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.bean.QuizListBean;
import com.alvatix.juxiangyou.ui.view.AutoScrollListView;
import com.alvatix.juxiangyou.ui.view.Speed28Container;
import com.alvatix.juxiangyou.util.StringUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.StandInServer;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class QuizBetTest extends QuizTestBase {

    /** The extras the periods list gives a row: the period, the server time and the last closed period. */
    private static Intent periodIntent(JSONObject item, JSONObject server, JSONObject last) {
        Intent intent = new Intent();
        intent.putExtra("item", item.toJavaObject(QuizListBean.class));
        // The server gives time in seconds, while the screen's extra is in milliseconds.
        intent.putExtra("time", server.getLongValue("time") * 1000);
        intent.putExtra("lastItem", last.toJavaObject(QuizListBean.class));
        return intent;
    }

    /** Opens betting on the open period that closes last, once the 28 numbers show the server's odds. */
    private QuizCathecticActivity openBetting() {
        return openBetting(periods());
    }

    /**
     * The first speed28List entry is the period being staked and the first speed28EndList entry
     * the last closed one. The odds arrive asynchronously, so the helper waits until all 28 number
     * views exist and number 0's ratio is no longer empty.
     */
    private QuizCathecticActivity openBetting(JSONObject server) {
        QuizCathecticActivity bet = open(QuizCathecticActivity.class, periodIntent(server.getJSONArray("speed28List")
                .getJSONObject(0), server, server.getJSONArray("speed28EndList").getJSONObject(0)));
        Speed28Container numbers = bet.findViewById(R.id.ll_value28);
        waitUntil(() -> numbers.getChildCount() == 28 && !"".equals(number(bet, 0, R.id.tv_ratio).getText().toString()));
        return bet;
    }

    private static TextView number(QuizCathecticActivity bet, int n, int view) {
        return ((Speed28Container) bet.findViewById(R.id.ll_value28)).getChildAt(n).findViewById(view);
    }

    private static void mode(QuizCathecticActivity bet, int position) {
        ((RecyclerView) bet.findViewById(R.id.rv)).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static String text(QuizCathecticActivity bet, int id) {
        return ((TextView) bet.findViewById(id)).getText().toString();
    }

    @Test
    public void placingABetLowersTheBalanceOnTheServer() {
        QuizCathecticActivity bet = openBetting();
        JSONObject odds = api(cb -> AC.betting(app(), cb, "" + periods().getJSONArray("speed28List").getJSONObject(0)
                .getString("periodNO"))).getJSONObject("data");
        // The odds shown for number 13 must be the server's float rate in its plain string form.
        assertEquals("" + odds.getJSONArray("speed28Rate").getFloatValue(13), number(bet, 13, R.id.tv_ratio).getText().toString());
        // The balance is shown with thousands separators.
        assertEquals("1,500,000", text(bet, R.id.tv_ucoin));
        // 全包 stakes the table (1000 U豆 in all), x2 doubles it, and one number gets 5 more
        mode(bet, 7);
        mode(bet, 4);
        ((EditText) number(bet, 0, R.id.et_value)).setText("7");
        // Number 0 held 2 after the doubling, so typing 7 adds 5 to it: 2000 + 5 = 2005.
        assertEquals("2005", text(bet, R.id.tv_total));
        // The right header button submits the stakes, and on success the screen closes.
        bet.findViewById(R.id.ll_right_container).performClick();
        waitUntil(bet::isFinishing);
        assertEquals("投注成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1500000 - 2005, periods().getLongValue("userF"));

        // the period's betting screen shows what the user has staked on it
        QuizCathecticActivity again = openBetting();
        // Reopening the same period shows the amount already staked on it, formatted with
        // separators.
        waitUntil(() -> text(again, R.id.tv_cost).endsWith("2,005"));
    }

    @Test
    public void zeroStakeStakeOverTheBalanceAndLateBetsAreRefused() {
        QuizCathecticActivity bet = openBetting();
        // With nothing staked the submit is refused locally with a toast.
        bet.findViewById(R.id.ll_right_container).performClick();
        assertEquals("投注U豆不能为0", ShadowToast.getTextOfLatestToast());
        ((EditText) number(bet, 27, R.id.et_value)).setText("1500001");
        // Counting toasts rather than reading the text only requires that one new toast appears;
        // the later checks show that the bet was not placed.
        int toasts = ShadowToast.shownToastCount();
        bet.findViewById(R.id.ll_right_container).performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        runFor(1000);
        assertFalse(bet.isFinishing());
        assertEquals(1500000, periods().getLongValue("userF"));

        // in the last 5 seconds before the period closes no bet is taken
        JSONObject server = periods();
        // Only the local copy of the server's reply is changed, putting the screen's clock 4
        // seconds before cDate, inside the 5-second cut-off.
        server.put("time", server.getJSONArray("speed28List").getJSONObject(0).getLongValue("cDate") - 4);
        QuizCathecticActivity late = openBetting(server);
        ((EditText) number(late, 0, R.id.et_value)).setText("100");
        late.findViewById(R.id.ll_right_container).performClick();
        assertEquals("剩余时间小于5秒，不能投注", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resultShowsTheWinningNumberMyStakesAndWinnings() {
        JSONObject server = periods();
        String periodNO = server.getJSONArray("speed28List").getJSONObject(0).getString("periodNO");
        // betAll puts 10 on each number in this period, which is 280 staked in all.
        betAll(periodNO, 10);
        // Moving the server on 600 seconds closes the period, and it then heads speed28EndList.
        StandInServer.skip(600);
        server = periods();
        JSONObject closed = server.getJSONArray("speed28EndList").getJSONObject(0);
        assertEquals(periodNO, closed.getString("periodNO"));
        int win = closed.getIntValue("winNO");
        long winF = api(cb -> AC.getBettingDetail(app(), cb, periodNO)).getJSONObject("data").getLongValue("winF");
        assertTrue(winF > 0);

        QuizResultActivity result = open(QuizResultActivity.class, periodIntent(closed, server, closed));
        ListView lv = result.findViewById(R.id.lv);
        // The list holds a header row, one row per number and a last row: 1 + 28 + 1 = 30.
        waitUntil(() -> lv.getAdapter().getCount() == 1 + 28 + 1);
        // The test relies on the mipmaps s0 to s27 having consecutive ids, so s0 + win is the
        // winning number's picture.
        assertEquals(R.mipmap.s0 + win, shadowOf(((ImageView) result.findViewById(R.id.iv_result)).getDrawable()).getCreatedFromResId());
        // The header row shifts every number down by one, so number win sits at index 1 + win.
        View row = lv.getAdapter().getView(1 + win, null, lv);
        assertEquals(R.mipmap.s0 + win, shadowOf(((ImageView) row.findViewById(R.id.iv_number)).getDrawable()).getCreatedFromResId());
        assertEquals("10", ((TextView) row.findViewById(R.id.tv_cost)).getText().toString());
        assertEquals(StringUtils.toAmericanNumber(winF), ((TextView) row.findViewById(R.id.tv_value)).getText().toString());
        // Profit is the winnings minus the 280 staked.
        assertEquals("盈亏：" + StringUtils.toAmericanNumber(winF - 280), ((TextView) result.findViewById(R.id.tv_yingkui)).getText().toString());
    }

    @Test
    public void myBetsComeInPagesOfTen() {
        // Each bet goes into a new period because the clock moves 300 seconds after each one,
        // giving 11 bets in all.
        for (int i = 0; i < 11; i++) {
            betAll(periods().getJSONArray("speed28List").getJSONObject(0).getString("periodNO"), 1);
            StandInServer.skip(300);
        }
        JSONObject mine = api(cb -> AC.getMyBetting(app(), cb, "1")).getJSONObject("data");
        QuizMyActivity my = openList(QuizMyActivity.class, null);
        AutoScrollListView lv = my.findViewById(R.id.lv);
        String noMore = my.getString(R.string.foot_nomore);
        // The first page holds ten bets plus the header and the footer; more remain, so the footer
        // must not show the no-more text.
        waitMoving(() -> lv.getAdapter().getCount() == 1 + 10 + 1);
        assertFalse(texts(lv.getFootView()).contains(noMore));
        // scrolling to the bottom loads the next page, the last as it is short
        lv.setSelection(lv.getAdapter().getCount() - 1);
        waitMoving(() -> texts(lv.getFootView()).contains(noMore));
        assertEquals(1 + 11 + 1, lv.getAdapter().getCount());
        assertEquals("今日盈亏：" + mine.getIntValue("differF"), ((TextView) my.findViewById(R.id.tv_number)).getText().toString());
        assertEquals("胜率：" + mine.getFloatValue("winRate") + "%", ((TextView) my.findViewById(R.id.tv_percent)).getText().toString());
        JSONObject first = mine.getJSONArray("bettingList").getJSONObject(0);
        // Row 1 must be the server's first bet, starting with its period number and 28.
        assertTrue(texts(lv.getAdapter().getView(1, null, lv)).startsWith(first.getString("periodNO") + " | 28 | "));
    }

    @Test
    public void myBetsScrollWhileARefreshWaitsAndCloseWhileAPageWaits() {
        // Exactly ten bets fill one page, so selecting the last row later asks for a page that is
        // still on its way.
        for (int i = 0; i < 10; i++) {
            betAll(periods().getJSONArray("speed28List").getJSONObject(0).getString("periodNO"), 1);
            StandInServer.skip(300);
        }
        ActivityController<QuizMyActivity> screen = Robolectric.buildActivity(QuizMyActivity.class);
        // setup runs inside withMovingClock because the list's first load is awaited with
        // waitMoving.
        QuizMyActivity my = withMovingClock(() -> screen.setup().get());
        AutoScrollListView lv = my.findViewById(R.id.lv);
        waitMoving(() -> lv.getAdapter().getCount() == 1 + 10 + 1);
        // the user scrolls the list while a pull-to-refresh waits for the server
        whileServerWaits(() -> withMovingClock(() -> {
            ((PtrFrameLayout) my.findViewById(R.id.ptr_root)).autoRefresh();
            // The refresh starts first, then the list is scrolled while the server still holds the
            // reply; afterwards the list must again hold exactly the first page.
            runFor(100);
            lv.scrollListBy(100);
            runFor(100);
            return null;
        }));
        waitMoving(() -> lv.getAdapter().getCount() == 1 + 10 + 1);
        // leaving while the next page waits its second
        lv.setSelection(lv.getAdapter().getCount() - 1);
        // The footer spinner becomes visible once the next-page request is waiting.
        View spinner = lv.getFootView().findViewById(R.id.pb_foot);
        waitUntil(() -> spinner.getVisibility() == View.VISIBLE);
        // The screen is destroyed while that request is pending, and 1500 ms of clock then let the
        // reply arrive; the test passes only if nothing fails after destruction.
        screen.destroy();
        runFor(1500);
    }
}
