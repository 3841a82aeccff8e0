/*
 * Checks the dialogs Home shows or opens around red-packet rewards, each test starting from
 * MainActivity after a login. The cases are the option dialog, the phone-and-SMS claim for a new
 * user, the refusal on a device that claimed before, closing without claiming, the telecom-channel
 * data reward, and opening pending packets into the balance. `main` logs in and waits for Home's
 * content, `opened` turns Home's last started intent into a running activity, and `shown` picks a
 * dialog out of Robolectric's record of shown dialogs. SMS codes are read back from StandInServer,
 * and a device's claim is marked by a unique file that FileUtils keeps under the uid.
 */
package com.alvatix.juxiangyou.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ServerTest;
import com.alvatix.juxiangyou.ui.activity.InfoActivity;
import com.alvatix.juxiangyou.ui.activity.MainActivity;
import com.alvatix.juxiangyou.ui.activity.RedBagActivity;
import com.alvatix.juxiangyou.ui.activity.SignActivity;
import com.alvatix.juxiangyou.util.FileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.StandInServer;

public class NewUserDialogsTest extends ServerTest {

    /** A user the server still counts as new (is_new "0"). */
    private static final String NEW_USER = "13800000007", NEW_UID = "100007";

    private ActivityController<MainActivity> main(String account) {
        login(account, PASSWORD);
        // Reset before Home is built, so that `shown` and getLatestDialog see only what this Home
        // shows.
        ShadowDialog.reset();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Home's 总收入 label appearing is taken as the sign that its first data has arrived.
        waitUntil(() -> texts(main.get()).contains("总收入"));
        return main;
    }

    /** The screen Home started, running. */
    private <T extends Activity> T opened(ActivityController<MainActivity> main, Class<T> type) {
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Home is paused as the new screen opens over it. Tests call resume on the returned
        // controller later to bring Home back and watch it update.
        main.pause();
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The last dialog of the type that was shown. */
    private <T extends Dialog> T shown(Class<T> type) {
        T found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Every shown dialog is scanned and the last match is kept, so the newest instance
            // wins; the result is null if none of the type was shown.
            found = type.isInstance(dialog) ? type.cast(dialog) : found;
        }
        return found;
    }

    /** A finger's tap: the telecom dialog's AnimationButtons click on a touch, not on performClick. */
    private void tap(View view) {
        long t = SystemClock.uptimeMillis();
        // The touch lands at the view's centre, and the up event comes 50 ms after the down, so
        // the view sees a complete tap.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void redBagOptionsOpenSignInInfoAndRedBag() {
        int[] options = {R.id.tvOpt1, R.id.tvOpt2, R.id.tvOpt3, R.id.ivClose};
        Class<?>[] screens = {SignActivity.class, InfoActivity.class, RedBagActivity.class, null};
        // Each round logs in and builds a fresh Home, because the option dialog is found among the
        // dialogs Home shows as it starts. The null screen paired with ivClose means closing
        // starts nothing.
        for (int i = 0; i < options.length; i++) {
            MainActivity main = main(ACCOUNT).get();
            RedBagOptDialog dialog = shown(RedBagOptDialog.class);
            dialog.findViewById(options[i]).performClick();
            runFor(100);
            assertFalse(dialog.isShowing());
            Intent next = shadowOf(main).getNextStartedActivity();
            // Class names are compared, with null standing for no started screen, so one assertion
            // covers both the opening options and the close.
            assertEquals(screens[i] == null ? null : screens[i].getName(),
                    next == null ? null : next.getComponent().getClassName());
        }
    }

    @Test
    public void newUserRedPacketByPhoneAndSmsCode() {
        ActivityController<MainActivity> main = main(NEW_USER);
        RedPacketDialog dialog = opened(main, RedPacketDialog.class);
        type(dialog, R.id.ed_phone, NEW_USER);
        dialog.findViewById(R.id.bt_code).performClick();
        // The code comes from the server, so the test waits until StandInServer has recorded one
        // for this phone.
        waitUntil(() -> StandInServer.lastCode(NEW_USER) != null);
        type(dialog, R.id.ed_code, StandInServer.lastCode(NEW_USER));
        runFor(100);
        dialog.findViewById(R.id.circularButton1).performClick();
        waitUntil(dialog::isFinishing);
        assertEquals("领取成功，获得1.0元", ShadowToast.getTextOfLatestToast());
        // A successful claim writes the same device file that the refusal test plants beforehand.
        assertTrue(FileUtils.isUniqueFileExist(RuntimeEnvironment.getApplication(), NEW_UID));
        main.resume();
        // 10,000U币 is the 1.0元 reward: Home shows balances at 10,000 U币 to the yuan, so 298,300 U币
        // reads 29.83元.
        waitUntil(() -> text(main.get(), R.id.tv_money_u).equals("10,000U币"));
    }

    @Test
    public void deviceThatClaimedBeforeGetsNoSecondReward() {
        FileUtils.createUniqueFile(RuntimeEnvironment.getApplication(), NEW_UID); // this device claimed before
        RedPacketDialog dialog = opened(main(NEW_USER), RedPacketDialog.class);
        type(dialog, R.id.ed_phone, NEW_USER);
        // Any code will do, because the device check refuses the claim before the server is asked.
        type(dialog, R.id.ed_code, "123456");
        dialog.findViewById(R.id.circularButton1).performClick();
        assertEquals("该设备已领取过奖励，不可重复领取", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isFinishing());
        runFor(1500);
        // is_new still "0" after the refusal shows that the user was never rewarded.
        assertEquals("0", login(NEW_USER, PASSWORD).getIs_new()); // the server was never asked
    }

    @Test
    public void closingWithoutClaimLeavesThePacketUnopened() {
        ActivityController<MainActivity> main = main(NEW_USER);
        RedPacketDialog dialog = opened(main, RedPacketDialog.class);
        dialog.findViewById(R.id.iv_exit).performClick();
        // Exit does not close at once; it first asks in an AlertDialog, and OK there is what
        // closes the packet.
        AlertDialog confirm = shown(AlertDialog.class);
        runFor(100);
        confirm.findViewById(R.id.tv_ok).performClick();
        waitUntil(dialog::isFinishing);
        runFor(1000);
        main.resume();
        // Home's button still counts the one unopened packet, so closing did not claim it.
        waitUntil(() -> text(main.get(), R.id.bt_red_packet).equals("您有1个红包未拆"));
    }

    @Test
    public void telecomChannelGetsTheDataReward() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The channel is written into the app's metadata before Home is built, so Home reads
        // telecom as it starts.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "telecom");
        ActivityController<MainActivity> main = main(NEW_USER);
        // On this channel, Home shows RedPacketTelecomDialog itself instead of starting a screen,
        // so the test finds it among the shown dialogs.
        RedPacketTelecomDialog dialog = shown(RedPacketTelecomDialog.class);
        ((EditText) dialog.findViewById(R.id.ed_phone)).setText(NEW_USER);
        tap(dialog.findViewById(R.id.bt_code));
        waitUntil(() -> StandInServer.lastCode(NEW_USER) != null);
        ((EditText) dialog.findViewById(R.id.ed_code)).setText(StandInServer.lastCode(NEW_USER));
        runFor(100);
        Thread.sleep(500); // its buttons ignore a click within 500 ms (wall clock) of the last one
        tap(dialog.findViewById(R.id.bt_yes));
        waitUntil(() -> !dialog.isShowing());
        assertTrue(FileUtils.isUniqueFileExist(RuntimeEnvironment.getApplication(), NEW_UID));
        AlertDialog done = shown(AlertDialog.class);
        // The follow-up alert names the 30M data reward, and its OK starts InfoActivity with type
        // 0.
        assertTrue(texts(done).contains("30M"));
        runFor(100);
        done.findViewById(R.id.tv_ok).performClick();
        runFor(500);
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("type", -1));
    }

    @Test
    public void pendingRedPacketsOpenIntoTheBalance() {
        ActivityController<MainActivity> main = main(ACCOUNT);
        runFor(2000);
        main.get().findViewById(R.id.bt_red_packet).performClick();
        RedPacketListDialog list = opened(main, RedPacketListDialog.class);
        waitUntil(() -> text(list, R.id.tv_msg).endsWith("U币"));
        // Every non-digit is stripped, so a text like 12,345U币 gives 12345, the packets' total in
        // U币.
        long total = Long.parseLong(text(list, R.id.tv_msg).replaceAll("\\D", ""));
        // The adapter holds one item more than there are packets. ACCOUNT has 6, matching Home's
        // 您有6个红包未拆.
        assertEquals(6, ((ListView) list.findViewById(R.id.listview)).getAdapter().getCount() - 1);
        list.findViewById(R.id.circularButton1).performClick();
        waitUntil(list::isFinishing);
        main.resume();
        // Once no packet is left, the button stops showing a count and shows its other label.
        waitUntil(() -> text(main.get(), R.id.bt_red_packet).equals("超光速赚钱秘籍"));
        // For example, a total of 12,345 expects 310,645U币: the 298,300 balance plus the packets,
        // formatted with grouping commas.
        waitUntil(() -> text(main.get(), R.id.tv_money_u).equals(String.format("%,dU币", 298300 + total)));
    }
}
