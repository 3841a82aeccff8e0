/*
 * Tests of the money-record screen, where a radio group picks one of four record fragments, each a
 * paged list that ends in a footer row. The drag helper sends a down event, ten moves and an up
 * event, and the share tests reuse it. openTab finds the fragment by its fragment_index argument
 * and waits for its first page to arrive. One test seeds extra income records on the server to
 * force a second page and checks that a new pull resets to page 1. The other stops the server
 * mid-session and checks that a failed pull empties the list.
 */
package com.alvatix.juxiangyou.ui.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ServerTest;
import com.alvatix.juxiangyou.api.ApiClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import backend.StandInServer;

public class MoneyDataActivityTest extends ServerTest {

    /** A finger drag over the view from one height to another (a pull when going down). */
    public static void drag(View v, int fromY, int toY) {
        // All events share this down time. Moves step 50 ms apart, and the up event comes 100 ms
        // after the last move, at t + 600.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // Move i sits at fromY plus i tenths of the distance, in integer division. For a drag
            // from 400 to 0, the moves land at 360, 320 and so on down to 0.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /**
     * Each test sets this before calling openTab, which searches this activity's fragment manager.
     */
    private MoneyDataActivity activity;

    /** Picks the tab; its list loads the first page as it opens, with no pull. */
    private ListView openTab(int index) {
        ((RadioButton) ((RadioGroup) activity.findViewById(R.id.radioGroup)).getChildAt(index)).setChecked(true);
        // Gives the tab switch time to attach its fragment before the fragment list is searched.
        runFor(300);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Several record fragments can be attached at once, so the index argument picks this
            // tab's fragment, not its place in the list.
            if (f instanceof MoneyRecordFragment && f.getArguments().getInt("fragment_index") == index) {
                ListView list = f.getView().findViewById(R.id.jazzyListView);
                // A count above one means at least one record row has arrived besides the footer.
                waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
                return list;
            }
        }
        throw new AssertionError("no page " + index);
    }

    private void assertRecords(ListView list, int rows, String info, int icon) {
        // The adapter count includes the footer, so 10 records give 11.
        assertEquals(rows + 1, list.getAdapter().getCount()); // and the footer
        assertTrue(texts(list), texts(list).contains(info));
        // The icon view's tag holds a private model field with a drawable resource id. The
        // expected int is boxed so the first visible row is compared by value.
        assertEquals((Integer) icon, ReflectionHelpers.getField(list.getChildAt(0).findViewById(R.id.item_icon).getTag(), "model"));
    }

    @Test
    public void fourRecordTabsLoadFromServerPagedWithTheirIcons() throws Exception {
        // eleven invite rewards more than the seed data, so "all" takes two pages of 10
        restartServer(data -> {
            for (int i = 0; i < 11; i++) {
                // These records have type 0, so they also fill the invite tab, which then shows
                // exactly one page of 10.
                data.getJSONArray("income").add(JSON.parseObject("{uid:'100001',type:0,number:1000,info:'邀请奖励',at:-1000}"));
            }
        });
        withMovingClock(() -> {
            login();
            activity = Robolectric.buildActivity(MoneyDataActivity.class).setup().get();
            ListView all = openTab(0);
            // The first page is 10 rows plus the footer.
            assertEquals(11, all.getAdapter().getCount());
            drag(all, 400, 0); // to the end: the next page
            // A count of 14 means the second page added 3 rows, so the server holds 13 records in
            // total for this user.
            waitUntil(() -> all.getAdapter().getCount() == 14);
            all.setSelection(0);
            runFor(300);
            drag((View) all.getParent(), 50, 450); // a new pull starts again at page 1
            waitUntil(() -> all.getAdapter().getCount() == 11);

            ListView invite = openTab(1);
            assertRecords(invite, 10, "邀请奖励", R.mipmap.icon_task_yq);
            assertFalse(texts(invite).contains("签到"));
            // Each of the other three tabs holds one record, with its own text and its own icon.
            assertRecords(openTab(2), 1, "签到奖励 | 12-", R.mipmap.icon_task_qd);
            assertRecords(openTab(3), 1, "体验任务奖励", R.mipmap.icon_task_rw);
            // The total is shown with a grouping separator, so 30000 must appear as 30,000.
            assertTrue(texts(activity).contains("+30,000U币"));
            return null;
        });
    }

    @Test
    public void aPullThatFailsLeavesTheListInStepWithItsRows() {
        withMovingClock(() -> {
            login();
            activity = Robolectric.buildActivity(MoneyDataActivity.class).setup().get();
            ListView all = openTab(0);
            StandInServer.stop(); // the network is gone
            // The pull is sent to the list's parent, the same gesture that reset the list to page
            // 1 in the first test.
            drag((View) all.getParent(), 50, 450);
            waitUntil(() -> all.getAdapter().getCount() == 1); // the old rows are dropped: the footer is left
            runFor(300);
            assertEquals(1, all.getCount()); // the list was told: no stale rows to scroll into
            return null;
        });
    }
}
