/*
 * Butter Knife binder that finds the required list view by id, casts it into the fragment's
 * vListView field, and clears that field again on unbind.
 */
package com.alvatix.juxiangyou.ui.money.task;

import butterknife.ButterKnife;

import com.alvatix.juxiangyou.R;

public class MoneyTaskFragment$$ViewBinder<T extends com.alvatix.juxiangyou.ui.money.task.MoneyTaskFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.vListView = finder.castView(finder.findRequiredView(source, R.id.jazzyListView, "field 'vListView'"), R.id.jazzyListView, "field 'vListView'");
  }

  @Override public void unbind(T target) {
    target.vListView = null;
  }
}
