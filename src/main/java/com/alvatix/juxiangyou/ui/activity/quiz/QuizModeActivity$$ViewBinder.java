/*
 * Binds the four view fields of QuizModeActivity (header bar, empty-list text, swipe list and
 * pull-to-refresh frame) to their layout ids and clears them again. bind looks each view up as
 * required and casts it to the field's declared type. unbind sets every field to null so the
 * activity no longer holds its views.
 */
package com.alvatix.juxiangyou.ui.activity.quiz;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.alvatix.juxiangyou.R;

public class QuizModeActivity$$ViewBinder<T extends com.alvatix.juxiangyou.ui.activity.quiz.QuizModeActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.headbar, "field 'head'");
    target.head = finder.castView(view, R.id.headbar, "field 'head'");
    view = finder.findRequiredView(source, R.id.tv_noitem, "field 'tvNoitem'");
    target.tvNoitem = finder.castView(view, R.id.tv_noitem, "field 'tvNoitem'");
    view = finder.findRequiredView(source, R.id.swipe_list_view, "field 'lv'");
    target.lv = finder.castView(view, R.id.swipe_list_view, "field 'lv'");
    view = finder.findRequiredView(source, R.id.ptr_root, "field 'ptr'");
    target.ptr = finder.castView(view, R.id.ptr_root, "field 'ptr'");
  }

  @Override
  public void unbind(T target) {
    target.head = null;
    target.tvNoitem = null;
    target.lv = null;
    target.ptr = null;
  }
}
