package cn.sharesdk.framework;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Stand-in for a ShareSDK platform (not served by any registry): it reaches no network, so showUser
 * and share answer onCancel unless a test has set {@link #answer}.
 */
public class Platform {
    /**
     * What every platform answers, set by a test: a HashMap (the user, e.g. "unionid", "nickname",
     * "headimgurl", or the share result) answers onComplete, a Throwable answers onError, null
     * answers onCancel.
     */
    public static Object answer;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disabled) {
    }

    /**
     * Reaches no server, unlike ShareSDK, which fetches the user's profile; the listener gets only
     * the static answer set by a test.
     */
    public void showUser(String account) {
        answer(8); // ACTION_USER_INFOR
    }

    public void share(ShareParams params) {
        answer(9); // ACTION_SHARE
    }

    @SuppressWarnings("unchecked")
    private void answer(int action) {
        if (listener == null) {
            return;
        }
        if (answer instanceof HashMap) {
            listener.onComplete(this, action, (HashMap<String, Object>) answer);
        } else if (answer instanceof Throwable) {
            listener.onError(this, action, (Throwable) answer);
        } else {
            listener.onCancel(this, action);
        }
    }

    /** The content of a share; nothing is sent, so its values are not kept. */
    public static class ShareParams {
        public void setText(String text) {
        }

        public void setTitle(String title) {
        }

        public void setUrl(String url) {
        }

        public void setImageData(Bitmap image) {
        }

        public void setShareType(int shareType) {
        }
    }
}
