/*
 * Looks up every view the AlertDialog layout must contain, casts it to the type of the matching
 * field on the target and stores it there. bind runs once after the content view is set, and
 * unbind clears the same thirteen fields. The OK and cancel views also get click handlers that
 * forward to the target's onClick, which tells the two buttons apart by view id.
 */
package com.alvatix.juxiangyou.ui.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvatix.juxiangyou.R;

public class AlertDialog$$ViewBinder<T extends AlertDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the quoted description if the source has no view with this id, and
    // castView fails the same way if the view is not of the field's type, so a layout lacking any
    // of these views breaks binding at once.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.ivType, "field 'mIvType'");
    target.mIvType = finder.castView(view, R.id.ivType, "field 'mIvType'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tv_set, "field 'tvSet'");
    target.tvSet = finder.castView(view, R.id.tv_set, "field 'tvSet'");
    view = finder.findRequiredView(source, R.id.iv_content, "field 'iv_content'");
    target.iv_content = finder.castView(view, R.id.iv_content, "field 'iv_content'");
    view = finder.findRequiredView(source, R.id.layout_content, "field 'layout_content'");
    target.layout_content = finder.castView(view, R.id.layout_content, "field 'layout_content'");
    view = finder.findRequiredView(source, R.id.et_input, "field 'etInput'");
    target.etInput = finder.castView(view, R.id.et_input, "field 'etInput'");
    // This view is both a field and a click source; its listener is a debounced wrapper, so taps
    // arriving in quick succession are collapsed before they reach onClick.
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
    ((android.view.View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.view_wire, "field 'viewWire'");
    // The divider field is a plain View, so the found view is stored without a cast.
    target.viewWire = view;
    view = finder.findRequiredView(source, R.id.tv_ok, "field 'tvOK' and method 'onClick'");
    target.tvOK = finder.castView(view, R.id.tv_ok, "field 'tvOK'");
    ((android.view.View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_bg, "field 'llBg'");
    target.llBg = finder.castView(view, R.id.ll_bg, "field 'llBg'");
    view = finder.findRequiredView(source, R.id.progressWheel, "field 'progressWheel'");
    target.progressWheel = finder.castView(view, R.id.progressWheel, "field 'progressWheel'");
    view = finder.findRequiredView(source, R.id.View_tool, "field 'View_tool'");
    target.View_tool = view;
  }

  @Override public void unbind(T target) {
    // unbind only nulls the fields; the click listeners set in bind stay on the views.
    target.tvTitle = null;
    target.mIvType = null;
    target.tvContent = null;
    target.tvSet = null;
    target.iv_content = null;
    target.layout_content = null;
    target.etInput = null;
    target.tvCancel = null;
    target.viewWire = null;
    target.tvOK = null;
    target.llBg = null;
    target.progressWheel = null;
    target.View_tool = null;
  }
}
