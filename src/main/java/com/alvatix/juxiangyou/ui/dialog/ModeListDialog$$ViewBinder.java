/*
 * Finds the list view by id, casts it into the dialog's lv field, fails with the quoted
 * description if it is absent, and clears the field on unbind.
 */
package com.alvatix.juxiangyou.ui.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.alvatix.juxiangyou.R;

public class ModeListDialog$$ViewBinder<T extends ModeListDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
  }

  @Override public void unbind(T target) {
    target.lv = null;
  }
}
