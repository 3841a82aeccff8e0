/*
 * Binds ForgetStep1's phone, two password and verify-code fields, plus its get-code text and OK
 * button, all by required ids. Both tappable views are routed to the step's single onClick. unbind
 * clears the six fields.
 */
package com.alvatix.juxiangyou.ui.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvatix.juxiangyou.R;

public class ForgetStep1$$ViewBinder<T extends ForgetStep1> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_phone, "field 'mEtPhone'");
        target.mEtPhone = finder.castView(view, R.id.et_phone, "field 'mEtPhone'");
        view = finder.findRequiredView(source, R.id.et_new_pwd1, "field 'mEtPwd1'");
        target.mEtPwd1 = finder.castView(view, R.id.et_new_pwd1, "field 'mEtPwd1'");
        view = finder.findRequiredView(source, R.id.et_new_pwd2, "field 'mEtPwd2'");
        target.mEtPwd2 = finder.castView(view, R.id.et_new_pwd2, "field 'mEtPwd2'");
        view = finder.findRequiredView(source, R.id.et_verify, "field 'mEtVerify'");
        target.mEtVerify = finder.castView(view, R.id.et_verify, "field 'mEtVerify'");
        // This view is bound to a field and also given a click listener, so its lookup description
        // names both, and an error message names both uses.
        view = finder.findRequiredView(source, R.id.tv_getcode, "field 'mTvGetcode' and method 'onClick'");
        target.mTvGetcode = finder.castView(view, R.id.tv_getcode, "field 'mTvGetcode'");
        // ButterKnife's debouncing listener ignores further taps until the current one has been
        // handled, so a quick double tap sends only one code request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'onClick'");
        target.mBtnOk = finder.castView(view, R.id.btn_ok, "field 'mBtnOk'");
        // The OK button shares the same onClick as the get-code view; onClick tells them apart by
        // view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the click listeners set in bind remain on the
        // views.
        target.mEtPhone = null;
        target.mEtPwd1 = null;
        target.mEtPwd2 = null;
        target.mEtVerify = null;
        target.mTvGetcode = null;
        target.mBtnOk = null;
    }
}
