/*
 * Connects the six views tv_opt1 to tv_opt6 in the source view to the popup's single onClick,
 * which tells the options apart by view id. Every option gets its own debouncing listener, and
 * unbind leaves them all attached.
 */
package com.alvatix.juxiangyou.ui.popupwindow;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvatix.juxiangyou.R;

public class QuizHomePopupWindow$$ViewBinder<T extends QuizHomePopupWindow> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the onClick method when the layout lacks this
    // id, so the layout must contain all six.
    view = (View) finder.findRequiredView(source, R.id.tv_opt1, "method 'onClick'");
    // DebouncingOnClickListener ignores further clicks on any bound view until the reset it posts
    // to the main thread after a click has run, so one tap does not fire twice.
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View clickedView) {
            target.onClick(clickedView);
          }
        });
    view = (View) finder.findRequiredView(source, R.id.tv_opt2, "method 'onClick'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View clickedView) {
            target.onClick(clickedView);
          }
        });
    view = (View) finder.findRequiredView(source, R.id.tv_opt3, "method 'onClick'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View clickedView) {
            target.onClick(clickedView);
          }
        });
    view = (View) finder.findRequiredView(source, R.id.tv_opt4, "method 'onClick'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View clickedView) {
            target.onClick(clickedView);
          }
        });
    view = (View) finder.findRequiredView(source, R.id.tv_opt5, "method 'onClick'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View clickedView) {
            target.onClick(clickedView);
          }
        });
    view = (View) finder.findRequiredView(source, R.id.tv_opt6, "method 'onClick'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View clickedView) {
            target.onClick(clickedView);
          }
        });
  }

  /**
   * No views are held in fields, so there is nothing to clear, and the listeners stay on the
   * views.
   */
  @Override public void unbind(T target) {
  }
}
