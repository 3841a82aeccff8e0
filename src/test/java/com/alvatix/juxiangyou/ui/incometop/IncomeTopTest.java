/*
 * Robolectric tests of the ranking screen's two tabs, income and invites, against the server's
 * seed data. open builds the screen with a moving clock and waits for the first tab's rows. board
 * reaches a tab's fragment view through the pager adapter. badge reports which mipmap a row's rank
 * image was built from, or 0 when it has none. Tab switches run under withMovingClock so the
 * second fragment can load its data.
 */
package com.alvatix.juxiangyou.ui.incometop;

import static com.alvatix.juxiangyou.ui.invite.InviteTest.loginNewUser;
import static com.alvatix.juxiangyou.ui.invite.InviteTest.serveMoreFriends;
import static com.alvatix.juxiangyou.ui.invite.InviteTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ServerTest;
import com.alvatix.juxiangyou.ui.fragment.FragmentListPagerAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

public class IncomeTopTest extends ServerTest {

    private static IncomeTopActivity open() {
        IncomeTopActivity activity = withMovingClock(() -> Robolectric.buildActivity(IncomeTopActivity.class,
                new Intent().putExtra("title", "排行榜")).setup().get());
        // Both conditions are needed, because the list can be visible before any rows are in.
        waitUntil(() -> board(activity, 0).findViewById(R.id.lv).getVisibility() == View.VISIBLE
                && ((ListView) board(activity, 0).findViewById(R.id.lv)).getCount() > 0);
        return activity;
    }

    private static View board(IncomeTopActivity activity, int tab) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // board returns null until the tab's fragment has a view, which is why the tab-switch
        // waits check it first.
        return ((FragmentListPagerAdapter) pager.getAdapter()).getItem(tab).getView();
    }

    private static int badge(ListView list, int row) {
        ImageView badge = list.getChildAt(row).findViewById(R.id.iv_rank_income);
        // 0 stands for a row that shows no badge drawable.
        return badge.getDrawable() == null ? 0 : shadowOf(badge.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void incomeAndInviteRankingsWithBadgesAndOwnPlace() {
        login();
        IncomeTopActivity activity = open();
        View income = board(activity, 0);
        // The seed user holds second place, behind the 5.02元 row.
        assertEquals("我的排名：2名", text(income, R.id.tv_rank_my));
        assertEquals("共赚：3.03元", text(income, R.id.tv_earn_my));
        ListView list = income.findViewById(R.id.lv);
        assertTrue(texts(list).startsWith("小红 | 累计收入5.02元 | 阿明 | 累计收入3.03元"));
        // The first two rows carry the top-1 and top-2 badges.
        assertEquals(R.mipmap.ic_rank_top_1, badge(list, 0));
        assertEquals(R.mipmap.ic_rank_top_2, badge(list, 1));

        withMovingClock(() -> {
            activity.findViewById(R.id.rb_headbar_2).performClick();
            // Waits for the invite fragment to exist and show its own summary; only that tab's
            // earn field reads 邀请人数.
            waitUntil(() -> board(activity, 1) != null && text(board(activity, 1), R.id.tv_earn_my).contains("邀请人数"));
            return null;
        });
        View invite = board(activity, 1);
        assertEquals("邀请人数：3人", text(invite, R.id.tv_earn_my));
        assertEquals("我的排名：1名", text(invite, R.id.tv_rank_my));
        assertTrue(texts(invite.findViewById(R.id.lv)).startsWith("阿明 | 共邀请3人,邀请收入0.80元"));
    }

    @Test
    public void unrankedUserAndRowsBeyondTheFifteenBadges() throws Exception {
        // 12 extra friends make the board long enough to scroll past the badged places.
        serveMoreFriends(12);
        // A fresh account with no income and no invites, hence 暂未上榜 on both tabs.
        loginNewUser("wx-rank");
        IncomeTopActivity activity = open();
        assertEquals("暂未上榜", text(board(activity, 0), R.id.tv_rank_my));
        ListView list = board(activity, 0).findViewById(R.id.lv);
        // Scrolls so that position 17 is the last visible row.
        list.setSelection(17);
        runFor(100);
        assertEquals(17, list.getLastVisiblePosition());
        // Badges are consecutive mipmaps from ic_rank_top_1, so the top visible row at position p
        // must show ic_rank_top_1 + p.
        assertEquals(R.mipmap.ic_rank_top_1 + list.getFirstVisiblePosition(), badge(list, 0));
        // The bottom visible row, position 17, lies beyond the fifteen badged places and shows no
        // badge.
        assertEquals(0, badge(list, list.getChildCount() - 1));

        withMovingClock(() -> {
            activity.findViewById(R.id.rb_headbar_2).performClick();
            waitUntil(() -> board(activity, 1) != null && text(board(activity, 1), R.id.tv_earn_my).contains("邀请人数"));
            return null;
        });
        assertEquals("暂未上榜", text(board(activity, 1), R.id.tv_rank_my));
        assertEquals("邀请人数：0人", text(board(activity, 1), R.id.tv_earn_my));
    }
}
