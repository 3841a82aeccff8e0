package jsbridge;

/** Stand-in for the JsBridge library (not served by any registry): answers the page's call. */
public interface CallBackFunction {
    void onCallBack(String data);
}
