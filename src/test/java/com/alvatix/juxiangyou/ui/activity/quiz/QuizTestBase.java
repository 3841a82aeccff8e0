/*
 * Prepares each quiz test against the server and gives it helpers: the seed user signed in,
 * screens opened through Robolectric controllers, waits that keep the clock moving for
 * pull-to-refresh, and direct API calls. Every screen opened through `open`, and so through
 * `openList` and `next`, is recorded in `opened` and destroyed after the test. Screens must
 * therefore go through these helpers to be torn down. `api` turns a callback-style ApiClient call
 * into a parsed JSONObject, and `periods` and `betAll` build on it.
 */
package com.alvatix.juxiangyou.ui.activity.quiz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvatix.juxiangyou.ServerTest;
import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.api.HttpCallback;
import com.alvatix.juxiangyou.database.GlobalInfoBusiness;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import backend.StandInServer;

/** Quiz screens: the seed user logged in; screens opened here are destroyed after the test (they subscribe to EventBus). */
public abstract class QuizTestBase extends ServerTest {

    protected static final ApiClient AC = ApiClient.getInstance();
    /**
     * Filled only by open and read only by closeScreens, once per test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void signIn() throws Exception {
        // ButterKnife takes taps again once a runnable it posts has run; one an earlier test left queued is gone
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        // The field is static, so it is set with a null receiver once access is granted.
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // periods last 300 s (data.json): start 1 s into one, so that none closes while a test runs
        StandInServer.skip(1 - System.currentTimeMillis() / 1000 % 300);
        login();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) {
            withMovingClock(c::destroy);
        }
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent);
        opened.add(c);
        // The controller is recorded before setup runs create, start and resume, so a screen whose
        // setup fails still gets a destroy after the test.
        return c.setup().get();
    }

    /** Starts a screen whose list loads with a pull-to-refresh at once: the clock moves meanwhile, so it ends. */
    protected <T extends Activity> T openList(Class<T> screen, Intent intent) {
        return withMovingClock(() -> open(screen, intent));
    }

    /** waitUntil while a pull-to-refresh may run (its scroller needs the clock to move), then lets its header close. */
    protected static void waitMoving(BooleanSupplier condition) {
        withMovingClock(() -> {
            waitUntil(condition);
            // 1500 ms is all the time the header is given once the condition holds; a slower
            // header would still be open when the caller goes on.
            runFor(1500);
            return null;
        });
    }

    /** The intent the screen started last, opened as the next screen. */
    protected <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity consumes the intent, so each start can be opened only once. A
        // missing intent or one for another screen fails the test, with the intent in the message.
        if (intent == null || !screen.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("did not start " + screen.getSimpleName() + ": " + intent);
        }
        return open(screen, intent);
    }

    /** Calls the server through ApiClient outside any screen; returns the answer. */
    protected static JSONObject api(Consumer<HttpCallback> request) {
        return JSON.parseObject(call(request));
    }

    /** The periods answer (page 1) as the server gives it now. */
    protected static JSONObject periods() {
        // The trailing 1 is the page number; only the data object of the answer is returned.
        return api(cb -> AC.getSpeed28Index(app(), cb, 1)).getJSONObject("data");
    }

    /** Stakes the given amount on every number of the period. */
    protected static JSONObject betAll(String periodNO, long each) {
        JSONObject stakes = new JSONObject();
        // Keys are the strings "0" to "27", 28 numbers in all, so an each of 100 stakes 2800 in
        // total.
        for (int n = 0; n < 28; n++) {
            stakes.put("" + n, each);
        }
        return api(cb -> AC.saveBetting(app(), cb, periodNO, stakes.toJSONString()));
    }

    protected static long storedBeans() {
        // Read from the app's local GlobalInfoBusiness record, not the server, so it shows what
        // the app last stored.
        return GlobalInfoBusiness.getInstance(app()).find().getuBean();
    }
}
