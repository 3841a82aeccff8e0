/*
 * Launches the app under Robolectric against StandInServer and prints each screen's texts and
 * showing dialogs, acting as the host that starts the next activity. start builds SplashActivity
 * and lets 3 s of app time pass, then opens LoginActivity directly. Only when the account and
 * password system properties are both set does it log in, wait for the outcome and follow to the
 * next screen until its U币 balance shows.
 */
package com.alvatix.juxiangyou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alvatix.juxiangyou.ui.activity.SplashActivity;
import com.alvatix.juxiangyou.ui.activity.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command: the stand-in server runs in-process and the app starts at SplashActivity under
 * Robolectric. This launcher does the host's part only (it delivers the activity the app starts next
 * and runs the looper) and prints what each screen shows.
 * mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Daccount=... -Dpassword=...]
 */
public class StartApp extends ServerTest {

    private static void show(Activity activity) {
        System.out.println("[app] " + activity.getClass().getSimpleName() + ": " + texts(activity));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("[app]   dialog: " + texts(dialog));
            }
        }
        // Clears Robolectric's record of shown dialogs, so the next show lists only dialogs opened
        // after this one.
        ShadowDialog.reset();
    }

    private static Activity next(Activity from) {
        // Takes the next intent an activity asked to start, which Robolectric records but does not
        // launch, and builds that activity with the same intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Gives Splash 3 s of app time for its delayed work before its texts are printed.
        runFor(3000);
        show(splash);
        System.out.println("[app] -- The emulator check holds on this host, so Splash stops at its dialog; "
                + "the try goes on behind the check at LoginActivity, where Splash leads a user with no token.");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        show(login);
        String account = System.getProperty("account"), password = System.getProperty("password");
        // Without both properties the run ends after printing the login screen.
        if (account == null || password == null) {
            return;
        }
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // Success finishes the login screen and failure shows a toast; whichever comes first ends
        // the wait.
        waitUntil(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        if (!login.isFinishing()) {
            System.out.println("[app] LoginActivity toast: " + ShadowToast.getTextOfLatestToast());
            return;
        }
        Activity main = next(login);
        TextView balance = main.findViewById(R.id.tv_money_u);
        // The balance field is filled from the main screen's own request, so its text ending in U币
        // marks that the answer arrived.
        waitUntil(() -> balance.getText().toString().endsWith("U币"));
        show(main);
    }
}
