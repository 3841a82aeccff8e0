/*
 * Binds ShareDialog's btnCancel field to the R.id.btn_cancel view. It fails with the quoted
 * description if that view is missing or cannot be cast, and it nulls the field on unbind.
 */
package com.alvatix.juxiangyou.ui.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.alvatix.juxiangyou.R;

public class ShareDialog$$ViewBinder<T extends com.alvatix.juxiangyou.ui.dialog.ShareDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
    target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
  }

  @Override public void unbind(T target) {
    target.btnCancel = null;
  }
}
