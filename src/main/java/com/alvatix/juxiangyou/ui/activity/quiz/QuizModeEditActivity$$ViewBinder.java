/*
 * Binds the nine view fields of QuizModeEditActivity, from the header bar and name input to the
 * drawer layout and both recycler grids, to their layout ids. bind looks up each view with
 * findRequiredView, which fails when an id is missing, then castView converts it to the field's
 * declared type; the quoted text names the field in such a failure. unbind nulls all nine fields
 * so the activity stops referring to its views.
 */
package com.alvatix.juxiangyou.ui.activity.quiz;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.alvatix.juxiangyou.R;

public class QuizModeEditActivity$$ViewBinder<T extends com.alvatix.juxiangyou.ui.activity.quiz.QuizModeEditActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.headbar, "field 'head'");
    target.head = finder.castView(view, R.id.headbar, "field 'head'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.tv_total, "field 'tvTotal'");
    target.tvTotal = finder.castView(view, R.id.tv_total, "field 'tvTotal'");
    view = finder.findRequiredView(source, R.id.ll_value28, "field 'll28'");
    target.ll28 = finder.castView(view, R.id.ll_value28, "field 'll28'");
    view = finder.findRequiredView(source, R.id.ll_menu_button, "field 'llMenuBtn'");
    target.llMenuBtn = finder.castView(view, R.id.ll_menu_button, "field 'llMenuBtn'");
    view = finder.findRequiredView(source, R.id.rl_menu, "field 'rlMenu'");
    target.rlMenu = finder.castView(view, R.id.rl_menu, "field 'rlMenu'");
    view = finder.findRequiredView(source, R.id.dl, "field 'dl'");
    // dl must be a DrawerLayout, since the activity locks, opens and closes the right-hand drawer
    // through it.
    target.dl = finder.castView(view, R.id.dl, "field 'dl'");
    view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
    target.mRv = finder.castView(view, R.id.rv, "field 'mRv'");
    view = finder.findRequiredView(source, R.id.rvMenu, "field 'mRvMenu'");
    target.mRvMenu = finder.castView(view, R.id.rvMenu, "field 'mRvMenu'");
  }

  @Override
  public void unbind(T target) {
    target.head = null;
    target.etName = null;
    target.tvTotal = null;
    target.ll28 = null;
    target.llMenuBtn = null;
    target.rlMenu = null;
    target.dl = null;
    target.mRv = null;
    target.mRvMenu = null;
  }
}
