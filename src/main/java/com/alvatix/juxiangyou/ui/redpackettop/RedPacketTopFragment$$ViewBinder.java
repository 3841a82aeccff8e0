/*
 * Copies the fragment's list, pull-to-refresh container, date grid, horizontal scroller and
 * empty-state image from the inflated view into its fields, casting each one to its field type.
 * unbind clears all five fields.
 */
package com.alvatix.juxiangyou.ui.redpackettop;

import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.alvatix.juxiangyou.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class RedPacketTopFragment$$ViewBinder<T extends  RedPacketTopFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The jazzyListView id is cast to a plain ListView, so the layout view must be a ListView or a
    // subclass of it.
    view = finder.findRequiredView(source, R.id.jazzyListView, "field 'vListView'");
            target.vListView = (ListView) finder.castView(view, R.id.jazzyListView,

        "field 'vListView'"            );
    // Holds the ranking list. Pull-to-refresh and date taps both run through this container.
    view = finder.findRequiredView(source, R.id.ptrClassicFrameLayout, "field 'vPtrClassicFrameLayout'");
            target.vPtrClassicFrameLayout = (PtrClassicFrameLayout) finder.castView(view, R.id.ptrClassicFrameLayout,

        "field 'vPtrClassicFrameLayout'"            );
    // The grid lives inside the horizontal scroller bound below. The fragment sizes it to hold all
    // date cells in one row.
    view = finder.findRequiredView(source, R.id.grid, "field 'vGridView'");
            target.vGridView = (GridView) finder.castView(view, R.id.grid,

        "field 'vGridView'"            );
    view = finder.findRequiredView(source, R.id.horizontalScrollView, "field 'vHorizontalScrollView'");
            target.vHorizontalScrollView = (HorizontalScrollView) finder.castView(view, R.id.horizontalScrollView,

        "field 'vHorizontalScrollView'"            );
    // Shown over the list when the selected day has no ranking or has finished.
    view = finder.findRequiredView(source, R.id.iv_data_null, "field 'iv_data_null'");
            target.iv_data_null = (ImageView) finder.castView(view, R.id.iv_data_null,

        "field 'iv_data_null'"            );
  }

  @Override
  public void unbind(T target) {
    // Clearing every bound field lets the views be released after the fragment's view is
    // destroyed.
    target.vListView = null;
    target.vPtrClassicFrameLayout = null;
    target.vGridView = null;
    target.vHorizontalScrollView = null;
    target.iv_data_null = null;
  }
}
