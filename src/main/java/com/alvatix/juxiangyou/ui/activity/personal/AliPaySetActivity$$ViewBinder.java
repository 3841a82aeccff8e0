/*
 * Binds AliPaySetActivity's head bar and view flipper by id from source into target's fields, and
 * unbind nulls both so target no longer holds the views.
 */
package com.alvatix.juxiangyou.ui.activity.personal;

import android.view.View;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ui.view.HeadBar;

public class AliPaySetActivity$$ViewBinder<T extends com.alvatix.juxiangyou.ui.activity.personal.AliPaySetActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Both lookups are required; the description string names the field in the error raised
        // when a view is missing.
        view = finder.findRequiredView(source, R.id.headbar, "field 'head'");
        target.head = finder.<HeadBar>castView(view, R.id.headbar, "field 'head'");
        view = finder.findRequiredView(source, R.id.vp_alipay, "field 'mVp'");
        target.mVp = finder.<ViewFlipper>castView(view, R.id.vp_alipay, "field 'mVp'");
    }

    @Override
    public void unbind(T target) {
        target.head = null;
        target.mVp = null;
    }
}
