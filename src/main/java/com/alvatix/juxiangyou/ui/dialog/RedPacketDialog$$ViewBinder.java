/*
 * Binds the phone-reward screen. The message text, the phone and code inputs, the code button and
 * the progress button are stored on the target. Clicks on the code button, the progress button and
 * the exit image are routed through debounced listeners to the target's onClick. Every lookup is
 * required and castView checks the view type, so a missing id or a wrong widget type fails during
 * bind rather than later.
 */
package com.alvatix.juxiangyou.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ui.view.progressdialog.CircularProgressButton;

public class RedPacketDialog$$ViewBinder<T extends RedPacketDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_msg, "field 'tvMsg'");
        target.tvMsg = (TextView) finder.castView(view, R.id.tv_msg, "field 'tvMsg'");
        view = finder.findRequiredView(source, R.id.ed_phone, "field 'edPhone'");
        target.edPhone = (EditText) finder.castView(view, R.id.ed_phone, "field 'edPhone'");
        view = finder.findRequiredView(source, R.id.ed_code, "field 'edCode'");
        target.edCode = (EditText) finder.castView(view, R.id.ed_code, "field 'edCode'");
        // One lookup serves both purposes here: the view is stored as btCode and also gets the
        // click listener.
        view = finder.findRequiredView(source, R.id.bt_code, "field 'btCode' and method 'onClick'");
        target.btCode = (Button) finder.castView(view, R.id.bt_code, "field 'btCode'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.circularButton1, "field 'circularButton1' and method 'onClick'");
        target.circularButton1 = (CircularProgressButton) finder.castView(view, R.id.circularButton1, "field 'circularButton1'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // iv_exit is not kept as a field; it only needs its click forwarded.
        view = finder.findRequiredView(source, R.id.iv_exit, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
    }

    @Override
    public void unbind(T target) {
        // All five fields are nulled. The listeners remain on the views and keep the target
        // reachable through them.
        target.tvMsg = null;
        target.edPhone = null;
        target.edCode = null;
        target.btCode = null;
        target.circularButton1 = null;
    }
}
