/*
 * Robolectric tests of the earn screen's channel list. They open MoneyActivity, find rows by their
 * text, tap them and check which screen each tap starts or which offer-wall request it records.
 * quickTasks waits until the list has filled, because rows arrive after the screen is set up. tap
 * waits for the wanted row, clicks it and returns the next started Intent. openTask chains these
 * along the user's path. The same ListView shows the walls first and the tasks after the 快速赚钱渠道
 * row is tapped, so the helpers keep one list reference throughout.
 */
package com.alvatix.juxiangyou.ui.money.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ServerTest;
import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.bean.MoneySpeedInfo;
import com.alvatix.juxiangyou.ui.money.MoneyActivity;
import com.offerwall.standin.OfferWall;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The tall screen lets many rows be laid out at once. tap searches only laid-out rows, so on a
 * short screen lower rows such as 天天读书 would not be found and tap would throw.
 */
@Config(qualifiers = "h1200dp")
public class MoneySpeedFragmentTest extends ServerTest {

    /** The earn screen's quick-task list. */
    static ListView quickTasks(MoneyActivity activity) {
        ListView list = activity.findViewById(R.id.listview);
        waitUntil(() -> texts(list).contains("快速赚钱渠道"));
        return list;
    }

    /** Taps the row that shows the text; returns the screen it starts. */
    static Intent tap(MoneyActivity activity, ListView list, String text) {
        waitUntil(() -> texts(list).contains(text));
        // getChildCount covers only the rows currently laid out, not every adapter item, so a row
        // scrolled out of view is never matched.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                // The click goes to the row's R.id.layout child, not through the ListView's item
                // click.
                list.getChildAt(i).findViewById(R.id.layout).performClick();
                // This is null when the tap started no activity, as for the channel row or an
                // offer wall.
                return shadowOf(activity).getNextStartedActivity();
            }
        }
        throw new AssertionError(text);
    }

    /** Opens the task's detail as the user does: earn screen, the task list, the task's row. */
    static Intent openTask(String name) {
        MoneyActivity activity = Robolectric.buildActivity(MoneyActivity.class).setup().get();
        ListView list = quickTasks(activity);
        // This tap switches the same list from walls to tasks and starts no screen, so its result
        // is dropped.
        tap(activity, list, "快速赚钱渠道");
        return tap(activity, list, name);
    }

    @Test
    public void wallOpensOfferWallWithUserId() {
        login();
        MoneyActivity activity = Robolectric.buildActivity(MoneyActivity.class).setup().get();
        ListView list = quickTasks(activity);
        // Each row's texts are joined by " | ", and the 有米 row is directly followed by the 多盟 row.
        assertTrue(texts(list).contains("有米赚钱频道 | 超给力 单任务0.5-2元 | +500元 | 多盟赚钱频道"));
        tap(activity, list, "点乐赚钱频道");
        assertEquals("DIANLE:100001", OfferWall.requests.get(OfferWall.requests.size() - 1));
    }

    @Test
    public void taskListFromServerShowsStatesAndOpensTasks() {
        withMovingClock(() -> {
            login();
            call(cb -> ApiClient.getInstance().addSpeed28Model(RuntimeEnvironment.getApplication(), cb, "m2", 0));
            MoneyActivity activity = Robolectric.buildActivity(MoneyActivity.class).setup().get();
            ListView list = quickTasks(activity);
            tap(activity, list, "快速赚钱渠道");
            waitUntil(() -> texts(list).contains("天天读书"));
            // fixed tasks on top, then the one in progress, then the rest
            assertTrue(texts(list), texts(list).matches(".*新手攻略.*高额任务.*步步理财（任务中）.*天天读书（未领取）.*手机号注册有礼（未领取）.*"));
            // Once the list has switched to tasks, no wall row is left in it.
            assertFalse(texts(list).contains("有米"));

            Intent fixedTask = tap(activity, list, "新手攻略");
            assertEquals(MoneySpeedDataActivity.class.getName(), fixedTask.getComponent().getClassName());
            MoneySpeedInfo fixed = fixedTask.getParcelableExtra("item");
            assertTrue(fixed.isFixedTask() && fixed.getDownload_url().endsWith("/download/guide.apk"));
            Intent task = tap(activity, list, "天天读书");
            assertEquals(MoneySpeedDataActivity.class.getName(), task.getComponent().getClassName());
            // 天天读书 is the task with tid "m1", passed in the "item" extra.
            assertEquals("m1", ((MoneySpeedInfo) task.getParcelableExtra("item")).getTid());

            activity.onBackPressed(); // back first returns to the walls
            waitUntil(() -> texts(list).contains("有米赚钱频道"));
            assertFalse(activity.isFinishing());
            activity.onBackPressed();
            assertTrue(activity.isFinishing());
            return null;
        });
    }
}
