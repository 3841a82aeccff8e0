/*
 * Drives LoginActivity against the server that ServerTest provides by typing into its fields,
 * clicking, and waiting for the asynchronous reply. Successful paths end in opensMain, which waits
 * for the activity to finish and then checks that the next started activity is MainActivity; the
 * saved user is read back through GlobalInfoBusiness. The wechat login is steered by the static
 * Platform.answer, which noWechatUser clears after every test so one test's user map never leaks
 * into the next. The reset test runs the SMS code flow on the flipper's second page and then logs
 * in with the new password.
 */
package com.alvatix.juxiangyou.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ServerTest;
import com.alvatix.juxiangyou.bean.GlobalInfoBean;
import com.alvatix.juxiangyou.database.GlobalInfoBusiness;
import com.alvatix.juxiangyou.ui.activity.MainActivity;
import com.alvatix.juxiangyou.util.AESEncryptor;
import com.alvatix.juxiangyou.util.PreferenceHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import backend.StandInServer;
import cn.sharesdk.framework.Platform;

public class LoginTest extends ServerTest {

    @After
    public void noWechatUser() {
        // Platform.answer is static, so leaving a map set would make every later login test see a
        // wechat user.
        Platform.answer = null;
    }

    private static void type(LoginActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Builds a fresh activity, fills both fields and clicks login, but does not wait; each caller
     * waits for the outcome it expects.
     */
    private LoginActivity type(String account, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.et_account, account);
        type(activity, R.id.et_pwd, password);
        click(activity.findViewById(R.id.btn_login));
        return activity;
    }

    private static void opensMain(LoginActivity activity) {
        // The login reply arrives asynchronously, so the test polls for finishing first and only
        // then reads the started intent, which is recorded by that time.
        waitUntil(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void rightPasswordOpensMainAndStoresTheTokenForTheNextStart() throws Exception {
        LoginActivity activity = type(ACCOUNT, PASSWORD);
        opensMain(activity);
        GlobalInfoBean user = GlobalInfoBusiness.getInstance(activity).find();
        assertEquals("100001", user.getUid());
        // The token is kept under the "system" preferences as "login_token" in encrypted form: the
        // stored string must differ from the plain token, and AES decryption with the app's key
        // must give it back.
        String stored = PreferenceHelper.readString(activity, "system", "login_token");
        assertFalse(user.getToken().equals(stored));
        assertEquals(user.getToken(), AESEncryptor.decrypt("YOUR_AES_KEY", stored));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndEmptyFieldsAreCaught() {
        LoginActivity activity = type(ACCOUNT, "wrong");
        // The toast text is the server's own message for a wrong password, so the test waits for
        // it instead of asserting straight away.
        waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        // An account of only spaces counts as empty; this check runs without a request, so the
        // toast is asserted right after the click.
        type(activity, R.id.et_account, "  ");
        click(activity.findViewById(R.id.btn_login));
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_account, ACCOUNT);
        type(activity, R.id.et_pwd, "");
        click(activity.findViewById(R.id.btn_login));
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // Letting 500 ms of work run means a late start of MainActivity from any of the refused
        // logins would show up in the next assertion.
        runFor(500);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void wechatUserIsRegisteredAndOpensMain() {
        HashMap<String, Object> user = new HashMap<>();
        user.put("unionid", "wx-new-1");
        user.put("nickname", "小新");
        user.put("headimgurl", "http://wx.example/head/1.png");
        // The map is what the wechat authorisation hands back: a unionid, a nickname and a head
        // image URL.
        Platform.answer = user;
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(activity.findViewById(R.id.iv_login_wx));
        opensMain(activity);
        GlobalInfoBean info = GlobalInfoBusiness.getInstance(activity).find();
        assertEquals("小新", info.getNick_name());
        // A newly registered wechat user is stored with is_new "0" and a uid other than the
        // "100001" of the password account.
        assertEquals("0", info.getIs_new());
        assertFalse("100001".equals(info.getUid()));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCodeAndTheNextLoginTakesTheNewOne() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ViewFlipper flipper = activity.findViewById(R.id.vp_login);
        // The forget link flips the ViewFlipper to child 1, the reset form; a successful reset
        // flips it back to child 0.
        click(activity.findViewById(R.id.tv_forget));
        assertEquals(1, flipper.getDisplayedChild());
        type(activity, R.id.et_phone, ACCOUNT);
        TextView getCode = activity.findViewById(R.id.tv_getcode);
        click(activity.findViewById(R.id.tv_getcode));
        // A successful request starts a countdown at 59 seconds and disables the button; a
        // successful reset enables it again.
        waitUntil(() -> getCode.getText().toString().equals("59秒后才能再次发送"));
        assertFalse(getCode.isEnabled());

        // StandInServer.lastCode returns the code the server sent to that phone, so the test can
        // fill in the right one.
        type(activity, R.id.et_verify, StandInServer.lastCode(ACCOUNT));
        type(activity, R.id.et_new_pwd1, "654321");
        type(activity, R.id.et_new_pwd2, "654321");
        click(activity.findViewById(R.id.btn_ok));
        waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, flipper.getDisplayedChild());
        assertTrue(getCode.isEnabled());

        // Logging in with the new password shows that the server kept it.
        type(activity, R.id.et_account, ACCOUNT);
        type(activity, R.id.et_pwd, "654321");
        click(activity.findViewById(R.id.btn_login));
        opensMain(activity);
    }
}
