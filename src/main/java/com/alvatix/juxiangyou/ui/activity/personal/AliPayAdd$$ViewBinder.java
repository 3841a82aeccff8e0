/*
 * Connects an AliPayAdd to its layout for ButterKnife: bind looks up the account field, the name
 * field and the confirm button by id in source, casts each one and stores it on target, and routes
 * confirm-button clicks to target.onClick through a debouncing listener; unbind clears the same
 * three fields.
 */
package com.alvatix.juxiangyou.ui.activity.personal;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvatix.juxiangyou.R;

public class AliPayAdd$$ViewBinder<T extends com.alvatix.juxiangyou.ui.activity.personal.AliPayAdd>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_account, "field 'mEtAccount'");
        target.mEtAccount = finder.castView(view, R.id.et_account, "field 'mEtAccount'");
        view = finder.findRequiredView(source, R.id.et_name, "field 'mEtName'");
        target.mEtName = finder.castView(view, R.id.et_name, "field 'mEtName'");
        // The button lookup also wires the click handler, so its description names both the field
        // and the method.
        view = finder.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'onClick'");
        target.mBtnOk = finder.castView(view, R.id.btn_ok, "field 'mBtnOk'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mEtAccount = null;
        target.mEtName = null;
        target.mBtnOk = null;
    }
}
