/*
 * Checks that the point wall screen shows its "任务赚钱" title and that tapping the header's left
 * container finishes the activity.
 */
package com.alvatix.juxiangyou.ui.activity.costpreaction;

import static org.junit.Assert.assertTrue;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PointWallMainActivityTest extends ServerTest {

    @Test
    public void pointWallScreenShowsItsTitleAndGoesBack() {
        PointWallMainActivity activity = Robolectric.buildActivity(PointWallMainActivity.class).setup().get();
        // The joined screen texts are also the failure message, so a failed run shows what the
        // screen actually showed.
        assertTrue(texts(activity), texts(activity).contains("任务赚钱"));
        activity.findViewById(R.id.ll_left_container).performClick();
        assertTrue(activity.isFinishing());
    }
}
