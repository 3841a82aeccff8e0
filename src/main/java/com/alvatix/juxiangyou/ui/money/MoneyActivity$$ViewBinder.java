/*
 * Binds MoneyActivity's header bar, ad container and view pager from the layout by id into its
 * fields, casting each to its declared type, and clears those fields on unbind. Each lookup is
 * required, so ButterKnife fails the binding when an id is missing from the inflated layout.
 */
package com.alvatix.juxiangyou.ui.money;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ui.view.HeadBar;

public class MoneyActivity$$ViewBinder<T extends MoneyActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.headbar, "field 'vHeadBar'");
        target.vHeadBar = (HeadBar) finder.castView(view, R.id.headbar, "field 'vHeadBar'");
        view = (View) finder.findRequiredView(source, R.id.ll_adv_container, "field 'llAdv'");
        target.llAdv = (RelativeLayout) finder.castView(view, R.id.ll_adv_container, "field 'llAdv'");
        view = (View) finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
        target.viewPager = (ViewPager) finder.castView(view, R.id.viewpager, "field 'viewPager'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the activity's references to the views once unbound.
        target.vHeadBar = null;
        target.llAdv = null;
        target.viewPager = null;
    }
}
