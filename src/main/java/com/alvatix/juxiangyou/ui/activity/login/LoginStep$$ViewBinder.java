/*
 * Wires LoginStep to its views: the account and password fields are looked up as required views
 * and cast to their field types. The login button, WeChat icon and forgot-password link each get a
 * listener that forwards the click to LoginStep.onClick. unbind clears only the two fields, and
 * the listeners stay set on the views.
 */
package com.alvatix.juxiangyou.ui.activity.login;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvatix.juxiangyou.R;

public class LoginStep$$ViewBinder<T extends LoginStep> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_account, "field 'mEtAccount'");
    target.mEtAccount = finder.castView(view, R.id.et_account, "field 'mEtAccount'");
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'mEtPwd'");
    target.mEtPwd = finder.castView(view, R.id.et_pwd, "field 'mEtPwd'");
    view = finder.findRequiredView(source, R.id.btn_login, "method 'onClick'");
    // ButterKnife's DebouncingOnClickListener filters rapid repeat clicks before doClick passes
    // them on to onClick's own time check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_login_wx, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_forget, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mEtAccount = null;
    target.mEtPwd = null;
  }
}
