/*
 * Connects SetPasswordActivity's ten view fields to views found by ID in source, and routes clicks
 * on the get-code view and the confirm button to the activity's onClick through debouncing
 * listeners. Every lookup is required, so a layout lacking any of these IDs makes bind fail.
 * unbind nulls every field set here, so the activity holds no view references afterwards.
 */
package com.alvatix.juxiangyou.ui.activity.personal;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvatix.juxiangyou.R;

public class SetPasswordActivity$$ViewBinder<T extends SetPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.headbar, "field 'head'");
    target.head = finder.castView(view, R.id.headbar, "field 'head'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'mEtPhone'");
    target.mEtPhone = finder.castView(view, R.id.et_phone, "field 'mEtPhone'");
    view = finder.findRequiredView(source, R.id.et_verify, "field 'mEtVerify'");
    target.mEtVerify = finder.castView(view, R.id.et_verify, "field 'mEtVerify'");
    // This view is both stored and given a click listener; the description string names both, so a
    // failure message says which use failed.
    view = finder.findRequiredView(source, R.id.tv_getcode, "field 'mTvGetcode' and method 'onClick'");
    target.mTvGetcode = finder.castView(view, R.id.tv_getcode, "field 'mTvGetcode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_pwd_old, "field 'mEtPwdOld'");
    target.mEtPwdOld = finder.castView(view, R.id.et_pwd_old, "field 'mEtPwdOld'");
    view = finder.findRequiredView(source, R.id.et_pwd1, "field 'mEtPwd1'");
    target.mEtPwd1 = finder.castView(view, R.id.et_pwd1, "field 'mEtPwd1'");
    view = finder.findRequiredView(source, R.id.et_pwd2, "field 'mEtPwd2'");
    target.mEtPwd2 = finder.castView(view, R.id.et_pwd2, "field 'mEtPwd2'");
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'onClick'");
    target.mBtnOk = finder.castView(view, R.id.btn_ok, "field 'mBtnOk'");
    // As with the get-code view, a second click that comes before the first is handled is ignored,
    // so one tap submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // initViews changes the visibility of these two views based on the profile's password flag.
    view = finder.findRequiredView(source, R.id.iv_lock2, "field 'ivLock2'");
    target.ivLock2 = finder.castView(view, R.id.iv_lock2, "field 'ivLock2'");
    view = finder.findRequiredView(source, R.id.ll_oldpwd, "field 'mLlOldpwd'");
    target.mLlOldpwd = finder.castView(view, R.id.ll_oldpwd, "field 'mLlOldpwd'");
  }

  @Override
  public void unbind(T target) {
    // Nulling all ten fields releases the activity's hold on its views.
    target.head = null;
    target.mEtPhone = null;
    target.mEtVerify = null;
    target.mTvGetcode = null;
    target.mEtPwdOld = null;
    target.mEtPwd1 = null;
    target.mEtPwd2 = null;
    target.mBtnOk = null;
    target.ivLock2 = null;
    target.mLlOldpwd = null;
  }
}
