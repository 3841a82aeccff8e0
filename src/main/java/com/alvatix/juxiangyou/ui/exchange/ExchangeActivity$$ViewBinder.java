/*
 * Binds ExchangeActivity's two balance views, its head bar and four option rows from the source
 * view; findRequiredView fails if any id is missing. The four option rows also get debouncing
 * click listeners that all forward to the activity's single onClick, which switches on the view
 * id. unbind sets every bound field back to null.
 */
package com.alvatix.juxiangyou.ui.exchange;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvatix.juxiangyou.R;

public class ExchangeActivity$$ViewBinder<T extends ExchangeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_u, "field 'tv_u'");
    target.tv_u = finder.castView(view, R.id.tv_u, "field 'tv_u'");
    view = finder.findRequiredView(source, R.id.tv_d, "field 'tv_d'");
    target.tv_d = finder.castView(view, R.id.tv_d, "field 'tv_d'");
    view = finder.findRequiredView(source, R.id.headbar, "field 'vHeadBar'");
    target.vHeadBar = finder.castView(view, R.id.headbar, "field 'vHeadBar'");
    // Each option row is both a field and a click target, so the same view is cast into rlOptN and
    // then given a listener. The description string names both uses for the error message.
    view = finder.findRequiredView(source, R.id.include_opt1, "field 'rlOpt1' and method 'onClick'");
    target.rlOpt1 = finder.castView(view, R.id.include_opt1, "field 'rlOpt1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.include_opt2, "field 'rlOpt2' and method 'onClick'");
    target.rlOpt2 = finder.castView(view, R.id.include_opt2, "field 'rlOpt2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.include_opt3, "field 'rlOpt3' and method 'onClick'");
    target.rlOpt3 = finder.castView(view, R.id.include_opt3, "field 'rlOpt3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.include_opt4, "field 'rlOpt4' and method 'onClick'");
    target.rlOpt4 = finder.castView(view, R.id.include_opt4, "field 'rlOpt4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Drops the activity's references to the bound views; the click listeners set in bind stay on
   * those views.
   */
  @Override public void unbind(T target) {
    target.tv_u = null;
    target.tv_d = null;
    target.vHeadBar = null;
    target.rlOpt1 = null;
    target.rlOpt2 = null;
    target.rlOpt3 = null;
    target.rlOpt4 = null;
  }
}
