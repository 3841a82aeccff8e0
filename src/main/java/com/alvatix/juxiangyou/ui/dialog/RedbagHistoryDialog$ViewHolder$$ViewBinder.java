/*
 * Fills a RedbagHistoryDialog.ViewHolder's two text fields from a row view in bind, and nulls both
 * again in unbind. Each lookup fails with the quoted description if the id is missing from the row
 * or the view cannot be cast to the field's type.
 */
package com.alvatix.juxiangyou.ui.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.alvatix.juxiangyou.R;

public class RedbagHistoryDialog$ViewHolder$$ViewBinder<T extends com.alvatix.juxiangyou.ui.dialog.RedbagHistoryDialog.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvDate, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tvDate, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tvReward, "field 'tvReward'");
    target.tvReward = finder.castView(view, R.id.tvReward, "field 'tvReward'");
  }

  @Override public void unbind(T target) {
    target.tvDate = null;
    target.tvReward = null;
  }
}
