/*
 * Connects a RedBagActivity instance to its layout. bind looks up each view by resource id, casts
 * it to the declared field type and stores it on the target. For the five bag images and the
 * reward image it also attaches a click listener that forwards to target.onClick. unbind clears
 * the stored fields, and bind must run before the activity reads any of them.
 */
package com.alvatix.juxiangyou.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ui.view.HeadBar;
import com.alvatix.juxiangyou.ui.view.MarqueeTextView;

public class RedBagActivity$$ViewBinder<T extends RedBagActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root that the finder searches. Each findRequiredView call fails with its
   * description string when the id is absent, so a layout missing any of these ids stops binding
   * at that point.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.headbar, "field 'headbar'");
    target.headbar = finder.castView(view, R.id.headbar, "field 'headbar'");
    view = finder.findRequiredView(source, R.id.tvContent, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tvContent, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tvInfo1, "field 'tvInfo1'");
    target.tvInfo1 = finder.castView(view, R.id.tvInfo1, "field 'tvInfo1'");
    view = finder.findRequiredView(source, R.id.tvMember, "field 'tvMember'");
    target.tvMember = finder.castView(view, R.id.tvMember, "field 'tvMember'");
    view = finder.findRequiredView(source, R.id.tvHour, "field 'tvHour'");
    target.tvHour = finder.castView(view, R.id.tvHour, "field 'tvHour'");
    view = finder.findRequiredView(source, R.id.tvMin, "field 'tvMin'");
    target.tvMin = finder.castView(view, R.id.tvMin, "field 'tvMin'");
    view = finder.findRequiredView(source, R.id.tvSec, "field 'tvSec'");
    target.tvSec = finder.castView(view, R.id.tvSec, "field 'tvSec'");
    view = finder.findRequiredView(source, R.id.rlRedbag1, "field 'rlRedbag1'");
    target.rlRedbag1 = finder.castView(view, R.id.rlRedbag1, "field 'rlRedbag1'");
    // The description names both the field and the method because this view is stored and also
    // receives a click listener.
    view = finder.findRequiredView(source, R.id.ivRedbag1, "field 'ivRedbag1' and method 'onClick'");
    target.ivRedbag1 = finder.castView(view, R.id.ivRedbag1, "field 'ivRedbag1'");
    // DebouncingOnClickListener drops clicks that arrive while a previous one is still being
    // delivered, then calls doClick. Every bag image routes to the same onClick, which tells them
    // apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ivRedbag2, "field 'ivRedbag2' and method 'onClick'");
    target.ivRedbag2 = finder.castView(view, R.id.ivRedbag2, "field 'ivRedbag2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ivRedbag3, "field 'ivRedbag3' and method 'onClick'");
    target.ivRedbag3 = finder.castView(view, R.id.ivRedbag3, "field 'ivRedbag3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ivRedbag4, "field 'ivRedbag4' and method 'onClick'");
    target.ivRedbag4 = finder.castView(view, R.id.ivRedbag4, "field 'ivRedbag4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ivRedbag5, "field 'ivRedbag5' and method 'onClick'");
    target.ivRedbag5 = finder.castView(view, R.id.ivRedbag5, "field 'ivRedbag5'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ivStartCountdown, "field 'ivStartCountdown'");
    target.ivStartCountdown = finder.castView(view, R.id.ivStartCountdown, "field 'ivStartCountdown'");
    view = finder.findRequiredView(source, R.id.rlRedbag2, "field 'rlRedbag2'");
    target.rlRedbag2 = finder.castView(view, R.id.rlRedbag2, "field 'rlRedbag2'");
    // ivReward has no field, only a click listener, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.ivReward, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Sets every bound field back to null so the target no longer references the views; listeners
   * attached in bind stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.headbar = null;
    target.tvContent = null;
    target.tvInfo1 = null;
    target.tvMember = null;
    target.tvHour = null;
    target.tvMin = null;
    target.tvSec = null;
    target.rlRedbag1 = null;
    target.ivRedbag1 = null;
    target.ivRedbag2 = null;
    target.ivRedbag3 = null;
    target.ivRedbag4 = null;
    target.ivRedbag5 = null;
    target.ivStartCountdown = null;
    target.rlRedbag2 = null;
  }
}
