/*
 * Binds the confirm and cancel text views of the promoters screen to tvOk and tvCancel, failing
 * with the quoted description if either is missing. The screen attaches its own click handling,
 * and unbind nulls both fields.
 */
package com.alvatix.juxiangyou.ui.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.alvatix.juxiangyou.R;

public class PromotersDialog$$ViewBinder<T extends PromotersDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_ok, "field 'tvOk'");
    target.tvOk = finder.castView(view, R.id.tv_ok, "field 'tvOk'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel'");
    target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
  }

  @Override public void unbind(T target) {
    target.tvOk = null;
    target.tvCancel = null;
  }
}
