/*
 * Wires a RedbagHistoryDialog to its layout. bind finds the list view in source and stores it in
 * target.rv, and it sends clicks on the close button to target.onClick(). unbind clears rv again.
 */
package com.alvatix.juxiangyou.ui.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvatix.juxiangyou.R;

public class RedbagHistoryDialog$$ViewBinder<T extends com.alvatix.juxiangyou.ui.dialog.RedbagHistoryDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
    view = finder.findRequiredView(source, R.id.ivClose, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick();
        }
      });
  }

  /**
   * Only rv is reset here. The click listener stays attached to the close button view.
   */
  @Override public void unbind(T target) {
    target.rv = null;
  }
}
