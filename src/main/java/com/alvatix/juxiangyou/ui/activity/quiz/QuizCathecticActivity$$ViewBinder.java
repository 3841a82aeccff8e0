/*
 * Binds the views of a QuizCathecticActivity layout to that activity's fields and wires two
 * buttons' clicks to its onClick. bind looks up each view by id in the source, casts it to the
 * field's type and stores it on the target. unbind later clears those same fields. Each lookup's
 * description string names the field or method, so a missing or wrongly typed view produces an
 * error that points at the right member.
 */
package com.alvatix.juxiangyou.ui.activity.quiz;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvatix.juxiangyou.R;

/**
 * ButterKnife calls bind when the activity binds its views and unbind when it releases them, so
 * every field assigned in bind must also be reset in unbind.
 */
public class QuizCathecticActivity$$ViewBinder<T extends com.alvatix.juxiangyou.ui.activity.quiz.QuizCathecticActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, because each view only needs to live long enough to be
    // cast into its field or given a listener.
    View view;
    // findRequiredView fails with an error carrying this description when the layout lacks the id,
    // so a renamed id shows up at bind time, not as a later null field.
    view = finder.findRequiredView(source, R.id.headbar, "field 'head'");
    target.head = finder.castView(view, R.id.headbar, "field 'head'");
    view = finder.findRequiredView(source, R.id.tv_title_quiz, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title_quiz, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_ucoin, "field 'tvCoin'");
    target.tvCoin = finder.castView(view, R.id.tv_ucoin, "field 'tvCoin'");
    view = finder.findRequiredView(source, R.id.tv_current_total, "field 'tvCurrentTotal'");
    target.tvCurrentTotal = finder.castView(view, R.id.tv_current_total, "field 'tvCurrentTotal'");
    view = finder.findRequiredView(source, R.id.tv_last_total, "field 'tvLastTotal'");
    target.tvLastTotal = finder.castView(view, R.id.tv_last_total, "field 'tvLastTotal'");
    view = finder.findRequiredView(source, R.id.tv_last_number, "field 'tvLastNumber'");
    target.tvLastNumber = finder.castView(view, R.id.tv_last_number, "field 'tvLastNumber'");
    view = finder.findRequiredView(source, R.id.tv_current_people, "field 'tvCurrentPeople'");
    target.tvCurrentPeople = finder.castView(view, R.id.tv_current_people, "field 'tvCurrentPeople'");
    view = finder.findRequiredView(source, R.id.ll_value28, "field 'll28'");
    target.ll28 = finder.castView(view, R.id.ll_value28, "field 'll28'");
    view = finder.findRequiredView(source, R.id.tv_cost, "field 'tvCost'");
    target.tvCost = finder.castView(view, R.id.tv_cost, "field 'tvCost'");
    view = finder.findRequiredView(source, R.id.rl_menu, "field 'rlMenu'");
    target.rlMenu = finder.castView(view, R.id.rl_menu, "field 'rlMenu'");
    view = finder.findRequiredView(source, R.id.dl, "field 'dl'");
    target.dl = finder.castView(view, R.id.dl, "field 'dl'");
    view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
    target.mRv = finder.castView(view, R.id.rv, "field 'mRv'");
    view = finder.findRequiredView(source, R.id.rvMenu, "field 'mRvMenu'");
    target.mRvMenu = finder.castView(view, R.id.rvMenu, "field 'mRvMenu'");
    // This id feeds both a field and a click handler, so its description names both members for
    // the error message.
    view = finder.findRequiredView(source, R.id.btn_choose_custom, "field 'btnCustom' and method 'onClick'");
    target.btnCustom = finder.castView(view, R.id.btn_choose_custom, "field 'btnCustom'");
    // The debouncing listener filters out rapid repeat clicks before forwarding the view to the
    // activity's onClick, which tells the buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The save button has no field; it is looked up only to attach the same click forwarding.
    view = finder.findRequiredView(source, R.id.btn_choose_save, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Resets exactly the 14 fields set in bind, so the activity keeps no references to the views;
   * the save button needs nothing because it was never stored.
   */
  @Override
  public void unbind(T target) {
    target.head = null;
    target.tvTitle = null;
    target.tvCoin = null;
    target.tvCurrentTotal = null;
    target.tvLastTotal = null;
    target.tvLastNumber = null;
    target.tvCurrentPeople = null;
    target.ll28 = null;
    target.tvCost = null;
    target.rlMenu = null;
    target.dl = null;
    target.mRv = null;
    target.mRvMenu = null;
    target.btnCustom = null;
  }
}
