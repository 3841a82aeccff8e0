/*
 * Binds FootView's status text and spinner fields: bind finds each by id, casts it and assigns it,
 * and unbind nulls both. FootView.init runs it through ButterKnife.bind(this) right after
 * inflating the layout.
 */
package com.alvatix.juxiangyou.ui.view;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alvatix.juxiangyou.R;

public class FootView$$ViewBinder<T extends FootView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view = (View) finder.findRequiredView(source, R.id.tv_footer, "field 'tvFooter'");
        target.tvFooter = (TextView) finder.castView(view, R.id.tv_footer, "field 'tvFooter'");
        view = (View) finder.findRequiredView(source, R.id.pb_foot, "field 'pbFoot'");
        target.pbFoot = (ProgressBar) finder.castView(view, R.id.pb_foot, "field 'pbFoot'");
    }

    @Override
    public void unbind(T target) {
        target.tvFooter = null;
        target.pbFoot = null;
    }
}
