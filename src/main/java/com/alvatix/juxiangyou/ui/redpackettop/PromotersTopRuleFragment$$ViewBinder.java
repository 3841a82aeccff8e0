/*
 * Binds the fragment's single image view into its imageView field by id, and nulls it again on
 * unbind. A missing view makes findRequiredView throw.
 */
package com.alvatix.juxiangyou.ui.redpackettop;

import android.view.View;

import butterknife.ButterKnife;

import com.alvatix.juxiangyou.R;

public class PromotersTopRuleFragment$$ViewBinder<T extends com.alvatix.juxiangyou.ui.redpackettop.PromotersTopRuleFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
  }

  @Override public void unbind(T target) {
    target.imageView = null;
  }
}
