/*
 * Copies the activity's header bar, pull-to-refresh frame and list out of the inflated layout into
 * its fields, and clears them on unbind. bind looks up each id, casts the view to the field's type
 * and assigns it. unbind nulls the same three fields, so the activity drops its view references.
 */
package com.alvatix.juxiangyou.ui.game;

import android.view.View;

import butterknife.ButterKnife;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ui.view.HeadBar;
import com.twotoasters.jazzylistview.JazzyListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class QuickTaskActivity$$ViewBinder<T extends QuickTaskActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is used in the error raised when the id is not found in the layout.
    view = finder.findRequiredView(source, R.id.headbar, "field 'vHeadBar'");
    target.vHeadBar = finder.castView(view, R.id.headbar, "field 'vHeadBar'");

    view = finder.findRequiredView(source, R.id.ptrClassicFrameLayout, "field 'vPtrClassicFrameLayout'");
    target.vPtrClassicFrameLayout = finder.castView(view, R.id.ptrClassicFrameLayout, "field 'vPtrClassicFrameLayout'");

    view = finder.findRequiredView(source, R.id.jazzyListView, "field 'vListView'");
    target.vListView = finder.castView(view, R.id.jazzyListView, "field 'vListView'");

  }

  @Override
  public void unbind(T target) {
    target.vHeadBar = null;
    target.vPtrClassicFrameLayout = null;
    target.vListView = null;
  }
}
