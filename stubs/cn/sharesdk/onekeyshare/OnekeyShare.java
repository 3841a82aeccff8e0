package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Stand-in for ShareSDK's OnekeyShare (not served by any registry): show shares straight to the
 * chosen platform, whose answer (see {@link Platform#answer}) reaches the callback. Nothing is
 * sent, so the content is not kept.
 */
public class OnekeyShare {
    private String platform;
    private PlatformActionListener callback;

    public void setTitle(String title) {
    }

    public void setText(String text) {
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void setUrl(String url) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setImagePath(String imagePath) {
    }

    public void setShareIcon(Context context, int resId) {
    }

    public void setDialogMode() {
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /**
     * Shows no platform picker or edit dialog, unlike ShareSDK's OnekeyShare; it goes straight to
     * the platform named by setPlatform.
     */
    public void show(Context context) {
        Platform p = ShareSDK.getPlatform(platform);
        p.setPlatformActionListener(callback);
        p.share(new Platform.ShareParams());
    }
}
