/*
 * Shows a progress dialog with a message and a material spinner, and keeps at most one such dialog
 * showing per Activity. show() looks up the owner's last dialog in a static weak map, dismisses it
 * if it is still showing and is a different dialog, then shows itself and records itself.
 * dismiss() does nothing when the dialog is not showing, so callers may call it more than once.
 */
package com.alvatix.juxiangyou.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvatix.juxiangyou.R;

import in.srain.cube.views.ptr.header.MaterialProgressDrawable;

import java.util.Map;
import java.util.WeakHashMap;

public class LoadingDialog extends Dialog {
    /**
     * The dialog each screen showed last: a screen shows one loading dialog at a time.
     */
    private static final Map<Activity, LoadingDialog> shown = new WeakHashMap<>();
    private ProgressBar progressBar;
    private TextView messageView;

    public LoadingDialog(Context context, String message) {
        super(context, R.style.custom_dialog_style);
        // Only an Activity becomes the owner; with any other context getOwnerActivity() is null,
        // and show() neither replaces another dialog nor records this one.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        messageView = (TextView) findViewById(R.id.tv);
        messageView.setText(message);
        MaterialProgressDrawable progressCircleDrawable = new MaterialProgressDrawable(getContext(), progressBar);
        progressCircleDrawable.setAlpha(255);
        progressCircleDrawable.updateSizes(1);
        progressBar.setIndeterminateDrawable(progressCircleDrawable);
    }

    /**
     * The loading dialog showing on the screen, or null.
     */
    public static LoadingDialog showingIn(Context context) {
        // A null or non-Activity context fails the instanceof test, so the result is null without
        // a map lookup.
        LoadingDialog dialog = context instanceof Activity ? shown.get(context) : null;
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * Takes the place of a loading dialog already showing on the same screen.
     */
    @Override
    public void show() {
        Activity owner = getOwnerActivity();
        LoadingDialog other = showingIn(owner);
        if (other != null && other != this) {
            other.dismiss();
        }
        super.show();
        if (owner != null) {
            shown.put(owner, this);
        }
    }

    @Override
    public void dismiss() {
        // The isShowing guard makes later calls harmless, e.g. after a replacing dialog has
        // already closed this one.
        if (isShowing()) {
            super.dismiss();
        }
    }
}
