/*
 * Connects BindPhoneActivity's five view fields to views found by ID in source, and routes clicks
 * on the get-code view and the confirm button to the activity's onClick. Every lookup is required,
 * so a layout missing any of these IDs makes bind fail.
 */
package com.alvatix.juxiangyou.ui.activity.personal;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvatix.juxiangyou.R;

public class BindPhoneActivity$$ViewBinder<T extends BindPhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.headbar, "field 'head'");
    target.head = finder.castView(view, R.id.headbar, "field 'head'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'mEtPhone'");
    target.mEtPhone = finder.castView(view, R.id.et_phone, "field 'mEtPhone'");
    view = finder.findRequiredView(source, R.id.et_verify, "field 'mEtVerify'");
    target.mEtVerify = finder.castView(view, R.id.et_verify, "field 'mEtVerify'");
    view = finder.findRequiredView(source, R.id.tv_getcode, "field 'mTvGetcode' and method 'onClick'");
    target.mTvGetcode = finder.castView(view, R.id.tv_getcode, "field 'mTvGetcode'");
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    // Nulling the fields drops the activity's references to its views.
    target.head = null;
    target.mEtPhone = null;
    target.mEtVerify = null;
    target.mTvGetcode = null;
    target.mBtnOk = null;
  }
}
