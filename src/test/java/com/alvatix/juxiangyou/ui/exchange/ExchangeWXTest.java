/*
 * Tests cashing out to the `wechat` account when none is bound yet. The first exchange opens
 * WXDialog: its copy step puts the account name on the clipboard and launches the `wechat`
 * component, and its form binds a code. A second exchange then goes through and lowers the
 * balance. The launcher activity is registered with the package manager first, so the app finds it
 * installed and can start it. `exchange` taps dispose and confirms, so it expects that alert to be
 * the latest dialog.
 */
package com.alvatix.juxiangyou.ui.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;
import android.widget.TextView;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ServerTest;
import com.alvatix.juxiangyou.ui.dialog.AlertDialog;
import com.alvatix.juxiangyou.ui.dialog.WXCopyDialog;
import com.alvatix.juxiangyou.ui.dialog.WXDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import static org.robolectric.RuntimeEnvironment.getApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

public class ExchangeWXTest extends ServerTest {

    private void exchange(ExchangeWXActivity activity) {
        ExchangeUbTest.touch(activity.findViewById(R.id.bt_dispose));
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_ok).performClick();
    }

    @Test
    public void unboundWechatIsBoundThroughItsDialogThenCashed() {
        login();
        ComponentName wechat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        ShadowPackageManager pm = shadowOf(getApplication().getPackageManager());
        pm.addActivityIfNotPresent(wechat);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Without the MAIN/LAUNCHER filter, a lookup for the package's launch activity would find
        // nothing to start.
        pm.addIntentFilterForActivity(wechat, launcher);

        ExchangeActivity hub = ExchangeTest.hub();
        hub.findViewById(R.id.include_opt4).performClick();
        ExchangeWXActivity activity = Robolectric.buildActivity(ExchangeWXActivity.class,
                ExchangeTest.next(shadowOf(hub))).setup().get();
        TextView balance = activity.findViewById(R.id.tv_right);
        waitUntil(() -> "298,300".equals(balance.getText().toString()));
        exchange(activity);
        // The first exchange is not completed while no account is bound; it leads to the binding
        // dialog instead.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof WXDialog);
        WXDialog bind = (WXDialog) ShadowDialog.getLatestDialog();

        bind.findViewById(R.id.tv_ok).performClick();
        WXCopyDialog copy = (WXCopyDialog) ShadowDialog.getLatestDialog();
        runFor(100);
        // OK on the copy dialog both fills the clipboard and starts the registered launcher
        // activity, as the next two checks show.
        copy.findViewById(R.id.tv_ok).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("demo_official", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(wechat, shadowOf(activity).getNextStartedActivity().getComponent());

        runFor(100);
        bind.findViewById(R.id.bt_dispose).performClick();
        // An empty code is refused with a toast, and the dialog stays open.
        assertEquals("请输入微信唯一码", ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.et_input)).setText("wx-code-1");
        runFor(100);
        bind.findViewById(R.id.bt_dispose).performClick();
        waitUntil(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful bind closes the dialog, so the next exchange goes through.
        assertTrue(!bind.isShowing());

        exchange(activity);
        waitUntil(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        // The exchange costs 298,300 - 268,300 = 30,000 U币.
        waitUntil(() -> "268,300".equals(balance.getText().toString()));
    }
}
