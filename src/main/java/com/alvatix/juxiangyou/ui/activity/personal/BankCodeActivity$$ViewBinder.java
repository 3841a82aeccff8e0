/*
 * Binds BankCodeActivity's head bar, get-code text, verification field, old and new password
 * fields, confirm button and old-password row by id from source into target's fields. The get-code
 * text and the confirm button each get a debouncing listener that forwards the clicked view to
 * target.onClick, which tells them apart by id. Every lookup is required, so a layout lacking one
 * of these ids fails at bind time with the description naming the field. unbind nulls all eight
 * fields so target stops holding the views.
 */
package com.alvatix.juxiangyou.ui.activity.personal;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ui.view.HeadBar;

public class BankCodeActivity$$ViewBinder<T extends com.alvatix.juxiangyou.ui.activity.personal.BankCodeActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.headbar, "field 'mHeadbar'");
        target.mHeadbar = finder.<HeadBar>castView(view, R.id.headbar, "field 'mHeadbar'");
        view = finder.findRequiredView(source, R.id.tv_getcode, "field 'mTvGetcode' and method 'onClick'");
        target.mTvGetcode = finder.<TextView>castView(view, R.id.tv_getcode, "field 'mTvGetcode'");
        // Debouncing drops a click that arrives right after another, so a quick double tap on
        // get-code triggers only one request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.et_verify, "field 'mEtVerify'");
        target.mEtVerify = finder.<EditText>castView(view, R.id.et_verify, "field 'mEtVerify'");
        view = finder.findRequiredView(source, R.id.et_old_pwd, "field 'mEtOldPwd'");
        target.mEtOldPwd = finder.<EditText>castView(view, R.id.et_old_pwd, "field 'mEtOldPwd'");
        view = finder.findRequiredView(source, R.id.et_pwd1, "field 'mEtPwd1'");
        target.mEtPwd1 = finder.<EditText>castView(view, R.id.et_pwd1, "field 'mEtPwd1'");
        view = finder.findRequiredView(source, R.id.et_pwd2, "field 'mEtPwd2'");
        target.mEtPwd2 = finder.<EditText>castView(view, R.id.et_pwd2, "field 'mEtPwd2'");
        view = finder.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'onClick'");
        target.mBtnOk = finder.<Button>castView(view, R.id.btn_ok, "field 'mBtnOk'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The old-password row is bound apart from its field so that the activity can hide the
        // whole row.
        view = finder.findRequiredView(source, R.id.rl_oldpwd, "field 'mRlOldpwd'");
        target.mRlOldpwd = finder.<RelativeLayout>castView(view, R.id.rl_oldpwd, "field 'mRlOldpwd'");
    }

    @Override
    public void unbind(T target) {
        target.mHeadbar = null;
        target.mTvGetcode = null;
        target.mEtVerify = null;
        target.mEtOldPwd = null;
        target.mEtPwd1 = null;
        target.mEtPwd2 = null;
        target.mBtnOk = null;
        target.mRlOldpwd = null;
    }
}
