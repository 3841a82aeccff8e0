/*
 * Robolectric tests of the invited-friends screen, which has one pager page per friend level and
 * is opened with code 0 for the first level. They check paging of the first-level friends,
 * switching to the fourth level, and what the list keeps when a pull to refresh fails after rows
 * were already shown. page reaches a level's fragment view through the pager adapter.
 */
package com.alvatix.juxiangyou.ui.invite;

import static com.alvatix.juxiangyou.ui.invite.InviteTest.serveMoreFriends;
import static com.alvatix.juxiangyou.ui.money.MoneyDataActivityTest.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ServerTest;
import com.alvatix.juxiangyou.ui.fragment.FragmentListPagerAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.StandInServer;

public class InviteDataTest extends ServerTest {

    private static View page(InviteDataActivity activity, int level) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        return ((FragmentListPagerAdapter) pager.getAdapter()).getItem(level).getView();
    }

    @Test
    public void invitedFriendsComeByLevelAndPage() throws Exception {
        // The 3 seed friends plus 12 more give the 15 that the header must report.
        serveMoreFriends(12);
        login();
        InviteDataActivity activity = withMovingClock(() -> Robolectric.buildActivity(InviteDataActivity.class,
                new Intent().putExtra("title", "邀请明细").putExtra("code", 0)).setup().get());
        waitUntil(() -> texts(activity).contains("一级好友15人"));
        ListView list = page(activity, 0).findViewById(R.id.lv);
        // One extra row on each side of the first page of 10 friends.
        assertEquals(1 + 10 + 1, list.getCount());
        assertTrue(texts(list).contains("邀请奖励20,020U币"));

        // Selecting the last row brings in the next page. All 15 friends then fit, and the footer
        // switches to the no-more text.
        list.setSelection(list.getCount() - 1);
        waitUntil(() -> list.getCount() == 1 + 15 + 1);
        assertTrue(texts(list).contains(activity.getString(R.string.foot_nomore)));

        withMovingClock(() -> {
            // The fourth radio button selects the fourth friend level.
            activity.findViewById(R.id.radioButton4).performClick();
            waitUntil(() -> texts(activity).contains("四级好友1人"));
            return null;
        });
        assertTrue(texts(page(activity, 3)).contains("七月"));
    }

    @Test
    public void aPullThatFailsAfterRowsAreShownLeavesAnEmptyListWithTheError() {
        login();
        InviteDataActivity activity = withMovingClock(() -> Robolectric.buildActivity(InviteDataActivity.class,
                new Intent().putExtra("title", "邀请明细").putExtra("code", 0)).setup().get());
        waitUntil(() -> texts(activity).contains("一级好友3人"));
        ListView list = page(activity, 0).findViewById(R.id.lv);
        withMovingClock(() -> {
            runFor(1000); // the first pull's header goes back up
            StandInServer.stop(); // the network is down
            // Dragging the list's parent from y 50 to y 450 pulls the refresh header down.
            drag((View) list.getParent(), 50, 450);
            runFor(1000);
            drag(list, 350, 50); // the user scrolls down to the footer
            runFor(1000);
            return null;
        });
        // The failed refresh leaves no friend rows, only the two extra rows, and the footer shows
        // the error text.
        assertEquals(1 + 1, list.getCount());
        assertTrue(texts(list).contains(activity.getString(R.string.foot_error)));
    }
}
