/*
 * Connects the share activity to its layout: bind looks up each required view by id, casts it into
 * the matching field of the target, and sends clicks on the share button to the target's onClick;
 * unbind clears those fields. Nothing else in the activity sets these fields, so its code that
 * touches views relies on bind having run first.
 */
package com.alvatix.juxiangyou.ui.money.share;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ui.view.HeadBar;

public class MoneyTaskShareActivity$$ViewBinder<T extends com.alvatix.juxiangyou.ui.money.share.MoneyTaskShareActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails if an id is absent from the layout, so each of these ids must exist in
   * the inflated view tree.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.headbar, "field 'vHeadBar'");
    target.vHeadBar = finder.castView(view, R.id.headbar, "field 'vHeadBar'");
    view = finder.findRequiredView(source, R.id.tv_result1, "field 'tvResult1'");
    target.tvResult1 = finder.castView(view, R.id.tv_result1, "field 'tvResult1'");
    view = finder.findRequiredView(source, R.id.tv_result2, "field 'tvResult2'");
    target.tvResult2 = finder.castView(view, R.id.tv_result2, "field 'tvResult2'");
    view = finder.findRequiredView(source, R.id.webview, "");
    target.webview = finder.castView(view, R.id.webview, "");
    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = finder.castView(view, R.id.layout, "field 'layout'");
    view = finder.findRequiredView(source, R.id.bt_dispose, "field 'btnShare' and method 'onClick'");
    target.btnShare = finder.castView(view, R.id.bt_dispose, "field 'btnShare'");
    // DebouncingOnClickListener drops repeated taps that arrive before the previous one finishes,
    // so a double tap opens one share dialog, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Nulling the fields lets the views be released; the activity must not touch them after this.
   */
  @Override public void unbind(T target) {
    target.vHeadBar = null;
    target.tvResult1 = null;
    target.tvResult2 = null;
    target.webview = null;
    target.layout = null;
    target.btnShare = null;
  }
}
