package jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the JsBridge library (not served by any registry): once a page has loaded, its
 * script calls WebViewJavascriptBridge.callHandler(name, data, callback); the call reaches the Java
 * handler registered under that name on the UI thread, and the handler's CallBackFunction hands its
 * data to that callback.
 */
public class BridgeWebView extends WebView {
    private static final String BRIDGE = "javascript:(function(){if(window.WebViewJavascriptBridge)return;"
            + "var cbs={},n=0;window.WebViewJavascriptBridge={"
            + "callHandler:function(name,data,cb){var id='';if(cb){id='cb'+(++n);cbs[id]=cb;}"
            + "_jsbridge.call(name,data==null?'':String(data),id);},"
            + "_answer:function(id,data){var cb=cbs[id];delete cbs[id];if(cb)cb(data);}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');document.dispatchEvent(e);})()";

    private final Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calls arrive through a JavaScript interface, and the bridge script is built in here; the
        // JsBridge library instead loads its script from assets and passes messages through URL
        // loads.
        addJavascriptInterface(this, "_jsbridge");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loadUrl(BRIDGE);
            }
        });
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    /** Called by the page's script; an unknown name is not answered. */
    @JavascriptInterface
    public void call(final String name, final String data, final String callbackId) {
        post(new Runnable() {
            @Override
            public void run() {
                BridgeHandler handler = handlers.get(name);
                if (handler != null) {
                    handler.handler(data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String answer) {
                            evaluateJavascript("WebViewJavascriptBridge._answer('" + callbackId + "',"
                                    + JSONObject.quote(answer) + ")", null);
                        }
                    });
                }
            }
        });
    }
}
