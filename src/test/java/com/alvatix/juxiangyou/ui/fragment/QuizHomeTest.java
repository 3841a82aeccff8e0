/*
 * Robolectric tests drive the quiz home screen, QuizHomeFragment built as an activity, against the
 * server data from QuizTestBase. They cover loading the periods, paging, tapping rows into the
 * betting or result screens, the header menu and the relief grant. openHome, or the equivalent
 * setup in the second test, must run first, because row, tapRow, menu and started all read the
 * home and lv fields it sets. Rows are built fresh through the adapter, not read from the visible
 * children, so any position can be checked. Menu taps need real wall-clock gaps between them,
 * because the popup drops taps that come within 500 ms.
 */
package com.alvatix.juxiangyou.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.bean.QuizListBean;
import com.alvatix.juxiangyou.ui.activity.quiz.QuizAutoActivity;
import com.alvatix.juxiangyou.ui.activity.quiz.QuizCathecticActivity;
import com.alvatix.juxiangyou.ui.activity.quiz.QuizModeActivity;
import com.alvatix.juxiangyou.ui.activity.quiz.QuizMyActivity;
import com.alvatix.juxiangyou.ui.activity.quiz.QuizResultActivity;
import com.alvatix.juxiangyou.ui.activity.quiz.QuizTestBase;
import com.alvatix.juxiangyou.ui.dialog.AlertDialog;
import com.alvatix.juxiangyou.ui.view.AutoScrollListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class QuizHomeTest extends QuizTestBase {

    /**
     * Assigned at the start of every test; every helper below reads it, so none of them may run
     * before it is set.
     */
    private QuizHomeFragment home;
    /**
     * The periods list inside home; its foot view shows the paging state (spinner, no-more text,
     * error).
     */
    private AutoScrollListView lv;

    /** Opens the periods; the list's bottom is in view, so the next pages of closed periods follow up to a short one. */
    private void openHome() {
        home = openList(QuizHomeFragment.class, null);
        lv = home.findViewById(R.id.lv);
        String noMore = home.getString(R.string.foot_nomore);
        // Waiting for the footer's no-more text means every page has arrived before any test
        // counts or reads rows.
        waitMoving(() -> texts(lv.getFootView()).contains(noMore));
    }

    private View row(int position) {
        // A null convertView makes the adapter inflate a new row, so rows that are scrolled off
        // screen can be inspected too.
        return lv.getAdapter().getView(position, null, lv);
    }

    private void tapRow(int position) {
        // Passes the view, position and id together, as a real tap would hand them to the list's
        // item listener.
        lv.performItemClick(row(position), position, lv.getAdapter().getItemId(position));
    }

    @Test
    public void periodsFromServerLeadToBettingAndResults() {
        JSONObject server = periods();
        openHome();
        // the open periods, then 3 pages of closed ones with their winning number's image; the balance is stored
        String first = server.getJSONArray("speed28List").getJSONObject(0).getString("periodNO");
        assertTrue(texts(row(0)).startsWith(first + "期"));
        JSONObject closed = server.getJSONArray("speed28EndList").getJSONObject(0);
        assertTrue(texts(row(2)).startsWith(closed.getString("periodNO") + "期"));
        ImageView image = row(2).findViewById(R.id.iv_result);
        // Winning-number images are expected to be consecutive mipmaps starting at s0; for
        // example, winNO 7 must give R.mipmap.s0 + 7.
        assertEquals(R.mipmap.s0 + closed.getIntValue("winNO"), shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(1500000, storedBeans());
        // 2 open periods, plus 3 pages of 10 closed ones, plus 1 footer row, gives 33.
        assertEquals(2 + 30 + 1, lv.getAdapter().getCount());

        tapRow(0);
        // An open period's row opens the betting screen, with the period parcelled under "item".
        QuizCathecticActivity bet = next(home, QuizCathecticActivity.class);
        assertEquals(first, ((QuizListBean) bet.getIntent().getParcelableExtra("item")).getPeriodNO());
        // A closed period's row opens the result screen instead.
        tapRow(2);
        QuizResultActivity result = next(home, QuizResultActivity.class);
        assertEquals(closed.getString("periodNO"), ((QuizListBean) result.getIntent().getParcelableExtra("item")).getPeriodNO());
    }

    @Test
    public void leavingWhileTheNextPageWaitsItsSecond() {
        // Built through a controller, so the test can destroy the screen at a moment it chooses.
        ActivityController<QuizHomeFragment> screen = Robolectric.buildActivity(QuizHomeFragment.class);
        // withMovingClock lets the setup's network work finish while the clock advances.
        home = withMovingClock(() -> screen.setup().get());
        lv = home.findViewById(R.id.lv);
        waitMoving(() -> texts(lv.getFootView()).contains(home.getString(R.string.foot_nomore)));
        // a refresh whose header does not slide, so that the clock moves only as the test runs it
        PtrFrameLayout ptr = home.findViewById(R.id.ptr_root);
        ptr.setDurationToCloseHeader(0);
        ptr.autoRefresh();
        // the first page's bottom is in view: the next page is asked for a second later
        View spinner = lv.getFootView().findViewById(R.id.pb_foot);
        waitUntil(() -> spinner.getVisibility() == View.VISIBLE);
        // Destroys the screen while the delayed page request is still pending. The 1.5 s of clock
        // that follows lets the one-second delay fire after the screen is gone; the test has no
        // assertions, so it passes as long as nothing throws.
        screen.destroy();
        runFor(1500);
    }

    /** Opens the menu from the header and picks the option once it shows (it drops taps within 500 ms, real time, of the last). */
    private void menu(int option) {
        home.findViewById(R.id.ll_right_container).performClick();
        // A short run of the clock lets the popup appear.
        runFor(10);
        // The newest popup known to the application shadow is the menu that was just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        try {
            // A real sleep rather than clock time, because the popup's tap gate counts wall time.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        popup.getContentView().findViewById(option).performClick();
        // Lets the option's click handler run and start its screen.
        runFor(10);
    }

    private Intent started() {
        // Each call takes the next started intent, so the assertions must follow the menu taps one
        // to one.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void menuOpensModesTrendMyBetsAutoAndRules() {
        // The first open period, which the auto-bet screen must receive as startNO.
        String first = periods().getJSONArray("speed28List").getJSONObject(0).getString("periodNO");
        openHome();
        menu(R.id.tv_opt1);
        assertEquals(QuizModeActivity.class.getName(), started().getComponent().getClassName());
        menu(R.id.tv_opt2);
        // The trend option opens a web page, so only the url extra identifies it.
        assertEquals(ApiClient.BASE_URL + "/app/api.php?c=speed28&a=trend", started().getStringExtra("url"));
        menu(R.id.tv_opt3);
        assertEquals(QuizMyActivity.class.getName(), started().getComponent().getClassName());
        menu(R.id.tv_opt5);
        Intent auto = started();
        assertEquals(QuizAutoActivity.class.getName(), auto.getComponent().getClassName());
        assertEquals(first, auto.getStringExtra("startNO"));
        menu(R.id.tv_opt6);
        assertEquals(ApiClient.BASE_URL + "/app/api.php?c=speed28&a=introduction", started().getStringExtra("url"));
    }

    @Test
    public void reliefOnlyForALowBalanceAndSetsTheGrantedOne() {
        openHome();
        menu(R.id.tv_opt4);
        // With the seed balance of 1,500,000 the request is refused with a dialog, and the stored
        // balance is left unchanged.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("U豆少于1000"));
        assertEquals(1500000, storedBeans());

        // staking all but 488 U豆 makes the user eligible: the balance becomes what the server grants
        ShadowDialog.getLatestDialog().dismiss();
        // Dismisses the refusal first, so the next latest dialog is the one that answers the
        // second request.
        betAll(periods().getJSONArray("speed28List").getJSONObject(0).getString("periodNO"), 53554);
        menu(R.id.tv_opt4);
        waitUntil(() -> ShadowDialog.getLatestDialog().isShowing() && texts(ShadowDialog.getLatestDialog()).contains("领取成功"));
        // After a grant, both the local store and the server's userF hold the granted 50488.
        assertEquals(50488, storedBeans());
        assertEquals(50488, periods().getLongValue("userF"));
    }
}
