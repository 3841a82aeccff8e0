package jsbridge;

/** Stand-in for the JsBridge library (not served by any registry): a Java handler the page calls. */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
