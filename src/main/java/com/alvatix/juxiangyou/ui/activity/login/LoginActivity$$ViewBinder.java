/*
 * Connects the login screen's header bar and step flipper to LoginActivity fields: bind looks up
 * each required view in the source by id and casts it to the field's type, and unbind sets both
 * fields back to null.
 */
package com.alvatix.juxiangyou.ui.activity.login;

import android.view.View;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ui.view.HeadBar;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.headbar, "field 'mHeadbar'");
    target.mHeadbar = finder.castView(view, R.id.headbar, "field 'mHeadbar'");
    view = finder.findRequiredView(source, R.id.vp_login, "field 'mVpLogin'");
    target.mVpLogin = finder.castView(view, R.id.vp_login, "field 'mVpLogin'");
  }

  @Override public void unbind(T target) {
    target.mHeadbar = null;
    target.mVpLogin = null;
  }
}
