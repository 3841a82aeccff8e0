/*
 * Gives each job test a fresh StandInServer on a free port, with ApiClient.BASE_URL pointed at it,
 * and after the test stops the server and resets static library state. Tests drive the app through
 * helpers that turn Robolectric's main looper while moving the clock. waitUntil is the core loop;
 * runFor, login and call wait on it, either for app time or for an HTTP answer. whileServerWaits
 * keeps requests unanswered, and texts and loadingDialogs read what is on screen for assertions.
 */
package com.alvatix.juxiangyou;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.api.HttpCallback;
import com.alvatix.juxiangyou.bean.GlobalInfoBean;
import com.alvatix.juxiangyou.database.GlobalInfoBusiness;
import com.alvatix.juxiangyou.util.FastJSONParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import backend.StandInServer;

/**
 * Base of the job tests: the stand-in server runs in-process on a free port and ApiClient points at
 * it; Volley answers arrive on the main looper, which waitUntil runs with the clock moving.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    /** An account of the server's starting data (stubs/backend/data.json). */
    protected static final String ACCOUNT = "13800000001", PASSWORD = "123456";

    @Before
    public void startServer() throws Exception {
        // the app's double-click guards are static and read the real clock: let a tap of the
        // previous test expire
        Thread.sleep(500);
        // start(0) binds any free port and returns it, so consecutive tests never depend on a
        // fixed port.
        ApiClient.BASE_URL = "http://localhost:" + StandInServer.start(0);
    }

    /** Restarts the server from its starting data as the change leaves it (a test's own data). */
    public static void restartServer(java.util.function.Consumer<com.alibaba.fastjson.JSONObject> change) throws Exception {
        // The seed file is only read; the changed copy goes to a temporary file.
        java.nio.file.Path seed = java.nio.file.Paths.get(StandInServer.dataFile);
        com.alibaba.fastjson.JSONObject data = JSON.parseObject(new String(java.nio.file.Files.readAllBytes(seed), java.nio.charset.StandardCharsets.UTF_8));
        // change edits the parsed JSON in place, e.g. adding data a test needs, before it is
        // written out.
        change.accept(data);
        java.nio.file.Path file = java.nio.file.Files.createTempFile("data", ".json");
        java.nio.file.Files.write(file, data.toJSONString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // The server restarts on the temporary file. dataFile is set back to the seed in finally,
        // so the next test's startServer loads the starting data again.
        StandInServer.stop();
        StandInServer.dataFile = file.toString();
        try {
            ApiClient.BASE_URL = "http://localhost:" + StandInServer.start(0);
        } finally {
            StandInServer.dataFile = seed.toString();
            java.nio.file.Files.delete(file);
        }
    }

    @After
    public void stopServer() throws Exception {
        StandInServer.stop();
        // screens a test left alive stay subscribed to the static default bus: the next test gets a fresh one
        java.lang.reflect.Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // With the static set to null, EventBus.getDefault builds a new bus on its next call.
        bus.set(null, null);
        // a click's re-enable post dies with the looper at the test's end: ButterKnife's static gate opens again
        java.lang.reflect.Field gate = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        gate.setAccessible(true);
        gate.setBoolean(null, true);
        // nineoldandroids keeps running animations in static lists: one a test left running (a dialog's
        // exit) would end in the next test, on a window of the old one
        for (String list : new String[] {"sAnimations", "sPendingAnimations", "sDelayedAnims", "sEndingAnims", "sReadyAnims"}) {
            // Each field is a static ThreadLocal holding a list; only the calling thread's list is
            // cleared.
            java.lang.reflect.Field f = com.nineoldandroids.animation.ValueAnimator.class.getDeclaredField(list);
            f.setAccessible(true);
            ((java.util.List<?>) ((ThreadLocal<?>) f.get(null)).get()).clear();
        }
    }

    /**
     * Runs the main looper until the condition holds, moving the clock 10 ms a step so that
     * animations, countdowns and scrollers end as they would on a device.
     */
    public static void waitUntil(BooleanSupplier condition) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // The 20 s limit is real time, not app time, so a condition that never holds fails the
        // test instead of hanging it.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            // At most 200 tasks per step, so a looper that keeps posting new work still lets the
            // clock move and the condition be checked again.
            for (int i = 0; i < 200 && !main.isIdle(); i++) {
                main.runOneTask();
            }
            // Moves the shadow clock 10 ms and runs what falls due, e.g. a 300 ms animation ends
            // after about 30 steps.
            main.idleFor(Duration.ofMillis(10));
            try {
                // The short real sleep gives Volley's network threads time to post their answers
                // to the main looper.
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Runs the action (e.g. an ActivityController's setup()) while a background thread moves the
     * app's clock, so that work polling the clock while the looper idles, such as ultra-ptr's
     * autoRefresh scroller, ends as it does on a device.
     */
    public static <T> T withMovingClock(Supplier<T> action) {
        // Set in finally, so the clock thread stops even when the action throws.
        AtomicBoolean done = new AtomicBoolean();
        Thread clock = new Thread(() -> {
            while (!done.get()) {
                // Each real millisecond moves the app clock 16 ms, about one frame.
                ShadowSystemClock.advanceBy(Duration.ofMillis(16));
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        clock.start();
        try {
            return action.get();
        } finally {
            done.set(true);
        }
    }

    /** Lets the main looper run for the given time of the app's clock. */
    public static void runFor(long millis) {
        // The target is on the app's uptime clock, which waitUntil moves 10 ms per step, so
        // runFor(3000) takes about 300 steps.
        long until = SystemClock.uptimeMillis() + millis;
        waitUntil(() -> SystemClock.uptimeMillis() >= until);
    }

    /** Logs in on the server and stores the user, as LoginStep does on success. */
    protected GlobalInfoBean login(String account, String password) {
        // A one-element array lets the anonymous callback hand back the answer; waitUntil polls it
        // on this thread.
        final String[] body = new String[1];
        ApiClient.getInstance().login(RuntimeEnvironment.getApplication(), new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                body[0] = response;
            }
        }, account, password);
        waitUntil(() -> body[0] != null);
        // The answer's data field holds the user as JSON. It is parsed into GlobalInfoBean and
        // stored, so later requests go out as this user.
        GlobalInfoBean info = FastJSONParser.getBean(JSON.parseObject(body[0]).getString("data"), GlobalInfoBean.class);
        GlobalInfoBusiness.getInstance(RuntimeEnvironment.getApplication()).updateInfo(info);
        return info;
    }

    protected GlobalInfoBean login() {
        return login(ACCOUNT, PASSWORD);
    }

    /**
     * Sends the test's own ApiClient request (as the stored user, e.g. from another device) and
     * returns the body of the server's answer, success or failure.
     */
    public static String call(java.util.function.Consumer<HttpCallback> request) {
        final String[] body = new String[1];
        // Success and failure both store the body, so the wait ends either way; a request whose
        // callback is never called times out after 20 s.
        request.accept(new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                body[0] = response;
            }

            @Override
            public void onFailure(String response) {
                body[0] = response;
            }
        });
        waitUntil(() -> body[0] != null);
        return body[0];
    }

    /** Runs the action while the server holds its answers (it answers under its lock): a screen with its requests out. */
    public static <T> T whileServerWaits(Supplier<T> action) {
        synchronized (StandInServer.class) {
            return action.get();
        }
    }

    /** The loading dialogs showing now (a request shows one, its screen's own or ApiClient's). */
    public static long loadingDialogs() {
        // Robolectric keeps a dialog in its shown list after dismissal, so isShowing is what tells
        // a closed LoadingDialog apart.
        return org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof com.alvatix.juxiangyou.ui.dialog.LoadingDialog && d.isShowing()).count();
    }

    /** A user's tap: the click, then the looper turns (ButterKnife's @OnClick takes one click per turn). */
    public static void click(View view) {
        view.performClick();
        // idle runs all tasks that are due now without moving the clock, which runs ButterKnife's
        // posted re-enable before the next click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts a user sees on the activity's window. */
    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static String texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString().trim();
    }

    private static void collect(View view, StringBuilder sb) {
        // An invisible or gone view hides its whole subtree, so its children are not visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Texts are added in tree order with " | " after each, then trimmed; a title and a button
        // give "title | button |".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }
}
