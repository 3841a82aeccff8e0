/*
 * Tests of the share-task tab on the earn screen and the share detail screen it opens. shareTask
 * asks the server for the user's share task list through the app's own API client and picks one
 * task by tid, so tests can watch a task's status change on the server; the follow-task test uses
 * it too. A static answer on the share platform decides how a share ends: with null the share is
 * cancelled, and with a map it succeeds. The After hook clears that answer so no later test
 * inherits a success.
 */
package com.alvatix.juxiangyou.ui.money.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSON;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ServerTest;
import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.bean.MoneyShareInfo;
import com.alvatix.juxiangyou.ui.activity.AttentionActivity;
import com.alvatix.juxiangyou.ui.money.MoneyActivity;
import com.alvatix.juxiangyou.ui.money.MoneyDataActivityTest;
import com.alvatix.juxiangyou.util.FastJSONParser;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;

/**
 * A tall screen keeps more rows laid out, which tap depends on because it only searches the list's
 * child views.
 */
@Config(qualifiers = "h1200dp")
public class MoneyShareTest extends ServerTest {

    /** The share task as the server lists it for the user now. */
    public static MoneyShareInfo shareTask(String tid) {
        String body = call(cb -> ApiClient.getInstance().shareTask(RuntimeEnvironment.getApplication(), cb));
        // The data field of the response body is itself a JSON string, so it is parsed a second
        // time into task beans.
        for (MoneyShareInfo task : FastJSONParser.getBeanList(JSON.parseObject(body).getString("data"), MoneyShareInfo.class)) {
            if (task.getTid().equals(tid)) {
                return task;
            }
        }
        // An unknown tid fails the test with the tid as the message, rather than returning null.
        throw new AssertionError(tid);
    }

    @After
    public void noAnswer() {
        Platform.answer = null;
    }

    private static Intent tap(MoneyActivity activity, ListView list, String text) {
        // Only rows currently laid out are searched, so the wanted row must be on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).findViewById(R.id.layout).performClick();
                // Returns the intent the click started, or null if the click started nothing.
                return shadowOf(activity).getNextStartedActivity();
            }
        }
        throw new AssertionError(text);
    }

    @Test
    public void shareTabListsTasksAndAShareIsReportedOnlyWhenDone() {
        withMovingClock(() -> {
            login();
            MoneyActivity earn = Robolectric.buildActivity(MoneyActivity.class).setup().get();
            ((RadioButton) earn.findViewById(R.id.rb_headbar_2)).setChecked(true);
            runFor(300);
            ListView list = earn.findViewById(R.id.autoScrollListView);
            waitUntil(() -> texts(list).contains("转发得红包"));
            // The full row text is checked: total reward, first-open bonus, target, remaining time
            // and a remaining count of 100.
            assertTrue(texts(list), texts(list).contains("转发得红包 | 总奖励￥0.50(好友首次打开奖励￥0.10) | 朋友圈分享 | 8天0小时0分 | 剩余次数:100"));
            assertTrue(texts(list).contains("空间分享 | 总奖励￥0.20 | QQ空间分享"));

            Intent follow = tap(earn, list, "关注公众号");
            // The follow row opens its own screen, separate from the share detail.
            assertEquals(AttentionActivity.class.getName(), follow.getComponent().getClassName());
            Intent intent = tap(earn, list, "转发得红包");
            assertEquals("分享任务", intent.getStringExtra("title"));
            MoneyTaskShareActivity activity = Robolectric.buildActivity(MoneyTaskShareActivity.class, intent).setup().get();
            assertTrue(texts(activity), texts(activity).contains("分享奖励:0.50元 | 已得奖励:0.00元 | 分享到朋友圈"));
            // The web view loads a gallery page keyed by the task id s1.
            assertEquals(ApiClient.BASE_URL + "/app/api.php?c=weixin&a=shareTaskGallery&id=s1", shadowOf((android.webkit.WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());

            click(activity.findViewById(R.id.bt_dispose)); // the user cancels in WeChat
            runFor(500);
            // A cancelled share leaves no dialog open, and the server status stays at 0.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals("0", shareTask("s1").getStatus());

            // An empty map is enough for the share to count as finished.
            Platform.answer = new HashMap<String, Object>();
            click(activity.findViewById(R.id.bt_dispose));
            assertTrue(texts(ShadowDialog.getLatestDialog()).contains("成功"));
            // The report reaches the server asynchronously, so the status is polled until it reads
            // 1.
            waitUntil(() -> "1".equals(shareTask("s1").getStatus()));

            activity.finish();
            MoneyDataActivityTest.drag((View) list.getParent(), 50, 450); // a second load shows the server's count
            // One completed share takes the remaining count from 100 down to 99.
            waitUntil(() -> texts(list).contains("剩余次数:99"));
            return null;
        });
    }
}
