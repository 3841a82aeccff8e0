/*
 * Tests the payout account list screen for a logged-in user. The screen first loads the one
 * account the server holds, then adds a second through the form on the flipper's second page, and
 * finally switches the active account by tapping a row. The active account is the row whose
 * checkbox is ticked, and the test expects it saved as the stored user's alipay value and kept by
 * the server, as the fresh login at the end shows.
 */
package com.alvatix.juxiangyou.ui.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ViewFlipper;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ServerTest;
import com.alvatix.juxiangyou.database.GlobalInfoBusiness;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AliPaySetTest extends ServerTest {

    /**
     * Reads the checkbox in the row laid out at that child index, so it works only while that row
     * is attached to the list.
     */
    private static boolean ticked(RecyclerView list, int row) {
        return ((CheckBox) list.getChildAt(row).findViewById(R.id.cb_select)).isChecked();
    }

    @Test
    public void listFromServerAddAnAccountAndChooseTheActiveOne() {
        login();
        AliPaySetActivity activity = Robolectric.buildActivity(AliPaySetActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv);
        waitUntil(() -> list.getChildCount() == 1);
        assertTrue(texts(list).contains("王明 | aming@example.com"));
        assertTrue(ticked(list, 0));

        // The right header button opens the add form on flipper child 1; a successful add returns
        // to child 0.
        click(activity.findViewById(R.id.ll_right_container));
        assertEquals(1, ((ViewFlipper) activity.findViewById(R.id.vp_alipay)).getDisplayedChild());
        ((EditText) activity.findViewById(R.id.et_account)).setText("li@example.com");
        ((EditText) activity.findViewById(R.id.et_name)).setText("李丽");
        click(activity.findViewById(R.id.btn_ok));
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewFlipper) activity.findViewById(R.id.vp_alipay)).getDisplayedChild());
        assertEquals("li@example.com", GlobalInfoBusiness.getInstance(activity).find().getAlipay());
        assertTrue(texts(list).contains("李丽 | li@example.com"));
        // A newly added account becomes the active one, so the tick moves from row 0 to row 1.
        assertTrue(ticked(list, 1) && !ticked(list, 0));

        // The tick moves only after the server confirms the choice, which is why the test waits
        // for it.
        click(list.getChildAt(0));
        waitUntil(() -> ticked(list, 0));
        assertEquals("aming@example.com", GlobalInfoBusiness.getInstance(activity).find().getAlipay());
        assertEquals("aming@example.com", login().getAlipay());
    }
}
