/*
 * Tests of the follow-task screen, which receives a share task bean as its item extra, fetched
 * fresh from the server through MoneyShareTest.shareTask. The first test checks the account name
 * and reply text built from the task, then checks that a long press copies the account and marks
 * the task started on the server. The second strips the account fields from the server data and
 * checks that the detail area stays hidden once loading ends.
 */
package com.alvatix.juxiangyou.ui.money.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MoneyTaskConcernActivityTest extends ServerTest {

    @Test
    public void copyingTheAccountStartsTheFollowTask() {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoneyTaskConcernActivity.class)
                .putExtra("title", "关注任务").putExtra("item", MoneyShareTest.shareTask("s3"));
        MoneyTaskConcernActivity activity = Robolectric.buildActivity(MoneyTaskConcernActivity.class, intent).setup().get();
        // The account name arrives with the detail request, so the texts are checked only after it
        // shows.
        waitUntil(() -> texts(activity).contains("example_gh"));
        assertTrue(texts(activity), texts(activity).contains("总奖励:1,000U币 | 关注”示例公众号“微信号"));
        // The reply text carries the id 100001, the same uid the seeded income records use.
        assertTrue(texts(activity).contains("关注“示例公众号”微信公共号：example_gh,回复“100001”给示例公众号微信公众号领取丰厚奖励"));
        assertTrue(texts(activity).contains("二、回复你的ID给”示例公众号“微信公众号"));

        // A long press, not a click, triggers the copy.
        activity.findViewById(R.id.iv_number1).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("example_gh", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying alone moves the task's server status to 1, with no further tap.
        waitUntil(() -> "1".equals(MoneyShareTest.shareTask("s3").getStatus()));
    }

    @Test
    public void anEmptyAccountDetailLeavesTheTaskHidden() throws Exception {
        // Removing these four fields from task s3 before the restart leaves the detail reply with
        // no account to show.
        restartServer(data -> data.getJSONArray("shareTasks").stream().map(t -> (JSONObject) t)
                .filter(t -> "s3".equals(t.getString("tid"))).forEach(t -> {
                    t.remove("public_number");
                    t.remove("public_name");
                    t.remove("img1");
                    t.remove("img2");
                }));
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoneyTaskConcernActivity.class)
                .putExtra("title", "关注任务").putExtra("item", MoneyShareTest.shareTask("s3"));
        // Building the activity inside whileServerWaits lets the assertion see one loading dialog
        // while the detail is still pending.
        MoneyTaskConcernActivity activity = whileServerWaits(() -> {
            MoneyTaskConcernActivity a = Robolectric.buildActivity(MoneyTaskConcernActivity.class, intent).setup().get();
            assertEquals(1, loadingDialogs()); // the detail is on its way
            return a;
        });
        waitUntil(() -> loadingDialogs() == 0);
        // GONE rather than INVISIBLE, so the empty detail area takes no space.
        assertEquals(View.GONE, activity.findViewById(R.id.layout).getVisibility());
    }
}
