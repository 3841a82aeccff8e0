/*
 * Connects the betting history screen's views to its fields. bind finds each of five views by its
 * layout id through the ButterKnife finder and casts it to the field's type. unbind clears the
 * same five fields.
 */
package com.alvatix.juxiangyou.ui.activity.quiz;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ui.view.AutoScrollListView;
import com.alvatix.juxiangyou.ui.view.HeadBar;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class QuizMyActivity$$ViewBinder<T extends QuizMyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.headbar, "field 'mHeadbar'");
    target.mHeadbar = (HeadBar) finder.castView(view, R.id.headbar, "field 'mHeadbar'");
    view = finder.findRequiredView(source, R.id.tv_number, "field 'mTvNumber'");
    target.mTvNumber = (TextView) finder.castView(view, R.id.tv_number, "field 'mTvNumber'");
    view = finder.findRequiredView(source, R.id.tv_percent, "field 'mTvPercent'");
    target.mTvPercent = (TextView) finder.castView(view, R.id.tv_percent, "field 'mTvPercent'");
    view = finder.findRequiredView(source, R.id.lv, "field 'mLv'");
    target.mLv = (AutoScrollListView) finder.castView(view, R.id.lv, "field 'mLv'");
    view = finder.findRequiredView(source, R.id.ptr_root, "field 'mPtrRoot'");
    target.mPtrRoot = (PtrClassicFrameLayout) finder.castView(view, R.id.ptr_root, "field 'mPtrRoot'");
  }

  @Override
  public void unbind(T target) {
    target.mHeadbar = null;
    target.mTvNumber = null;
    target.mTvPercent = null;
    target.mLv = null;
    target.mPtrRoot = null;
  }
}
