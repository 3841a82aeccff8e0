/*
 * Binds InfoActivity's head bar, zoomable image view and confirm button, and sends the button's
 * clicks to onClick through a debouncing listener. tvOK is both a bound field and a click source,
 * so its lookup names both uses in the error text.
 */
package com.alvatix.juxiangyou.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ui.view.HeadBar;

public class InfoActivity$$ViewBinder<T extends InfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.headbar, "field 'headbar'");
    target.headbar = finder.castView(view, R.id.headbar, "field 'headbar'");
    view = finder.findRequiredView(source, R.id.scaleImageView, "field 'scaleImageView'");
    target.scaleImageView = finder.castView(view, R.id.scaleImageView, "field 'scaleImageView'");
    view = finder.findRequiredView(source, R.id.tv_ok, "field 'tvOK' and method 'onClick'");
    target.tvOK = finder.castView(view, R.id.tv_ok, "field 'tvOK'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
  }

  @Override public void unbind(T target) {
    target.headbar = null;
    target.scaleImageView = null;
    target.tvOK = null;
  }
}
