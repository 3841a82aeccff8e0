/*
 * Walks the account security screens for two kinds of user. The first test registers a wechat user
 * through ApiClient and saves the reply with GlobalInfoBusiness. It then checks that binding a
 * phone, setting a login password and setting a money password each finish their screen and update
 * the rows of the PersonalActivity that stays open throughout. The second test logs in with the
 * password account and checks that a change needs the right old password and a new one that
 * differs from it. smsCode and submit are the steps the bind, password and bank-code screens
 * share.
 */
package com.alvatix.juxiangyou.ui.activity.personal;

import static com.alvatix.juxiangyou.ui.activity.PersonalTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ServerTest;
import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.bean.GlobalInfoBean;
import com.alvatix.juxiangyou.database.GlobalInfoBusiness;
import com.alvatix.juxiangyou.ui.activity.PersonalActivity;
import com.alvatix.juxiangyou.util.FastJSONParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.StandInServer;

public class AccountSecurityTest extends ServerTest {

    /**
     * This phone belongs to no existing account; the first test binds it and finally logs in with
     * it.
     */
    private static final String PHONE = "13900000009";

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Asks for the SMS code and types the one the server sent to the phone. */
    private static void smsCode(Activity activity, String phone) {
        TextView getCode = activity.findViewById(R.id.tv_getcode);
        click(getCode);
        // The countdown suffix appears only after the code request is accepted, so the code is
        // read from the server after that point.
        waitUntil(() -> getCode.getText().toString().endsWith("秒后重新获取"));
        assertFalse(getCode.isEnabled());
        type(activity, R.id.et_verify, StandInServer.lastCode(phone));
    }

    private static void submit(Activity activity, String password) {
        type(activity, R.id.et_pwd1, password);
        type(activity, R.id.et_pwd2, password);
        click(activity.findViewById(R.id.btn_ok));
    }

    @Test
    public void wechatUserBindsPhoneSetsPasswordsAndPersonalRefreshes() {
        Context context = RuntimeEnvironment.getApplication();
        // call waits for the callback's body; its data object is parsed into GlobalInfoBean and
        // saved, so the screens built next treat this wechat user as logged in.
        String body = call(cb -> ApiClient.getInstance().register(context, cb, "wx-sec", "小李", ""));
        GlobalInfoBusiness.getInstance(context).updateInfo(
                FastJSONParser.getBean(JSON.parseObject(body).getString("data"), GlobalInfoBean.class));
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        // row reads the value shown in a personal row; opt6 is the phone binding and opt3 the
        // login password.
        assertEquals("未绑定", row(personal, R.id.include_opt6));
        assertEquals("未设置", row(personal, R.id.include_opt3));
        // With no phone bound, tapping the password row shows a dialog asking for the phone to be
        // bound first, instead of opening a screen.
        click(personal.findViewById(R.id.include_opt3));
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("请先绑定手机号码"));
        click(personal.findViewById(R.id.include_opt6));
        assertEquals(BindPhoneActivity.class.getName(),
                shadowOf(personal).getNextStartedActivity().getComponent().getClassName());

        // Robolectric records the started intent but does not launch the activity, so the test
        // builds BindPhoneActivity itself.
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        type(bind, R.id.et_phone, PHONE);
        smsCode(bind, PHONE);
        click(bind.findViewById(R.id.btn_ok));
        waitUntil(bind::isFinishing);
        // The PersonalActivity built earlier shows the phone as soon as binding ends, without
        // being rebuilt.
        assertEquals(PHONE, row(personal, R.id.include_opt6));

        SetPasswordActivity set = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
        // A user without a password gets no old-password row, and the phone field is filled with
        // the bound number.
        assertEquals(View.GONE, set.findViewById(R.id.ll_oldpwd).getVisibility());
        assertEquals(PHONE, ((EditText) set.findViewById(R.id.et_phone)).getText().toString());
        smsCode(set, PHONE);
        submit(set, "abc123");
        waitUntil(set::isFinishing);
        assertEquals("修改", row(personal, R.id.include_opt3));
        // The saved user's pwd flag turns to "1" once a login password is set.
        assertEquals("1", GlobalInfoBusiness.getInstance(context).find().getPwd());

        // The controller is kept so the bank-code screen can be destroyed while its countdown is
        // still running.
        org.robolectric.android.controller.ActivityController<BankCodeActivity> bankScreen = Robolectric.buildActivity(BankCodeActivity.class).setup();
        BankCodeActivity bank = bankScreen.get();
        assertEquals(View.GONE, bank.findViewById(R.id.rl_oldpwd).getVisibility());
        smsCode(bank, PHONE);
        submit(bank, "246810");
        waitUntil(bank::isFinishing);
        bankScreen.destroy();
        runFor(2000); // its countdown ends with it
        // After the countdown's pending work has run, the latest toast must still be the success
        // message.
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", GlobalInfoBusiness.getInstance(context).find().getMoneyPwd());
        // Logging in with the newly bound phone and password proves that the server kept both.
        assertEquals(PHONE, login(PHONE, "abc123").getPhone());
    }

    @Test
    public void changingAPasswordNeedsTheRightOldOne() {
        login();
        SetPasswordActivity set = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
        // The code and the old password are typed by hand, and because the new password equals the
        // old one the check fails locally, so the toast is asserted without waiting.
        type(set, R.id.et_verify, "000000");
        type(set, R.id.et_pwd_old, PASSWORD);
        submit(set, PASSWORD);
        assertEquals("新密码不能和原密码相同", ShadowToast.getTextOfLatestToast());

        BankCodeActivity bank = Robolectric.buildActivity(BankCodeActivity.class).setup().get();
        assertEquals(View.VISIBLE, bank.findViewById(R.id.rl_oldpwd).getVisibility());
        smsCode(bank, ACCOUNT);
        type(bank, R.id.et_old_pwd, "000000");
        submit(bank, "135790");
        // The latest dialog is the loading dialog submit opens; once it closes the reply has been
        // handled, and with a wrong old password the screen must stay open.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil(() -> !loading.isShowing());
        assertFalse(bank.isFinishing());
        // This is the old money password the server accepts for ACCOUNT; resubmitting with it must
        // finish the screen.
        type(bank, R.id.et_old_pwd, "888888");
        click(bank.findViewById(R.id.btn_ok));
        waitUntil(bank::isFinishing);
    }
}
