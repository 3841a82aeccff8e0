/*
 * Hosts MoneyTaskFragment, which no screen hosts in the app, in PointWallMainActivity's content
 * view. It checks that its channel rows start offer walls for the logged-in user.
 */
package com.alvatix.juxiangyou.ui.money.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ServerTest;
import com.alvatix.juxiangyou.ui.activity.costpreaction.PointWallMainActivity;
import com.offerwall.standin.OfferWall;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** The wall tab that nothing hosts, hosted here on a plain screen of the app. */
@Config(qualifiers = "h1200dp")
public class MoneyTaskFragmentTest extends ServerTest {

    @Test
    public void channelRowsOpenTheirWallsWithUserId() {
        login();
        PointWallMainActivity host = Robolectric.buildActivity(PointWallMainActivity.class).setup().get();
        MoneyTaskFragment fragment = new MoneyTaskFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The fragment is marked visible by hand, as a pager would do, and runFor then gives the
        // list time to fill.
        fragment.setUserVisibleHint(true);
        runFor(100);
        ListView list = host.findViewById(R.id.jazzyListView);
        assertTrue(texts(list), texts(list).startsWith("有米赚钱频道 | 超给力 单任务0.5-2元 | +500元 | 点入赚钱频道"));
        // Child 1 is the 点入 row, the second in the order asserted above. Child 5 must start the
        // BEIDUO wall.
        list.getChildAt(1).findViewById(R.id.layout).performClick();
        assertEquals("DIANRU:100001", OfferWall.requests.get(OfferWall.requests.size() - 1));
        list.getChildAt(5).findViewById(R.id.layout).performClick();
        assertEquals("BEIDUO:100001", OfferWall.requests.get(OfferWall.requests.size() - 1));
    }
}
