/*
 * Robolectric tests of the quick task list screen, run on a tall h1200dp screen so the carousel
 * and at least the first game row are laid out as list children. One test follows a game row into
 * MoneySpeedDataActivity and checks that its download goes through the system DownloadManager. The
 * other finds the carousel's background thread and checks that it ends once the screen is
 * destroyed. Both tests log in before building the screen.
 */
package com.alvatix.juxiangyou.ui.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.ListView;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ServerTest;
import com.alvatix.juxiangyou.ui.money.speed.MoneySpeedDataActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The tall screen leaves room below the carousel, so getChildAt(1) exists and is a game row.
 */
@Config(qualifiers = "h1200dp")
public class QuickTaskActivityTest extends ServerTest {

    @Test
    public void gameRowOpensItsTaskDetailWhichDownloadsTheApk() {
        login();
        QuickTaskActivity activity = withMovingClock(() -> Robolectric.buildActivity(QuickTaskActivity.class).setup().get());
        ListView list = activity.findViewById(R.id.jazzyListView);
        // The message argument prints the list's text when the assertion fails.
        assertTrue(texts(list), texts(list).contains("安卓市场 | 官方版 安全 优质 MTC认证 无广告"));
        list.getChildAt(1).findViewById(R.id.layout).performClick(); // the first row below the carousel
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoneySpeedDataActivity.class.getName(), intent.getComponent().getClassName());

        // The detail screen is built with the exact intent the list fired, so it reads the same
        // extras.
        MoneySpeedDataActivity detail = Robolectric.buildActivity(MoneySpeedDataActivity.class, intent).setup().get();
        assertTrue(texts(detail), texts(detail).contains("安卓市场"));
        // The downloads provider package is registered with the shadow package manager before the
        // tap, so the screen finds it installed.
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        shadowOf(activity.getPackageManager()).installPackage(downloads);
        assertTrue(detail.findViewById(R.id.fl_download).isEnabled()); // the row's own url: nothing to load
        click(detail.findViewById(R.id.fl_download));
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request is queued, and its uri ends with the row's apk file name.
        assertEquals(1, shadowOf(manager).getRequestCount());
        assertTrue(shadowOf(shadowOf(manager).getRequest(0)).getUri().toString().endsWith("anzhuoshichang_92.apk"));
    }

    @Test
    public void carouselThreadEndsWithTheScreen() throws Exception {
        login();
        // Threads that existed before the screen started, so the search below only picks up new
        // ones.
        java.util.Set<Thread> earlier = new java.util.HashSet<>(Thread.getAllStackTraces().keySet());
        ActivityController<QuickTaskActivity> screen = withMovingClock(() -> Robolectric.buildActivity(QuickTaskActivity.class).setup());
        Thread[] carousel = new Thread[1];
        // Scans thread dumps for a new thread with a frame whose class name starts with
        // QuickTaskActivity; that prefix also matches inner classes. Such a thread is taken as the
        // carousel.
        waitUntil(() -> {
            for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
                for (StackTraceElement frame : thread.getValue()) {
                    if (!earlier.contains(thread.getKey()) && frame.getClassName().startsWith(QuickTaskActivity.class.getName())) {
                        carousel[0] = thread.getKey();
                    }
                }
            }
            return carousel[0] != null;
        });
        // Runs the full teardown order the system would use, not destroy alone.
        screen.pause().stop().destroy();
        carousel[0].join(6000); // at most one 5 s page turn
        assertFalse(carousel[0].isAlive());
    }
}
