/*
 * Connects the red-bag dialog's content text and its two animated buttons to tvContent, btnCancel
 * and btnShare, failing with the quoted description if a view is missing or of the wrong type.
 */
package com.alvatix.juxiangyou.ui.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvatix.juxiangyou.R;

public class RedBagDialog$$ViewBinder<T extends RedBagDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvContent, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tvContent, "field 'tvContent'");
    // Both buttons get debounced click wrappers that forward to the dialog's onClick, which tells
    // them apart by view id.
    view = finder.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'onClick'");
    target.btnCancel = finder.castView(view, R.id.btnCancel, "field 'btnCancel'");
    ((android.view.View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnShare, "field 'btnShare' and method 'onClick'");
    target.btnShare = finder.castView(view, R.id.btnShare, "field 'btnShare'");
    ((android.view.View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    // Called through the dialog's dismiss; it clears the three fields, while the click listeners
    // stay on the views.
    target.tvContent = null;
    target.btnCancel = null;
    target.btnShare = null;
  }
}
