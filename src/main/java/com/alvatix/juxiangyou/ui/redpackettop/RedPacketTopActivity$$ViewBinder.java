/*
 * Copies the activity's header bar, confirm text view and view pager from the inflated layout into
 * its fields. Clicks on the confirm view go through a debouncing listener to the activity's
 * onClick. unbind clears the same three fields.
 */
package com.alvatix.juxiangyou.ui.redpackettop;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ui.view.HeadBar;

public class RedPacketTopActivity$$ViewBinder<T extends  RedPacketTopActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.headbar, "field 'vHeadBar'");
            target.vHeadBar = finder.castView(view, R.id.headbar,

        "field 'vHeadBar'"            );
    // The confirm view is looked up once and used twice: it is stored in tvOk and also gets the
    // click listener. A missing id makes findRequiredView fail rather than return null.
    view = finder.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onClick'");
            target.tvOk = finder.castView(view, R.id.tv_ok,

        "field 'tvOk'"            );
          // DebouncingOnClickListener ignores further clicks until its re-enable step runs, so a
          // fast double tap starts only one join request.
          view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
      public void doClick(
          View v
) {
        target.onClick(v
);
      }
    });
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
            target.viewPager = finder.castView(view, R.id.viewpager,

        "field 'viewPager'"            );
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields lets the views be released while the activity object is still referenced.
    target.vHeadBar = null;
    target.tvOk = null;
    target.viewPager = null;
  }
}
