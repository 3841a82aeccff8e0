package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for the ShareSDK framework (not served by any registry): platforms reach no network,
 * see {@link Platform}.
 */
public class ShareSDK {
    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
