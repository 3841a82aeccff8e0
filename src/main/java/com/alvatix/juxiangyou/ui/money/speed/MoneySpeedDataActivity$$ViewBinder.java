/*
 * Binds the views of MoneySpeedDataActivity's layout to its fields and routes clicks on three of
 * them to its onClick. bind looks up each view by ID in source, casts it to the field's type and
 * assigns it to target. It must run after the layout is set and before any bound field is read.
 * unbind clears the same fields so the activity no longer holds its views.
 */
package com.alvatix.juxiangyou.ui.money.speed;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvatix.juxiangyou.R;

public class MoneySpeedDataActivity$$ViewBinder<T extends com.alvatix.juxiangyou.ui.money.speed.MoneySpeedDataActivity>
        implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the given description string if an ID is not in source, so every
   * view listed here must exist in the layout. One local view variable is reused for each lookup.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.headbar, "field 'vHeadBar'");
    target.vHeadBar = finder.castView(view, R.id.headbar, "field 'vHeadBar'");
    view = finder.findRequiredView(source, R.id.listview, "field 'vListView'");
    target.vListView = finder.castView(view, R.id.listview, "field 'vListView'");
    // This view is both a field and a click target, so the listener below is attached to the same
    // instance that was just assigned.
    view = finder.findRequiredView(source, R.id.vDownloadProgressBar, "field 'vDownloadProgressBar' and method 'onClick'");
    target.vDownloadProgressBar = finder.castView(view, R.id.vDownloadProgressBar, "field 'vDownloadProgressBar'");
    // The anonymous listener captures the final target, so clicks go to whichever activity was
    // bound. DebouncingOnClickListener drops rapid repeat clicks before doClick runs. The
    // activity's onClick applies its own fast-click guard on top of this.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.iv_icon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_msg, "field 'tvMsg'");
    target.tvMsg = finder.castView(view, R.id.tv_msg, "field 'tvMsg'");
    view = finder.findRequiredView(source, R.id.tv_describe, "field 'tvDescribe'");
    target.tvDescribe = finder.castView(view, R.id.tv_describe, "field 'tvDescribe'");
    view = finder.findRequiredView(source, R.id.adv_pager, "field 'vViewPager'");
    target.vViewPager = finder.castView(view, R.id.adv_pager, "field 'vViewPager'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.pb_download, "field 'pbDownload'");
    target.pbDownload = finder.castView(view, R.id.pb_download, "field 'pbDownload'");
    view = finder.findRequiredView(source, R.id.fl_download, "field 'fl_download' and method 'onClick'");
    target.fl_download = finder.castView(view, R.id.fl_download, "field 'fl_download'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_download, "field 'tv_download'");
    target.tv_download = finder.castView(view, R.id.tv_download, "field 'tv_download'");
    view = finder.findRequiredView(source, R.id.ll_submit, "field 'llSubmit'");
    target.llSubmit = finder.castView(view, R.id.ll_submit, "field 'llSubmit'");
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit'");
    target.tvSubmit = finder.castView(view, R.id.tv_submit, "field 'tvSubmit'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Nulls exactly the fields assigned in bind. Click listeners stay on the views, but the views
   * are no longer reachable through the target.
   */
  @Override
  public void unbind(T target) {
    target.vHeadBar = null;
    target.vListView = null;
    target.vDownloadProgressBar = null;
    target.ivIcon = null;
    target.tvName = null;
    target.tvMsg = null;
    target.tvDescribe = null;
    target.vViewPager = null;
    target.indicator = null;
    target.pbDownload = null;
    target.fl_download = null;
    target.tv_download = null;
    target.llSubmit = null;
    target.tvSubmit = null;
    target.btnSubmit = null;
  }
}
