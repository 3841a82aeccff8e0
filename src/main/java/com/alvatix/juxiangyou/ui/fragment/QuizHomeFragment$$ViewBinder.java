/*
 * Butter Knife binder for QuizHomeFragment: bind finds each view by its id in the source and
 * assigns it to the matching field of the target, and unbind sets the same five fields back to
 * null.
 */
package com.alvatix.juxiangyou.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ui.view.AutoScrollListView;
import com.alvatix.juxiangyou.ui.view.HeadBar;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class QuizHomeFragment$$ViewBinder<T extends QuizHomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is not in the layout,
    // and castView converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.headbar, "field 'mHeadbar'");
    target.mHeadbar = finder.castView(view, R.id.headbar, "field 'mHeadbar'");
    view = finder.findRequiredView(source, R.id.v_pop_location, "field 'mVPopLocation'");
    // The field is a plain View, so no cast is needed.
    target.mVPopLocation = view;
    view = finder.findRequiredView(source, R.id.tv_countdown, "field 'mTvCountdown'");
    target.mTvCountdown = finder.castView(view, R.id.tv_countdown, "field 'mTvCountdown'");
    view = finder.findRequiredView(source, R.id.lv, "field 'mLv'");
    target.mLv = finder.castView(view, R.id.lv, "field 'mLv'");
    view = finder.findRequiredView(source, R.id.ptr_root, "field 'mPtrRoot'");
    target.mPtrRoot = finder.castView(view, R.id.ptr_root, "field 'mPtrRoot'");
  }

  @Override
  public void unbind(T target) {
    // Code that runs after unbind sees null here; the list loader's onFinish tests mLv and
    // mPtrRoot for this.
    target.mHeadbar = null;
    target.mVPopLocation = null;
    target.mTvCountdown = null;
    target.mLv = null;
    target.mPtrRoot = null;
  }
}
