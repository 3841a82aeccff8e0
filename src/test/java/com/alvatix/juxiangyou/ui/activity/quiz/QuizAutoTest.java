/*
 * Tests QuizAutoActivity, the screen that starts and stops automatic betting on the speed-28 game.
 * Helpers add stake modes on the server through AC, pick a mode from the list dialog a tap opens,
 * and read the stored user's isAuto flag. The first test runs the screen's checks in order, saves
 * a setting, reopens the screen to see what the server kept, and stops it again, which must clear
 * both the stored flag and the server's. The second test sets the server's state directly and
 * checks that the button and fields follow it even when the stored flag says otherwise.
 */
package com.alvatix.juxiangyou.ui.activity.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.bean.GlobalInfoBean;
import com.alvatix.juxiangyou.database.GlobalInfoBusiness;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class QuizAutoTest extends QuizTestBase {

    /**
     * The same amount goes on each of the 28 keys N0 to N27, so each = 10 gives 280 in all.
     */
    private static void addMode(String name, long each) {
        JSONObject stakes = new JSONObject();
        for (int n = 0; n < 28; n++) {
            stakes.put("N" + n, each);
        }
        api(cb -> AC.addSpeed28Model(app(), cb, stakes.toJSONString(), name));
    }

    /** Picks the mode at the place in the list dialog that the tap opened, then lets the screen take taps again. */
    private static void pick(View tap, int position) {
        tap.performClick();
        ListView modes = ShadowDialog.getLatestDialog().findViewById(R.id.lv);
        // getView with a null convertView builds a fresh row for the click, and position doubles
        // as the item id.
        modes.performItemClick(modes.getAdapter().getView(position, null, modes), position, position);
        // Ten milliseconds of clock let the posted selection and the dialog's dismissal run.
        runFor(10);
    }

    private static void start(Activity screen) {
        screen.findViewById(R.id.btn_start).performClick();
        runFor(10);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String isAuto() {
        return GlobalInfoBusiness.getInstance(app()).find().getIsAuto();
    }

    @Test
    public void autoBettingIsSavedShownAndStopped() {
        addMode("稳", 10);
        addMode("翻倍", 20);
        // The first open period in the server's list becomes the start period passed in the
        // intent.
        String start = periods().getJSONArray("speed28List").getJSONObject(0).getString("periodNO");
        Intent intent = new Intent().putExtra("startNO", start);
        QuizAutoActivity auto = open(QuizAutoActivity.class, intent);
        ListView rows = auto.findViewById(R.id.lv_winlose);
        // The win/lose list holds one row per mode, so two rows means both modes have loaded.
        waitUntil(() -> rows.getAdapter().getCount() == 2);

        ((TextView) auto.findViewById(R.id.et_periods)).setText("3");
        ((TextView) auto.findViewById(R.id.et_min)).setText("100");
        ((TextView) auto.findViewById(R.id.et_max)).setText("50");
        // Max is below min here, yet the toast asks for a mode, so the mode check runs before the
        // min/max check.
        start(auto);
        assertEquals("请选择一种模式", ShadowToast.getTextOfLatestToast());
        // start with 稳; after a win on 稳 go on with 翻倍, after a loss stay
        pick(auto.findViewById(R.id.tv_custom), 0);
        assertEquals("稳", text(auto, R.id.tv_custom));
        View row = rows.getAdapter().getView(0, null, rows);
        // In row 0, the row for 稳, the win slot picks list position 1, 翻倍; the row then reads
        // mode, next mode after a win, next mode after a loss.
        pick(row.findViewById(R.id.tv_win), 1);
        assertEquals("稳 | 翻倍 | 稳 |", texts(row));
        start(auto);
        // A maximum of 50 against a minimum of 100 is refused before any request.
        assertEquals("投注最大值必须大于投注最小值", ShadowToast.getTextOfLatestToast());
        ((TextView) auto.findViewById(R.id.et_max)).setText("2000000");
        start(auto);
        waitUntil(auto::isFinishing);
        assertEquals("自动投注已开启", ShadowToast.getTextOfLatestToast());
        // Starting successfully finishes the screen and sets the stored flag to "1".
        assertEquals("1", isAuto());

        // the screen shows the setting the server keeps, and stops it
        QuizAutoActivity shown = open(QuizAutoActivity.class, intent);
        // The reopened screen loads the saved setting asynchronously, so the test waits for the
        // mode name before checking the fields.
        waitUntil(() -> text(shown, R.id.tv_custom).equals("稳"));
        assertEquals(start, text(shown, R.id.et_start));
        assertEquals("100", text(shown, R.id.et_min));
        assertEquals("2000000", text(shown, R.id.et_max));
        ListView set = shown.findViewById(R.id.lv_winlose);
        assertEquals("稳 | 翻倍 | 稳 |", texts(set.getAdapter().getView(0, null, set)));
        // While a setting is active the start button turns into a stop button, and clicking it
        // sends the stop request.
        assertEquals("停止自动投注", text(shown, R.id.btn_start));
        start(shown);
        waitUntil(shown::isFinishing);
        assertEquals("已停止自动投注", ShadowToast.getTextOfLatestToast());
        assertEquals("0", isAuto());
        // autoSetSpeed28 reads the server's setting, whose is_auto must now be "0" as well.
        assertEquals("0", api(cb -> AC.autoSetSpeed28(app(), cb)).getJSONObject("data").getString("is_auto"));
    }

    @Test
    public void theButtonAndFieldsFollowTheServersSetting() {
        addMode("稳", 10);
        String mode = api(cb -> AC.getSpeed28ModelList(app(), cb)).getJSONArray("data").getJSONObject(0).getString("ID");
        // auto betting started elsewhere while the stored flag says off
        api(cb -> AC.saveAutoSet(app(), cb, "1", "0", "3", "100", "2000000", mode, "[]"));
        QuizAutoActivity on = open(QuizAutoActivity.class, new Intent());
        waitUntil(() -> text(on, R.id.tv_custom).equals("稳"));
        assertEquals("停止自动投注", text(on, R.id.btn_start));
        // With a setting active the limit fields are locked, so et_max is disabled.
        assertFalse(on.findViewById(R.id.et_max).isEnabled());

        // stopped elsewhere while the stored flag says on
        api(cb -> AC.saveAutoSet(app(), cb, "0", "0", "0", "0", "0", mode, "[]"));
        GlobalInfoBean info = GlobalInfoBusiness.getInstance(app()).find();
        // The stored flag is forced to "1" so that it disagrees with the server's stopped setting.
        info.setIsAuto("1");
        GlobalInfoBusiness.getInstance(app()).updateInfo(info);
        QuizAutoActivity off = open(QuizAutoActivity.class, new Intent());
        ListView rows = off.findViewById(R.id.lv_winlose);
        // One row, for the single mode, means the screen has finished loading.
        waitUntil(() -> rows.getAdapter().getCount() == 1);
        assertEquals("开始自动投注", text(off, R.id.btn_start));
        assertTrue(off.findViewById(R.id.et_max).isEnabled());
    }
}
