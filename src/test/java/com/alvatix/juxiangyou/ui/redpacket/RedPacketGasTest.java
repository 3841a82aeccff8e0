package com.alvatix.juxiangyou.ui.redpacket;

import static com.alvatix.juxiangyou.ui.invite.InviteTest.app;
import static com.alvatix.juxiangyou.ui.invite.InviteTest.text;
import static com.alvatix.juxiangyou.ui.redpackettop.PromotersTest.answering;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ServerTest;
import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.ui.dialog.RedPacketGasDialog;
import com.alvatix.juxiangyou.ui.money.MoneyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RedPacketGasTest extends ServerTest {

    private static RedPacketGasActivity gauge(String number) {
        RedPacketGasActivity activity = Robolectric.buildActivity(RedPacketGasActivity.class,
                new Intent().putExtra("title", "红包加油").putExtra("number", number)).setup().get();
        runFor(1500);
        return activity;
    }

    private static long balance() {
        // The U币 balance is the long "userG" in the answer's data object.
        return JSON.parseObject(call(cb -> ApiClient.getInstance().getUserMoney(app(), cb))).getJSONObject("data").getLongValue("userG");
    }

    /** Opens the draw from the full gauge, lets it run, closes it and hands its result back. */
    private static Intent draw(RedPacketGasActivity gauge) {
        click(gauge.findViewById(R.id.bt_gas1));
        // The gauge starts the dialog for a result, so the dialog is found among activities
        // started for result, not through getNextStartedActivity.
        Intent started = shadowOf(gauge).getNextStartedActivityForResult().intent;
        assertEquals(RedPacketGasDialog.class.getName(), started.getComponent().getClassName());
        RedPacketGasDialog dialog = Robolectric.buildActivity(RedPacketGasDialog.class, started).setup().get();
        // This leaves the dialog's draw time to reach the server and show its toast before the
        // close button is pressed.
        runFor(3500);
        click(dialog.findViewById(R.id.circularButton1));
        assertTrue(dialog.isFinishing());
        assertEquals(7, shadowOf(dialog).getResultCode());
        Intent result = shadowOf(dialog).getResultIntent();
        // Passing the same Intent the gauge started lets Robolectric route the result to the
        // gauge's request.
        shadowOf(gauge).receiveResult(started, 7, result);
        runFor(1500); // the gauge rolls down
        return result;
    }

    @Test
    public void fullGaugeDrawsThePrizeTheServerPicks() {
        login();
        long before = balance();
        RedPacketGasActivity gauge = gauge("100");
        assertEquals("100L", text(gauge.getWindow().getDecorView(), R.id.tv_number));
        assertEquals("抽奖", text(gauge.getWindow().getDecorView(), R.id.bt_gas1));

        // A granted draw hands back "-1". A refused one (the second test) and one without a cell
        // (the third) hand back "100".
        assertEquals("-1", draw(gauge).getStringExtra("data"));
        String prize = ShadowToast.getTextOfLatestToast().replace("恭喜您获得", "");
        // For example, a toast of "恭喜您获得500U币" needs the balance to have grown by exactly 500
        // since before.
        assertEquals(prize, (balance() - before) + "U币");
        // After the draw the gauge is empty, and its button now leads to tasks instead of another
        // draw.
        assertEquals("0.0L", text(gauge.getWindow().getDecorView(), R.id.tv_number));
        assertEquals("马上做任务抽奖", text(gauge.getWindow().getDecorView(), R.id.bt_gas1));
    }

    @Test
    public void secondDrawIsRefusedAndLowGaugeLeadsToTasks() {
        login();
        call(cb -> ApiClient.getInstance().receiveOilReward(app(), cb));
        RedPacketGasActivity full = gauge("100");
        assertEquals("100", draw(full).getStringExtra("data"));
        assertEquals("您已经领取过加油红包了", ShadowToast.getTextOfLatestToast());
        assertEquals("抽奖", text(full.getWindow().getDecorView(), R.id.bt_gas1));

        // 45.5 is below full, so the same button opens the earn screen tagged with source "gas",
        // and the gauge closes shortly after.
        RedPacketGasActivity low = gauge("45.5");
        assertEquals("45.5L", text(low.getWindow().getDecorView(), R.id.tv_number));
        click(low.findViewById(R.id.bt_gas1));
        Intent money = shadowOf(low).getNextStartedActivity();
        assertEquals(MoneyActivity.class.getName(), money.getComponent().getClassName());
        assertEquals("gas", money.getStringExtra("source"));
        runFor(500);
        assertTrue(low.isFinishing());
    }

    @Test
    public void drawAnsweredWithoutALocationKeepsTheDefaultCell() throws Exception {
        login();
        // Every request now gets a success whose data is null, so the answer names no prize cell.
        com.sun.net.httpserver.HttpServer host = answering("{\"code\":200,\"msg\":\"领取成功\",\"data\":null}");
        try {
            RedPacketGasDialog dialog = Robolectric.buildActivity(RedPacketGasDialog.class).setup().get();
            runFor(3500);
            // With no cell in the answer, the toast names the default cell's prize of 100000U币.
            assertEquals("恭喜您获得100000U币", ShadowToast.getTextOfLatestToast());
            click(dialog.findViewById(R.id.circularButton1));
            assertEquals("100", shadowOf(dialog).getResultIntent().getStringExtra("data"));
        } finally {
            // Stops the fixed-answer server even when an assertion fails.
            host.stop(0);
        }
    }
}
