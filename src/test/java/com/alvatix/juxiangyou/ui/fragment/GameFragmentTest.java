/*
 * Tests the game tab in MainActivity: the carousel turning pages on its own, a list row opening
 * MoneySpeedDataActivity with the row's name, the title bar scrolling the list back to the top,
 * and the carousel's thread ending once Home is destroyed. `gameThreads` finds threads by looking
 * for GameFragment's classes in their stack traces. The second test compares that set before and
 * after opening the tab to single out the thread it started.
 */
package com.alvatix.juxiangyou.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ServerTest;
import com.alvatix.juxiangyou.ui.activity.MainActivity;
import com.alvatix.juxiangyou.ui.money.speed.MoneySpeedDataActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GameFragmentTest extends ServerTest {

    @Test
    public void carouselPagesRowOpensDetailAndTitleScrollsToTop() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        withMovingClock(() -> { // the tab's first refresh has nothing to load and ends
            main.findViewById(R.id.rb_game).performClick();
            runFor(1000);
            return null;
        });
        ViewPager carousel = (ViewPager) main.findViewById(R.id.adv_pager);
        waitUntil(() -> carousel.getCurrentItem() == 1); // the next page comes by itself after 5 s

        ListView list = (ListView) main.findViewById(R.id.fg_game_listview);
        // The first refresh must be over before rows are tapped and the list is scrolled.
        assertFalse(((PtrFrameLayout) list.getParent()).isRefreshing());
        list.getChildAt(1).performClick(); // row 0 under the carousel header
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MoneySpeedDataActivity.class.getName(), next.getComponent().getClassName());
        // Row 0's name, Name0, is passed to the detail screen as its title extra.
        assertEquals("Name0", next.getStringExtra("title"));
        MoneySpeedDataActivity detail = Robolectric.buildActivity(MoneySpeedDataActivity.class, next).setup().get();
        // The screen's texts are the failure message, so a wrong detail screen shows what it held.
        assertTrue(texts(detail), texts(detail).startsWith("Name0 | Name0 |"));

        list.setSelection(15);
        runFor(500);
        // Selecting position 15 and letting layout run moves the list off the top, so the title
        // tap has something to undo.
        assertTrue(list.getFirstVisiblePosition() > 0);
        main.vHeadBar.getTvTitle().performClick();
        // The top is reached only when the first position is 0 and its top edge sits at 0, not
        // when it is merely partly in view.
        waitUntil(() -> list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() == 0);
    }

    /** The threads running the game tab's code (its carousel's auto-scroll). */
    private static Set<Thread> gameThreads() {
        Set<Thread> threads = new HashSet<Thread>();
        // Matching by prefix also catches inner and anonymous classes, whose names start with
        // GameFragment's name.
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : t.getValue()) {
                if (frame.getClassName().startsWith(GameFragment.class.getName())) {
                    threads.add(t.getKey());
                }
            }
        }
        return threads;
    }

    @Test
    public void carouselStopsWhenTheTabIsGone() {
        login();
        Set<Thread> before = gameThreads(); // other tests' screens stay alive
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        withMovingClock(() -> {
            main.get().findViewById(R.id.rb_game).performClick();
            runFor(3000);
            return null;
        });
        Set<Thread> carousel = gameThreads();
        carousel.removeAll(before);
        // Exactly one new thread is expected: the carousel's.
        assertEquals(1, carousel.size());
        main.pause().stop().destroy();
        // The wait ends only once that thread has died, after the whole Home has been destroyed.
        waitUntil(() -> !carousel.iterator().next().isAlive());
    }
}
