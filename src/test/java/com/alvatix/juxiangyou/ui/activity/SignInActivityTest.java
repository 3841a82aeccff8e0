/*
 * Checks SignInActivity. The check-in button shows a count in its text while disabled, then
 * becomes enabled. Each ad page opens WebShowActivity with isOnTouch set to false and one of two
 * ad URLs. A successful check-in stores today's date through GlobalInfoBusiness, so a reopened
 * screen shows the check-in as already done. The second test checks in through the API first and
 * expects the server's message on the button. It then destroys the screen and lets the carousel's
 * next turn pass.
 */
package com.alvatix.juxiangyou.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ServerTest;
import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.database.GlobalInfoBusiness;
import com.alvatix.juxiangyou.ui.view.progressdialog.CircularProgressButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.Set;

public class SignInActivityTest extends ServerTest {

    /** Opens the screen, waits for its ad carousel and the end of its countdown. */
    private ActivityController<SignInActivity> open() {
        ActivityController<SignInActivity> screen = Robolectric.buildActivity(SignInActivity.class).setup();
        ViewPager ads = screen.get().findViewById(R.id.adv_pager);
        waitUntil(() -> ads.getAdapter() != null);
        CircularProgressButton button = screen.get().findViewById(R.id.circularButton1);
        // While counting, the label carries the remaining number in parentheses and the button
        // stays disabled. Once the count ends, the button is enabled and the label is the plain
        // one.
        assertTrue(button.getText().toString().matches("签到\\(\\d+\\)"));
        assertFalse(button.isEnabled());
        waitUntil(button::isEnabled);
        assertEquals("签到", button.getText().toString());
        return screen;
    }

    @Test
    public void countdownThenCheckInThroughOldRequestPath() {
        login();
        ActivityController<SignInActivity> screen = open();
        SignInActivity activity = screen.get();
        ViewPager ads = activity.findViewById(R.id.adv_pager);
        Set<String> urls = new HashSet<>();
        // The loop walks the pager's child views, since only attached pages can be clicked. The
        // URLs go into a set, so page order and repeated pages do not affect the comparison.
        for (int i = 0; i < ads.getChildCount(); i++) {
            ads.getChildAt(i).performClick();
            Intent ad = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebShowActivity.class.getName(), ad.getComponent().getClassName());
            // The default given here is true, so the check passes only if the extra is present and
            // false.
            assertFalse(ad.getBooleanExtra("isOnTouch", true));
            urls.add(ad.getStringExtra("url"));
        }
        assertEquals(Set.of(ApiClient.BASE_URL + "/app/api.php?c=ad&a=sign1", ApiClient.BASE_URL + "/app/api.php?c=ad&a=sign2"), urls);

        CircularProgressButton button = activity.findViewById(R.id.circularButton1);
        button.performClick();
        waitUntil(() -> button.getProgress() == 100);
        assertTrue(button.getText().toString().startsWith("签到成功"));
        // The stored sign-in time is compared as BASIC_ISO_DATE, which is eight digits in the form
        // yyyyMMdd.
        String today = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
        assertEquals(today, GlobalInfoBusiness.getInstance(activity).find().getSigninTime());
        screen.pause().stop().destroy();

        // A fresh screen opens already disabled, showing the done label without any click, because
        // it reads the stored date.
        ActivityController<SignInActivity> again = Robolectric.buildActivity(SignInActivity.class).setup();
        CircularProgressButton done = again.get().findViewById(R.id.circularButton1);
        assertEquals("您今日已经签到", done.getText().toString());
        assertFalse(done.isEnabled());
        again.pause().stop().destroy();
    }

    @Test
    public void checkInDoneElsewhereShowsServerMessageAndLeavingStopsCarousel() throws Exception {
        login();
        call(cb -> ApiClient.getInstance().checkin(RuntimeEnvironment.getApplication(), cb));
        ActivityController<SignInActivity> screen = open();
        CircularProgressButton button = screen.get().findViewById(R.id.circularButton1);
        button.performClick();
        waitUntil(() -> button.getProgress() == -1);
        assertEquals("今天已经签到过了", button.getText().toString());
        // the carousel thread turns pages every 3 s: after the screen is gone it must not touch its views
        screen.pause().stop().destroy();
        // The wait of 3500 ms is longer than one 3 s turn, and runFor then runs whatever the
        // carousel posted to the destroyed screen. An exception thrown there fails the test.
        Thread.sleep(3500);
        runFor(100);
    }
}
