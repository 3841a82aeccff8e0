/*
 * Connects WXCopyDialog's R.id.tv_ok view to its onClick(View) and passes the clicked view
 * through, so the dialog can switch on its id. unbind has nothing to clear because no field is
 * bound.
 */
package com.alvatix.juxiangyou.ui.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvatix.juxiangyou.R;

public class WXCopyDialog$$ViewBinder<T extends com.alvatix.juxiangyou.ui.dialog.WXCopyDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_ok, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
  }
}
