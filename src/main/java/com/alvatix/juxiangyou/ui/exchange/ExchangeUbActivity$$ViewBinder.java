/*
 * Connects the views of an ExchangeUbActivity to its fields and its click handler, in
 * ButterKnife's generated binder form. bind looks up each id in the given source as a required
 * view and casts it into the matching field. It also gives the exchange button a listener that
 * forwards to the activity's onClick. unbind clears the same five fields, so the activity no
 * longer holds those views after teardown.
 */
package com.alvatix.juxiangyou.ui.exchange;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ui.view.AnimationButton;
import com.alvatix.juxiangyou.ui.view.HeadBar;
import com.alvatix.juxiangyou.ui.view.RiseNumberTextView;

public class ExchangeUbActivity$$ViewBinder<T extends ExchangeUbActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bt_dispose, "field 'btDispose' and method 'onClick'");
    target.btDispose = finder.castView(view, R.id.bt_dispose, "field 'btDispose'");
    // The debouncing wrapper ignores a click that follows too closely on an earlier one, so a
    // quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.headbar, "field 'vHeadBar'");
    target.vHeadBar = finder.castView(view, R.id.headbar, "field 'vHeadBar'");
    view = finder.findRequiredView(source, R.id.grid, "field 'vGridView'");
    target.vGridView = finder.castView(view, R.id.grid, "field 'vGridView'");
    view = finder.findRequiredView(source, R.id.tv_left, "field 'tv_left'");
    target.tv_left = finder.castView(view, R.id.tv_left, "field 'tv_left'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
    target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
  }

  @Override public void unbind(T target) {
    target.btDispose = null;
    target.vHeadBar = null;
    target.vGridView = null;
    target.tv_left = null;
    target.tv_right = null;
  }
}
