/*
 * Robolectric tests of the earn screen. The first checks that the header radio buttons and the
 * view pager stay in step in both directions. The second writes a channel value into the app's own
 * package meta-data before the activity starts, then checks which view the ad helper is given as
 * its container. Both log in first and build the activity through setup, so it is created, started
 * and resumed before any assertion runs.
 */
package com.alvatix.juxiangyou.ui.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ServerTest;
import com.galrovel.android.sdk.mutiapi.GalrovelMutiApiHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

public class MoneyActivityTest extends ServerTest {

    @Test
    public void earnScreenSwitchesBetweenQuickAndShareTabs() {
        login();
        MoneyActivity activity = Robolectric.buildActivity(MoneyActivity.class).setup().get();
        // Waiting for the channel text first means the tab-title check runs against a loaded
        // screen, not the bare layout.
        waitUntil(() -> texts(activity).contains("有米赚钱频道"));
        assertTrue(texts(activity).startsWith("快速赚钱 | 分享赚钱"));
        ViewPager pager = activity.findViewById(R.id.viewpager);
        ((RadioButton) activity.findViewById(R.id.rb_headbar_2)).setChecked(true);
        // Checking the second radio button must move the pager to index 1. The next step tests the
        // reverse link, from the pager back to the buttons.
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0); // a swipe back checks the first tab
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_headbar_1)).isChecked());
    }

    @Test
    public void lenovoChannelPutsTheAdBannerInItsPlaceButNoAdShows() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo self = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // The channel value goes into the package's own meta-data before login and before the
        // activity is built, so anything that reads it while the screen starts sees this value.
        self.applicationInfo.metaData.putString("UMENG_CHANNEL", "lenovo");
        login();
        ActivityController<MoneyActivity> controller = Robolectric.buildActivity(MoneyActivity.class).setup();
        ViewGroup banner = controller.get().findViewById(R.id.ll_adv_container);
        // The helper's private container field is read by reflection and must be the very same
        // view object as the layout's banner container.
        assertSame(banner, ReflectionHelpers.getField(GalrovelMutiApiHelper.getHelper(controller.get()), "container"));
        runFor(1000);
        // After a second of run time the container is still empty: the place is handed over, but
        // no ad view is added to it.
        assertEquals(0, banner.getChildCount());
        // The whole lifecycle, with an extra pause and resume, must run to destroy without
        // throwing for the test to pass.
        controller.pause().resume().pause().stop().destroy();
    }
}
