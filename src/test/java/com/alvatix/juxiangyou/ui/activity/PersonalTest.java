/*
 * Checks PersonalActivity for the logged-in test user. Each profile row must show its stored
 * value, and the about row must open a page with the about URL. Logout must ask for confirmation,
 * then open LoginActivity and remove the stored login token.
 */
package com.alvatix.juxiangyou.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ServerTest;
import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.ui.activity.login.LoginActivity;
import com.alvatix.juxiangyou.util.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class PersonalTest extends ServerTest {

    /** The value a row of PersonalActivity shows. */
    public static String row(Activity personal, int row) {
        // Each row is an included layout with its own tv_msg, so the lookup goes through the row's
        // view first. Calling findViewById for tv_msg on the activity would return only the first
        // row's text.
        return ((TextView) personal.findViewById(row).findViewById(R.id.tv_msg)).getText().toString();
    }

    @Test
    public void rowsShowTheStoredProfileAndLogoutReturnsToLogin() {
        login();
        // A token is written so the logout path has something to remove; the final assertion
        // checks that it is gone.
        PreferenceHelper.write(RuntimeEnvironment.getApplication(), "system", "login_token", "stored");
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        assertEquals("阿明", ((TextView) personal.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("阿明", row(personal, R.id.include_opt1));
        assertEquals("100001", row(personal, R.id.include_opt2));
        assertEquals("修改", row(personal, R.id.include_opt3));
        assertEquals("aming@example.com", row(personal, R.id.include_opt5));
        assertEquals("13800000001", row(personal, R.id.include_opt6));
        assertEquals("V1.0", row(personal, R.id.include_opt8));
        click(personal.findViewById(R.id.include_opt7));
        // getNextStartedActivity consumes the about intent here. The LoginActivity check after
        // logout therefore reads the intent that comes after it.
        assertEquals(ApiClient.BASE_URL + "/app/api.php?c=other&a=about", shadowOf(personal).getNextStartedActivity().getStringExtra("url"));

        click(personal.findViewById(R.id.btn_logout));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm).contains("是否登出？"));
        // Tapping OK in the confirmation is what starts the navigation and the token removal.
        // Closing the dialog any other way is not covered here.
        click(confirm.findViewById(R.id.tv_ok));
        assertEquals(LoginActivity.class.getName(), shadowOf(personal).getNextStartedActivity().getComponent().getClassName());
        assertNull(PreferenceHelper.readString(personal, "system", "login_token"));
    }
}
