/*
 * Connects the telecom dialog's exit icon, two text fields and two buttons to the target's fields,
 * and sends taps on the icon and both buttons to its single onClick; unbind nulls all five fields.
 * Every view is looked up with findRequiredView, so each id must exist in the layout.
 */
package com.alvatix.juxiangyou.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ui.view.AnimationButton;

public class RedPacketTelecomDialog$$ViewBinder<T extends RedPacketTelecomDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The local view variable is reused for each clickable lookup, so one instance gets both
        // the field assignment and the debounced listener.
        View view = (View) finder.findRequiredView(source, R.id.iv_exit, "field 'ivExit' and method 'onClick'");
        target.ivExit = (ImageView) finder.castView(view, R.id.iv_exit, "field 'ivExit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The two text fields get no listeners; the target only reads their text.
        target.edPhone = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.ed_phone, "field 'edPhone'"), R.id.ed_phone, "field 'edPhone'");
        target.edCode = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.ed_code, "field 'edCode'"), R.id.ed_code, "field 'edCode'");
        view = (View) finder.findRequiredView(source, R.id.bt_code, "field 'btCode' and method 'onClick'");
        target.btCode = (AnimationButton) finder.castView(view, R.id.bt_code, "field 'btCode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // All three listeners call the same onClick, which the target tells apart by view id.
        view = (View) finder.findRequiredView(source, R.id.bt_yes, "field 'btYes' and method 'onClick'");
        target.btYes = (AnimationButton) finder.castView(view, R.id.bt_yes, "field 'btYes'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // After unbind the target's fields are null and must not be read.
        target.ivExit = null;
        target.edPhone = null;
        target.edCode = null;
        target.btCode = null;
        target.btYes = null;
    }
}
