/*
 * Shows messages in three ways: one reused, centered system Toast; a slide-in notification bar
 * inside a given view group of an Activity, from a third-party library; and a new custom-layout
 * Toast with an icon. cancel only affects the reused Toast.
 */
package com.alvatix.juxiangyou.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gitonway.lee.niftynotification.lib.Configuration;
import com.gitonway.lee.niftynotification.lib.Effects;
import com.gitonway.lee.niftynotification.lib.NiftyNotificationView;
import com.alvatix.juxiangyou.R;

/**
 * Toast工具类
 */
public class ToastUtil {
    /**
     * Held across calls so that a new message replaces the one on screen. It keeps the Context
     * from the first call, and the contexts passed in later calls are not used.
     */
    private static Toast mToast;

    public static void showShortToast(Context context, String content) {
        if (mToast == null) {
            mToast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
            // Gravity is set only when the Toast is created, and later messages reuse it, so they
            // show centered as well.
            mToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            mToast.setText(content);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    public static void showShortToast(Activity activity, String content, int viewGroupResId) {
        // The bar shows for 1500 ms with a 700 ms animation, is 50 dp tall converted to pixels,
        // and holds up to two lines of centered text.
        Configuration configuration = new Configuration.Builder().setAnimDuration(700L)
                .setDispalyDuration(1500L).setBackgroundColor("#b0000000").setTextColor("#ffffffff")
                .setIconBackgroundColor("#b0000000").setTextPadding(10)
                .setViewHeight(DensityUtils.dip2px(activity, 50.0F)).setTextLines(2).setTextGravity(Gravity.CENTER).build();
        // viewGroupResId names the container the bar is placed in. The click listener does
        // nothing.
        NiftyNotificationView.build(activity, content, Effects.slideIn, viewGroupResId, configuration).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    public static void cancel() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    /**
     * Builds a new Toast on every call, so it never replaces the shared one and cancel() won't
     * hide it. The returned Toast is the caller's handle for cancelling it, and iconId must be a
     * drawable resource.
     */
    public static Toast showCustomToast(Context context, int iconId, String content) {
        Toast toast = new Toast(context);
        View v = LayoutInflater.from(context).inflate(R.layout.toast_custom, null);
        TextView mTextView = (TextView) v.findViewById(R.id.tv_content);
        ImageView mImageView = (ImageView) v.findViewById(R.id.iv_toast_type);
        mTextView.setText(content);
        mImageView.setImageResource(iconId);
        toast.setView(v);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
        return toast;
    }
}
