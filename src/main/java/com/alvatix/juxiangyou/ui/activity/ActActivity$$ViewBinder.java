/*
 * Binds ActActivity's head bar and routes clicks on the four entry rows to its onClick.
 * findRequiredView throws when an id is absent from the layout.
 */
package com.alvatix.juxiangyou.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ui.view.HeadBar;

public class ActActivity$$ViewBinder<T extends ActActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.headbar, "field 'headbar'");
    target.headbar = finder.castView(view, R.id.headbar, "field 'headbar'");
    // ll1 to ll4 each get their own DebouncingOnClickListener, so a second click arriving before
    // the next frame is ignored.
    view = finder.findRequiredView(source, R.id.ll1, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.ll2, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.ll3, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.ll4, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
  }

  /**
   * Only the head bar field is cleared; the click listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.headbar = null;
  }
}
