/*
 * Wires the home screen's views into a HomeFragment. bind looks up each required view in the given
 * source by resource id and casts it into the fragment's field. For each clickable view it adds a
 * debouncing listener that forwards to the fragment's single onClick, where the view id picks the
 * action. unbind nulls only the fields that bind assigned. bind must run before the fragment reads
 * any bound field, and after unbind those fields are null, which is why the fragment's delayed
 * callbacks test them for null.
 */
package com.alvatix.juxiangyou.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ui.view.RiseNumberTextView;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView raises an exception when an id is absent, so a layout missing any of these
   * views fails the whole bind rather than leaving a null field. The description string passed
   * with each lookup only appears in that error message. Because views are looked up in order, the
   * first missing one is the one reported.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'vSwipeRefreshLayout'");
    target.vSwipeRefreshLayout = finder.castView(view, R.id.swipe_refresh, "field 'vSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'iv_avatar'");
    target.iv_avatar = finder.castView(view, R.id.iv_avatar, "field 'iv_avatar'");
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickName'");
    target.tvNickName = finder.castView(view, R.id.tv_nickname, "field 'tvNickName'");
    view = finder.findRequiredView(source, R.id.tv_id, "field 'tvId'");
    target.tvId = finder.castView(view, R.id.tv_id, "field 'tvId'");
    view = finder.findRequiredView(source, R.id.tv_all_moeny, "field 'tv_all_moeny'");
    target.tv_all_moeny = finder.castView(view, R.id.tv_all_moeny, "field 'tv_all_moeny'");
    view = finder.findRequiredView(source, R.id.tv_money_u, "field 'tv_money_u'");
    target.tv_money_u = finder.castView(view, R.id.tv_money_u, "field 'tv_money_u'");
    view = finder.findRequiredView(source, R.id.tv_all_friend, "field 'tv_all_friend'");
    target.tv_all_friend = finder.castView(view, R.id.tv_all_friend, "field 'tv_all_friend'");
    // bt_red_packet, rlOpt1, rlOpt2 and llOptZq are both stored in a field and made clickable, so
    // the same view gets a field and a listener. The listener captures target as final, so clicks
    // still reach this fragment instance after unbind has nulled its fields.
    view = finder.findRequiredView(source, R.id.bt_red_packet, "field 'bt_red_packet' and method 'onClick'");
    target.bt_red_packet = finder.castView(view, R.id.bt_red_packet, "field 'bt_red_packet'");
    // DebouncingOnClickListener ignores a click that arrives before the previous click has
    // finished dispatching, so two quick taps do not open two screens. The fragment's onClick adds
    // its own isFastClick check on top of this.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.include_opt1, "field 'rlOpt1' and method 'onClick'");
    target.rlOpt1 = finder.castView(view, R.id.include_opt1, "field 'rlOpt1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.include_opt2, "field 'rlOpt2' and method 'onClick'");
    target.rlOpt2 = finder.castView(view, R.id.include_opt2, "field 'rlOpt2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_opt_zq, "field 'llOptZq' and method 'onClick'");
    target.llOptZq = finder.castView(view, R.id.ll_opt_zq, "field 'llOptZq'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tv_money'");
    target.tv_money = finder.castView(view, R.id.tv_money, "field 'tv_money'");
    // From here on the views are bound for clicks only. No field is written for them, so unbind
    // has nothing to clear, and their listeners stay attached to the views.
    view = finder.findRequiredView(source, R.id.home_top_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.home_top_right, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_opt_rank, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_opt_tx, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_opt_gas, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.home_top_left_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.home_top_right_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears the twelve fields that bind assigned; the click listeners stay in place. Code that runs
   * later, such as delayed animation callbacks, must test these fields for null before using them.
   */
  @Override public void unbind(T target) {
    target.vSwipeRefreshLayout = null;
    target.iv_avatar = null;
    target.tvNickName = null;
    target.tvId = null;
    target.tv_all_moeny = null;
    target.tv_money_u = null;
    target.tv_all_friend = null;
    target.bt_red_packet = null;
    target.rlOpt1 = null;
    target.rlOpt2 = null;
    target.llOptZq = null;
    target.tv_money = null;
  }
}
