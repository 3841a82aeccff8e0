/*
 * Opens AttentionActivity for the share task s3 built by MoneyShareTest and waits until the
 * account name has loaded. It then checks the reward and step texts, and that a long press on the
 * WeChat number copies it and shows a toast.
 */
package com.alvatix.juxiangyou.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ServerTest;
import com.alvatix.juxiangyou.ui.money.share.MoneyShareTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AttentionActivityTest extends ServerTest {

    @Test
    public void followTaskShowsTheAccountAndItsSteps() {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttentionActivity.class)
                .putExtra("title", "关注任务").putExtra("item", MoneyShareTest.shareTask("s3"));
        AttentionActivity activity = Robolectric.buildActivity(AttentionActivity.class, intent).setup().get();
        // The account name appears only after the screen's own request answers, so every assertion
        // waits for it.
        waitUntil(() -> texts(activity).contains("example_gh"));
        // The message shows all screen texts if the reward line is missing.
        assertTrue(texts(activity), texts(activity).contains("总奖励：0.10元"));
        assertTrue(texts(activity).contains("关注示例公众号微信号"));
        assertTrue(texts(activity).contains("回复你的ID给example_gh微信公众号，获取0.10元奖励"));

        // The long-click listener runs at once, so the clipboard and the toast can be read
        // straight after it.
        activity.findViewById(R.id.tv_wx_number).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("example_gh", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已经复制到剪切板", ShadowToast.getTextOfLatestToast());
    }
}
