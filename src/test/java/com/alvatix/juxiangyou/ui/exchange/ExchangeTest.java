/*
 * Tests the exchange hub: the balances it reads from the server, the two web exchange pages it
 * opens, the alert shown to a user with no bound account, and that an account bound on another
 * screen counts once the hub returns. `hub` builds the hub with its title extra, and `next` waits
 * for the hub's next started intent and consumes it. Both are static, so the WX test reuses them.
 * The default login opens the type=0 page directly, while 13800000002 gets the binding alert.
 */
package com.alvatix.juxiangyou.ui.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ServerTest;
import com.alvatix.juxiangyou.ui.activity.PersonalActivity;
import com.alvatix.juxiangyou.ui.activity.WebShowActivity;
import com.alvatix.juxiangyou.ui.activity.personal.AliPaySetActivity;
import com.alvatix.juxiangyou.ui.dialog.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ExchangeTest extends ServerTest {

    static ExchangeActivity hub() {
        // The title extra is passed in, as the hub is normally started with one.
        return Robolectric.buildActivity(ExchangeActivity.class, new Intent().putExtra("title", "兑换")).setup().get();
    }

    static Intent next(ShadowActivity shadow) {
        // Peeking first means the wait does not consume the intent; get then takes it, so a later
        // call waits for a new start.
        waitUntil(() -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }

    @Test
    public void hubShowsServerBalancesAndOpensAlipayAndCreditPages() {
        login();
        ExchangeActivity activity = hub();
        TextView u = activity.findViewById(R.id.tv_u), d = activity.findViewById(R.id.tv_d);
        // Both balances must arrive from the server before the test goes on; they are shown with
        // grouping commas.
        waitUntil(() -> "298,300".equals(u.getText().toString()) && "1,500,000".equals(d.getText().toString()));

        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.include_opt1).performClick();
        Intent alipay = next(shadow);
        assertEquals(WebShowActivity.class.getName(), alipay.getComponent().getClassName());
        // uid 100001 is the logged-in user's, and type 0 and type 1 tell the two pages apart.
        assertTrue(alipay.getStringExtra("url").endsWith("/exchange?uid=100001&type=0"));
        activity.findViewById(R.id.include_opt2).performClick();
        assertTrue(next(shadow).getStringExtra("url").endsWith("/exchange?uid=100001&type=1"));
    }

    @Test
    public void withoutAlipayTheAlertLeadsToProfile() {
        login("13800000002", PASSWORD);
        ExchangeActivity activity = hub();
        activity.findViewById(R.id.include_opt1).performClick();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(alert).contains("请先绑定支付宝"));
        runFor(100);
        alert.findViewById(R.id.tv_cancel).performClick();
        runFor(1000);
        // Cancel only dismisses: the alert is gone and no screen was started.
        assertTrue(!alert.isShowing() && shadowOf(activity).peekNextStartedActivity() == null);

        activity.findViewById(R.id.include_opt4).performClick();
        alert = (AlertDialog) ShadowDialog.getLatestDialog();
        runFor(100);
        alert.findViewById(R.id.tv_ok).performClick();
        // opt4 also requires a bound account, and OK on its alert leads to PersonalActivity.
        assertEquals(PersonalActivity.class.getName(), next(shadowOf(activity)).getComponent().getClassName());
    }

    @Test
    public void anAlipayAccountBoundMeanwhileCountsOnReturn() {
        login("13800000002", PASSWORD);
        ActivityController<ExchangeActivity> hub = Robolectric.buildActivity(ExchangeActivity.class,
                new Intent().putExtra("title", "兑换")).setup();
        // The hub is stopped, not destroyed, so that restart later runs it through its return to
        // the foreground.
        hub.pause().stop();
        AliPaySetActivity bind = Robolectric.buildActivity(AliPaySetActivity.class).setup().get();
        click(bind.findViewById(R.id.ll_right_container));
        ((EditText) bind.findViewById(R.id.et_account)).setText("li@example.com");
        ((EditText) bind.findViewById(R.id.et_name)).setText("李丽");
        click(bind.findViewById(R.id.btn_ok));
        waitUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        // The hub must pick up the new binding here; without that, opt4 would still raise the
        // alert instead of starting a screen.
        hub.restart().resume();

        click(hub.get().findViewById(R.id.include_opt4));
        // opt4 now starts ExchangeWXActivity, and opt1 then goes straight to the type=0 page.
        assertEquals(ExchangeWXActivity.class.getName(), next(shadowOf(hub.get())).getComponent().getClassName());
        click(hub.get().findViewById(R.id.include_opt1));
        assertTrue(next(shadowOf(hub.get())).getStringExtra("url").contains("&type=0"));
    }
}
