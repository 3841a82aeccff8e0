/*
 * Drives MainActivity under Robolectric against the server that ServerTest provides. main() logs
 * in, builds and sets up the activity, and lets two seconds of its work run before each test looks
 * at it. One test checks that the tab radio buttons and the ViewPager stay in step in both
 * directions, and that the head bar title follows the page. The other sends JPush message
 * broadcasts carrying a version number. It checks that an update prompt appears only for a newer
 * version, and that refusing the prompt holds back the next one.
 */
package com.alvatix.juxiangyou.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ServerTest;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;

public class MainActivityTest extends ServerTest {

    /**
     * Logging in comes before the build so the activity is set up with a session. The 2000 ms run
     * gives the work the activity posts during setup time to finish before callers make their
     * assertions.
     */
    private MainActivity main() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        runFor(2000);
        return main;
    }

    @Test
    public void tabBarSwitchesHomeAndGameAndHeadBarFollows() {
        MainActivity main = main();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        assertEquals("首页", main.vHeadBar.getTvTitle().getText().toString());
        withMovingClock(() -> { // the game tab starts its first refresh
            main.findViewById(R.id.rb_game).performClick();
            runFor(500);
            return null;
        });
        assertEquals(1, pager.getCurrentItem());
        assertEquals("游戏", main.vHeadBar.getTvTitle().getText().toString());
        // This checks the reverse direction: moving the pager directly must check rb_home again
        // and restore the home title.
        pager.setCurrentItem(0);
        runFor(500);
        assertTrue(((RadioButton) main.findViewById(R.id.rb_home)).isChecked());
        assertEquals("首页", main.vHeadBar.getTvTitle().getText().toString());
    }

    private void push(int version) {
        // Sends the action and package category that a JPush custom message arrives with. The
        // message extra is JSON whose data.version is the given number, so push(2) sends
        // {"data":{"version":2}}. The 500 ms run lets the receiver act.
        Intent intent = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .addCategory(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, "{\"data\":{\"version\":" + version + "}}");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        runFor(500);
    }

    @Test
    public void pushOfNewerVersionPromptsUpdateOnceADay() {
        // The listener is cleared and found is filled before the activity starts, so the update
        // check sees a response whose version is 2.0. The finally block clears found so later
        // tests do not see it.
        UmengUpdateAgent.setUpdateListener(null);
        UmengUpdateAgent.found = new UpdateResponse();
        UmengUpdateAgent.found.version = "2.0";
        try {
            main();
            // Resetting drops any dialog opened during startup, so the null check below sees only
            // what push(1) produced.
            ShadowDialog.reset();
            push(1); // the app's own version: nothing
            assertNull(ShadowDialog.getLatestDialog());
            push(2);
            android.app.AlertDialog prompt = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(prompt.isShowing() && texts(prompt).contains("2.0"));
            // "not now" is remembered, so a second push within a day asks nothing
            prompt.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
            runFor(500);
            ShadowDialog.reset();
            // Version 3 is newer still, so the missing dialog can only come from the remembered
            // refusal.
            push(3);
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            UmengUpdateAgent.found = null;
        }
    }
}
