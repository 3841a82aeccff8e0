package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush SDK (not served by any registry): registers nothing and no push arrives.
 */
public class JPushInterface {
    /** Extra of a custom-message broadcast that holds the message text. */
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    public static void setDebugMode(boolean debug) {
    }

    /**
     * Starts no push service here, unlike the JPush SDK.
     */
    public static void init(Context context) {
    }

    /** No push server is reached, so the callback is never answered. */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
    }
}
