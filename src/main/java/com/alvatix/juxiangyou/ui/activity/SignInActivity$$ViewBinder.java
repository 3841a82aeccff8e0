/*
 * Connects a SignInActivity to its inflated layout. bind finds each required view by id, casts it
 * into the matching package-visible field, and gives the sign-in button a debounced click listener
 * that forwards taps to the activity's onClick. unbind nulls the same five fields so the activity
 * stops holding those views. bind must run after the layout is set, because findRequiredView
 * throws when an id is absent.
 */
package com.alvatix.juxiangyou.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvatix.juxiangyou.R;

public class SignInActivity$$ViewBinder<T extends SignInActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.headbar, "field 'vHeadBar'");
    target.vHeadBar = finder.castView(view, R.id.headbar, "field 'vHeadBar'");
    // The description names both the field and the click handler, so an error about a missing view
    // reports everything that depends on this id.
    view = finder.findRequiredView(source, R.id.circularButton1, "field 'circularButton1' and method 'onClick'");
    target.circularButton1 = finder.castView(view, R.id.circularButton1, "field 'circularButton1'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.adv_pager, "field 'vViewPager'");
    target.vViewPager = finder.castView(view, R.id.adv_pager, "field 'vViewPager'");
    view = finder.findRequiredView(source, R.id.adv_group, "field 'vViewGroup'");
    target.vViewGroup = finder.castView(view, R.id.adv_group, "field 'vViewGroup'");
    view = finder.findRequiredView(source, R.id.progressWheel1, "field 'progressWheel'");
    target.progressWheel = finder.castView(view, R.id.progressWheel1, "field 'progressWheel'");
  }

  @Override public void unbind(T target) {
    target.vHeadBar = null;
    target.circularButton1 = null;
    target.vViewPager = null;
    target.vViewGroup = null;
    target.progressWheel = null;
  }
}
