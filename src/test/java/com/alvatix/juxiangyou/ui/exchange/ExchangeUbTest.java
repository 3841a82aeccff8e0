/*
 * Tests exchanging U币 for U豆. With 298,300 U币, the 100万U豆 option is bought and both balances move
 * on the server, while 500万U豆 costs more than the balance and is refused before any confirmation.
 * `touch` is static and shared with the WX test; `choose` taps a grid cell by its label.
 */
package com.alvatix.juxiangyou.ui.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ServerTest;
import com.alvatix.juxiangyou.ui.dialog.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ExchangeUbTest extends ServerTest {

    /** A finger down and up in the middle of the view, as AnimationButton only answers touches. */
    static void touch(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        // The 300 ms after the tap let what it triggers appear, such as the confirm alert read
        // right after.
        runFor(300);
    }

    static void choose(GridView grid, String option) {
        // This gives the grid time to lay out its cells, because only created children are
        // scanned.
        runFor(100);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView cell = grid.getChildAt(i).findViewById(R.id.tv_result);
            // Every cell with the label is tapped, not just the first one.
            if (cell.getText().toString().equals(option)) {
                cell.performClick();
            }
        }
        runFor(100);
    }

    @Test
    public void beansExchangeMovesBothBalancesOnServer() {
        login();
        ActivityController<ExchangeActivity> hub = Robolectric.buildActivity(ExchangeActivity.class,
                new Intent().putExtra("title", "兑换")).setup();
        hub.get().findViewById(R.id.include_opt3).performClick();
        Intent intent = shadowOf(hub.get()).getNextStartedActivity();
        hub.pause().stop();
        ExchangeUbActivity activity = Robolectric.buildActivity(ExchangeUbActivity.class, intent).setup().get();
        // tv_right is the U币 balance, and bt_dispose's label changes with the choice.
        TextView button = activity.findViewById(R.id.bt_dispose), left = activity.findViewById(R.id.tv_right);
        waitUntil(() -> "298,300".equals(left.getText().toString()));
        choose((GridView) activity.findViewById(R.id.grid), "100万U豆");
        assertEquals("兑换", button.getText().toString());
        touch(button);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_ok).performClick();
        waitUntil(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        // 298,300 - 198,300 = 100,000 U币 for 1,000,000 U豆, which is ten U豆 per U币.
        waitUntil(() -> "198,300".equals(left.getText().toString()));

        activity.finish();
        // Restarting makes the hub fetch again, and its U豆 balance rises from 1,500,000 to
        // 2,500,000.
        hub.restart().resume();
        TextView d = hub.get().findViewById(R.id.tv_d);
        waitUntil(() -> "2,500,000".equals(d.getText().toString()));
    }

    @Test
    public void optionOverTheBalanceIsRefused() {
        login();
        ExchangeUbActivity activity = Robolectric.buildActivity(ExchangeUbActivity.class,
                new Intent().putExtra("title", "U币兑换U豆")).setup().get();
        TextView button = activity.findViewById(R.id.bt_dispose);
        // The button reads 兑换 once the balance is in, so the label change that follows comes from
        // the choice.
        waitUntil(() -> "兑换".equals(button.getText().toString()));
        choose((GridView) activity.findViewById(R.id.grid), "500万U豆");
        // At ten U豆 per U币, 500万U豆 would cost 500,000 U币, which is over 298,300, so the button
        // turns to U币不足.
        assertEquals("U币不足", button.getText().toString());
        touch(button);
        // The touch raises no confirm alert, so nothing is sent to the server.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }
}
