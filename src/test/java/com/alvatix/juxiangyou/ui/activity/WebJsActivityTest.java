/*
 * Tests the JavaScript bridge of WebJsActivity. open() loads the lucky-draw URL and finishes the
 * page by hand so the bridge script is loaded. It then takes the object registered as _jsbridge,
 * through which the test calls handlers as the page would. ask() calls a handler, waits for the
 * evaluated script that answers its callback id, and unwraps the JSON answer. One test draws and
 * reads the draw back from the records. The other uses up the day's draw first and checks that the
 * refusal gets no answer while other handlers still work.
 */
package com.alvatix.juxiangyou.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ServerTest;
import com.alvatix.juxiangyou.api.ApiClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import jsbridge.BridgeWebView;

public class WebJsActivityTest extends ServerTest {

    private ShadowWebView web;
    private BridgeWebView page; // what the page's script reaches: window._jsbridge

    private void open() {
        String url = ApiClient.BASE_URL + "/app/api.php?c=lucky&a=index";
        WebJsActivity activity = Robolectric.buildActivity(WebJsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebJsActivity.class).putExtra("url", url)).setup().get();
        assertEquals("好运转不停 |", texts(activity));
        BridgeWebView view = activity.findViewById(R.id.webview);
        web = shadowOf(view);
        assertEquals(url, web.getLastLoadedUrl());
        // Robolectric does not finish page loads by itself, so onPageFinished is called directly.
        // The last loaded URL must then be the bridge script.
        web.getWebViewClient().onPageFinished(view, url);
        assertTrue(web.getLastLoadedUrl().contains("WebViewJavascriptBridge"));
        page = (BridgeWebView) web.getJavascriptInterface("_jsbridge");
    }

    /** The page's call; returns the answer its callback gets. */
    private JSONObject ask(String handler, String data, String callbackId) {
        page.call(handler, data, callbackId);
        // Matching the quoted callback id separates this answer from an earlier one that is still
        // held as the last evaluated script.
        waitUntil(() -> web.getLastEvaluatedJavascript() != null && web.getLastEvaluatedJavascript().contains("'" + callbackId + "'"));
        String js = web.getLastEvaluatedJavascript(); // WebViewJavascriptBridge._answer('id',"<answer as a JS string>")
        // Takes the text after the first comma, minus the closing parenthesis; callback ids
        // therefore must not contain a comma. That text is a JS string literal. Placed in
        // brackets, it becomes a JSON array whose single string is the answer's JSON text, which
        // is then parsed again.
        return JSON.parseObject(JSON.parseArray("[" + js.substring(js.indexOf(',') + 1, js.length() - 1) + "]").getString(0));
    }

    @Test
    public void pageDrawsAndReadsRecords() {
        login();
        open();
        JSONObject draw = ask("getLucky", "", "cb1").getJSONObject("data");
        assertEquals("100001", draw.getString("uid"));
        JSONObject mine = ask("luckyDrawRecord", "0", "cb2").getJSONArray("data").getJSONObject(0);
        assertEquals(draw.getString("name"), mine.getString("name"));
        assertEquals(draw.getLongValue("time"), mine.getLongValue("time"));
    }

    @Test
    public void refusedDrawLeavesThePageFreeToAskAgain() {
        login();
        call(cb -> ApiClient.getInstance().luckyDraw(RuntimeEnvironment.getApplication(), cb)); // today's one draw, used elsewhere
        open();
        page.call("getLucky", "", "cb1");
        runFor(1000);
        // Nothing has been evaluated since open(), so this is still null. The ask below is the
        // first answer, under cb2.
        assertNull(web.getLastEvaluatedJavascript()); // the refusal is not answered
        // The records handler still answers after the refusal. It lists one entry, the draw made
        // through the API above.
        assertEquals(1, ask("luckyDrawRecord", "1", "cb2").getJSONArray("data").size());
    }
}
