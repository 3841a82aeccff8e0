/*
 * Checks ActActivity's four rows: each click must start the expected screen, and the promo row
 * picks its picture from the UMENG_CHANNEL meta-data and the user's phone. open clicks a row and
 * takes the next intent it started, so each assertion reads the start that click made.
 */
package com.alvatix.juxiangyou.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ServerTest;
import com.alvatix.juxiangyou.bean.GlobalInfoBean;
import com.alvatix.juxiangyou.database.GlobalInfoBusiness;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ActActivityTest extends ServerTest {

    /**
     * Picture expected for a telecom user; the next constant is the one everyone else gets.
     */
    private static final String TELECOM_IMAGE = "http://static.example/material/2016-04-05/570382ac12df1.png";
    private static final String DEFAULT_IMAGE = "http://static.example/material/2015-12-07/5664e3db9cabb.png";

    private Intent open(ActActivity activity, int row) {
        click(activity.findViewById(row));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void rowsOpenCheckInPromoImagesAndRedBagGame() {
        login();
        ActActivity activity = Robolectric.buildActivity(ActActivity.class).setup().get();
        // Rows in order: ll1 opens sign-in, ll2 opens InfoActivity with a picture and type 0, ll3
        // opens InfoActivity with no url, ll4 opens the red bag game.
        assertEquals(SignActivity.class.getName(), open(activity, R.id.ll1).getComponent().getClassName());
        Intent promo = open(activity, R.id.ll2);
        assertEquals(InfoActivity.class.getName(), promo.getComponent().getClassName());
        assertEquals(DEFAULT_IMAGE, promo.getStringExtra("url"));
        // A default of -1 makes a missing extra fail instead of passing as 0.
        assertEquals(0, promo.getIntExtra("type", -1));
        Intent tasks = open(activity, R.id.ll3);
        assertEquals(InfoActivity.class.getName(), tasks.getComponent().getClassName());
        assertEquals(null, tasks.getStringExtra("url"));
        assertEquals(RedBagActivity.class.getName(), open(activity, R.id.ll4).getComponent().getClassName());
    }

    @Test
    public void telecomChannelChoosesImageByPhonePrefix() {
        Application app = RuntimeEnvironment.getApplication();
        // The channel is written into the package's application meta-data before the activity is
        // built, so the screen reads "telecom".
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "telecom");
        GlobalInfoBean user = login();
        ActActivity activity = Robolectric.buildActivity(ActActivity.class).setup().get();
        // The starting account begins with 138, so even on the telecom channel it gets the default
        // picture.
        assertEquals(DEFAULT_IMAGE, open(activity, R.id.ll2).getStringExtra("url")); // 138...
        user.setPhone("18912345678");
        // The same activity is reused after the stored phone changes to a 189 number, so the row
        // must read the phone at click time.
        GlobalInfoBusiness.getInstance(app).updateInfo(user);
        assertEquals(TELECOM_IMAGE, open(activity, R.id.ll2).getStringExtra("url"));
    }
}
