/*
 * Checks SignActivity's calendar, ad carousel and check-in button. The three days before today
 * must be marked checked in and the earlier days missed, and today's cell must get a red-bordered
 * background. The carousel must have two pages that open WebShowActivity, and checking in must
 * mark today. open() counts the screen's loading dialog while the server holds its answers, then
 * waits for the calendar table to gain rows beyond its first. cell() and mark() find a day's cell
 * by its date text and read which resource its status image was created from. The second test
 * checks in through the API first, so the button shows the server's refusal instead.
 */
package com.alvatix.juxiangyou.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ServerTest;
import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.ui.view.autoscrollviewpager.AutoScrollViewPager;
import com.alvatix.juxiangyou.ui.view.progressdialog.CircularProgressButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

public class SignActivityTest extends ServerTest {

    private SignActivity open() {
        SignActivity activity = whileServerWaits(() -> {
            SignActivity opened = Robolectric.buildActivity(SignActivity.class).setup().get();
            assertEquals(1, loadingDialogs()); // its own, shown before the requests
            return opened;
        });
        TableLayout calendar = activity.findViewById(R.id.tbCalendar);
        // The search in cell() starts at row 1, so a child count above one means the month's rows
        // have been added.
        waitUntil(() -> calendar.getChildCount() > 1);
        return activity;
    }

    /** The calendar cell of the day of this month. */
    private static View cell(SignActivity activity, int day) {
        TableLayout calendar = activity.findViewById(R.id.tbCalendar);
        // Row 0 is skipped because the search starts at row 1. The first cell whose date text
        // equals the day number wins; a day with no cell fails the test.
        for (int r = 1; r < calendar.getChildCount(); r++) {
            TableRow row = (TableRow) calendar.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                if (((TextView) row.getChildAt(c).findViewById(R.id.tvDate)).getText().toString().equals("" + day)) {
                    return row.getChildAt(c);
                }
            }
        }
        throw new AssertionError("no cell for " + day);
    }

    private static Integer mark(View cell) {
        ImageView status = cell.findViewById(R.id.ivStatus);
        // Returns null when the status image has no drawable. Otherwise it returns the resource id
        // the drawable was created from, so callers compare the result against R.mipmap ids.
        return status.getDrawable() == null ? null : shadowOf(status.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void calendarAdsAndCheckInShowRank() {
        login(); // checked in 1, 2 and 3 days ago
        SignActivity activity = open();
        int today = LocalDate.now().getDayOfMonth();
        // Example: on the 10th, days 7, 8 and 9 expect icon_qdok and days 1 to 6 expect icon_qdno.
        // On the 2nd, today minus 3 is -1, so day 1 expects icon_qdok. On the 1st the loop does
        // not run at all.
        for (int day = 1; day < today; day++) {
            assertEquals("day " + day, day >= today - 3 ? R.mipmap.icon_qdok : R.mipmap.icon_qdno, (int) mark(cell(activity, day)));
        }
        assertNull(mark(cell(activity, today)));
        assertEquals(R.drawable.shape_white_solid_red_stroke2, shadowOf(cell(activity, today).getBackground()).getCreatedFromResId());

        AutoScrollViewPager ads = activity.findViewById(R.id.autoViewPager);
        waitUntil(() -> ads.getAdapter() != null);
        assertEquals(2, ads.getAdapter().getCount());
        ads.getChildAt(ads.getCurrentItem()).performClick();
        Intent ad = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebShowActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals(ApiClient.BASE_URL + "/app/api.php?c=ad&a=sign1", ad.getStringExtra("url"));

        CircularProgressButton button = activity.findViewById(R.id.progressButton);
        button.performClick();
        // The button text becomes the rank, which is 1 for the only check-in today, and today's
        // cell gains a mark. Waiting on both conditions avoids reading one before the other has
        // been updated.
        waitUntil(() -> "1".equals(button.getText().toString()) && mark(cell(activity, today)) != null);
        assertFalse(button.isEnabled());
        assertEquals(R.mipmap.icon_qdok, (int) mark(cell(activity, today)));
    }

    @Test
    public void checkInDoneElsewhereShowsServerMessage() {
        login();
        SignActivity activity = open();
        // The check-in goes through the API after the screen has loaded. The button is therefore
        // still enabled even though the server already holds today's check-in.
        call(cb -> ApiClient.getInstance().checkin(RuntimeEnvironment.getApplication(), cb));
        CircularProgressButton button = activity.findViewById(R.id.progressButton);
        assertTrue(button.isEnabled());
        button.performClick();
        // Progress -1 is the button's error state. The server's message then appears both as a
        // toast and as the button text.
        waitUntil(() -> button.getProgress() == -1);
        assertEquals("今天已经签到过了！", ShadowToast.getTextOfLatestToast());
        assertEquals("今天已经签到过了！", button.getText().toString());
    }
}
