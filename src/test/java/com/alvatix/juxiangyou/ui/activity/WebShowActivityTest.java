/*
 * Tests the in-app web screen by opening WebShowActivity with a "url" extra for the about page and
 * then calling the WebView's client callbacks directly through Robolectric's ShadowWebView. The
 * first test covers the loaded URL, how a received title changes the header texts, the handing of
 * a non-web scheme to another app, and the back key stepping back through history. The second
 * checks that links under BASE_URL stay in the view and that a scheme no installed app handles
 * leaves the screen open. The third checks that a failed load switches to the bundled error page
 * and that back then closes the screen.
 */
package com.alvatix.juxiangyou.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ServerTest;
import com.alvatix.juxiangyou.api.ApiClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

public class WebShowActivityTest extends ServerTest {

    private final String page = ApiClient.BASE_URL + "/app/api.php?c=other&a=about";

    /**
     * setup() runs the activity through create, start and resume, so the WebView has its clients
     * attached before a test reads them from the shadow.
     */
    private WebShowActivity open() {
        return Robolectric.buildActivity(WebShowActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebShowActivity.class).putExtra("url", ApiClient.BASE_URL + "/app/api.php?c=other&a=about")).setup().get();
    }

    private static void back(WebShowActivity activity) {
        // Only ACTION_DOWN is sent, and it goes straight to onKeyDown, so the tests check the
        // activity's own key handling rather than dispatch through the view tree.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void loadsPageFollowsTitleAndOpensOtherSchemesOutside() {
        WebShowActivity activity = open();
        WebView web = activity.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(ApiClient.BASE_URL + "/app/api.php?c=other&a=about", shadow.getLastLoadedUrl());
        shadow.getWebChromeClient().onReceivedTitle(web, "other / about"); // the served page's <title>
        assertEquals("other / about |", texts(activity));

        // Returning true means the activity handled the URL itself: it must have started an
        // ACTION_VIEW intent carrying the same URI, and the header text then reads "关闭".
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086"));
        Intent outside = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("tel:10086", outside.getDataString());
        assertEquals("关闭 |", texts(activity));

        // The shadow reports history only after setCanGoBack(true), so back is expected to call
        // goBack exactly once and leave the activity running.
        shadow.setCanGoBack(true);
        back(activity);
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void webLinksLoadInTheViewAndALinkNoAppHandlesLeavesThePage() {
        WebShowActivity activity = open();
        WebView web = activity.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        // False means the WebView loads the link itself, so no outside activity may be started.
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(web, ApiClient.BASE_URL + "/app/api.php?c=master&a=masterDetail"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // With checkActivities(true), Robolectric resolves intents against installed apps, so
        // nothing can take this link; the URL is still reported as handled and the screen must not
        // finish.
        shadowOf(activity.getApplication()).checkActivities(true); // no installed app handles weixin:
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "weixin://dl/moments"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void failedLoadShowsErrorPageAndBackCloses() throws Exception {
        WebShowActivity activity = open();
        WebView web = activity.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        // The error code -2 comes with the failing URL, and the screen is expected to load the
        // asset error page in the same WebView.
        shadow.getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", shadow.getLastLoadedUrl());
        assertEquals("file:///android_asset/error404.html", shadow.getLastLoadedUrl());
        // Opening the asset proves error404.html is bundled, because a missing asset makes open
        // throw IOException, which is why the test declares throws Exception.
        activity.getAssets().open("error404.html").close();
        // History is reported here too, yet after the error page back must finish the activity
        // without calling goBack.
        shadow.setCanGoBack(true);
        back(activity);
        assertEquals(0, shadow.getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }
}
