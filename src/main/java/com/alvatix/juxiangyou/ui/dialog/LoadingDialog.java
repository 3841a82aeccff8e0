package com.alvatix.juxiangyou.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvatix.juxiangyou.R;

import in.srain.cube.views.ptr.header.MaterialProgressDrawable;

/**
 * Spinner dialog with a message line. Back cancels it, but a touch outside does not.
 */
public class LoadingDialog extends Dialog {
    private ProgressBar progressBar;
    private TextView messageView;

    public LoadingDialog(Context context, String message) {
        super(context, R.style.custom_dialog_style);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        messageView = (TextView) findViewById(R.id.tv);
        messageView.setText(message);
        MaterialProgressDrawable progressCircleDrawable = new MaterialProgressDrawable(getContext(), progressBar);
        // An alpha of 255 draws the spinner fully opaque.
        progressCircleDrawable.setAlpha(255);
        progressCircleDrawable.updateSizes(1);
        progressBar.setIndeterminateDrawable(progressCircleDrawable);
    }

    @Override
    public void dismiss() {
        // The guard makes late or repeated dismiss calls harmless after the dialog was already
        // cancelled or closed.
        if (isShowing()) {
            super.dismiss();
        }
    }
}
