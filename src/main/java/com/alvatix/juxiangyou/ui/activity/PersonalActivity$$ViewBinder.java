/*
 * Binds the personal-details screen's views to the fields of a PersonalActivity. The bind method
 * looks up each view by id in the given source. It stores the view, cast to the field's type, in
 * the matching field. For the seven option rows and the logout button, it also attaches a click
 * listener that forwards every accepted click to the activity's single onClick(View). The unbind
 * method later sets those fields back to null.
 */
package com.alvatix.juxiangyou.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvatix.juxiangyou.R;

/**
 * The type parameter lets the same binder fill any PersonalActivity subclass, because it only
 * writes fields declared on PersonalActivity.
 */
public class PersonalActivity$$ViewBinder<T extends PersonalActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails at bind time when the id is absent from the source. Its third
    // argument names the field for that error message, so a layout that drops one of these ids
    // breaks on screen creation rather than later on a null field.
    target.head = finder.castView((View) finder.findRequiredView(source, R.id.headbar, "field 'head'"), R.id.headbar, "field 'head'");
    target.ivHead = finder.castView((View) finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'"), R.id.iv_head, "field 'ivHead'");
    target.ivAvatar = finder.castView((View) finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'"), R.id.iv_avatar, "field 'ivAvatar'");
    target.tvNickName = finder.castView((View) finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickName'"), R.id.tv_nickname, "field 'tvNickName'");
    target.psv = finder.castView((View) finder.findRequiredView(source, R.id.psv, "field 'psv'"), R.id.psv, "field 'psv'");
    // One local is reused for every clickable view, because the same view object must be both cast
    // into its field and given the listener.
    View view;
    view = finder.findRequiredView(source, R.id.include_opt1, "field 'rlOpt1' and method 'onClick'");
    target.rlOpt1 = finder.castView(view, R.id.include_opt1, "field 'rlOpt1'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap on a
    // row forwards only one click to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.include_opt2, "field 'rlOpt2' and method 'onClick'");
    target.rlOpt2 = finder.castView(view, R.id.include_opt2, "field 'rlOpt2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.include_opt3, "field 'rlOpt3' and method 'onClick'");
    target.rlOpt3 = finder.castView(view, R.id.include_opt3, "field 'rlOpt3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.include_opt5, "field 'rlOpt5' and method 'onClick'");
    target.rlOpt5 = finder.castView(view, R.id.include_opt5, "field 'rlOpt5'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.include_opt6, "field 'rlOpt6' and method 'onClick'");
    target.rlOpt6 = finder.castView(view, R.id.include_opt6, "field 'rlOpt6'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.include_opt7, "field 'rlOpt7' and method 'onClick'");
    target.rlOpt7 = finder.castView(view, R.id.include_opt7, "field 'rlOpt7'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.include_opt8, "field 'rlOpt8' and method 'onClick'");
    target.rlOpt8 = finder.castView(view, R.id.include_opt8, "field 'rlOpt8'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The logout button gets only a listener and no field, so there is nothing to clear for it in
    // unbind.
    view = finder.findRequiredView(source, R.id.btn_logout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the fields assigned in bind are cleared here. The click listeners set on the views are
   * left in place.
   */
  @Override public void unbind(T target) {
    target.head = null;
    target.ivHead = null;
    target.ivAvatar = null;
    target.tvNickName = null;
    target.psv = null;
    target.rlOpt1 = null;
    target.rlOpt2 = null;
    target.rlOpt3 = null;
    target.rlOpt5 = null;
    target.rlOpt6 = null;
    target.rlOpt7 = null;
    target.rlOpt8 = null;
  }
}
