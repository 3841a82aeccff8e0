/*
 * Binds the ranking screen's five views into the fragment's fields by id: the list, the
 * pull-to-refresh frame, the date-tab grid, its horizontal scroller and the empty-data image.
 * unbind nulls the same fields.
 */
package com.alvatix.juxiangyou.ui.redpackettop;

import android.view.View;

import butterknife.ButterKnife;

import com.alvatix.juxiangyou.R;

public class PromotersTopFragment$$ViewBinder<T extends com.alvatix.juxiangyou.ui.redpackettop.PromotersTopFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if an id is missing from the inflated layout, and the quoted field
    // name appears in its message.
    view = finder.findRequiredView(source, R.id.jazzyListView, "field 'vListView'");
    target.vListView = finder.castView(view, R.id.jazzyListView, "field 'vListView'");
    view = finder.findRequiredView(source, R.id.ptrClassicFrameLayout, "field 'vPtrClassicFrameLayout'");
    target.vPtrClassicFrameLayout = finder.castView(view, R.id.ptrClassicFrameLayout, "field 'vPtrClassicFrameLayout'");
    view = finder.findRequiredView(source, R.id.grid, "field 'vGridView'");
    target.vGridView = finder.castView(view, R.id.grid, "field 'vGridView'");
    view = finder.findRequiredView(source, R.id.horizontalScrollView, "field 'vHorizontalScrollView'");
    target.vHorizontalScrollView = finder.castView(view, R.id.horizontalScrollView, "field 'vHorizontalScrollView'");
    view = finder.findRequiredView(source, R.id.iv_data_null, "field 'iv_data_null'");
    target.iv_data_null = finder.castView(view, R.id.iv_data_null, "field 'iv_data_null'");
  }

  /**
   * Clears all five view references so the fragment keeps none after unbinding.
   */
  @Override public void unbind(T target) {
    target.vListView = null;
    target.vPtrClassicFrameLayout = null;
    target.vGridView = null;
    target.vHorizontalScrollView = null;
    target.iv_data_null = null;
  }
}
