/*
 * Binds PointWallMainActivity's head bar from the required headbar id, so a missing or non-HeadBar
 * view fails at bind time. unbind clears the field so the activity no longer references the view.
 */
package com.alvatix.juxiangyou.ui.activity.costpreaction;

import android.view.View;

import butterknife.ButterKnife;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ui.view.HeadBar;

public class PointWallMainActivity$$ViewBinder<T extends PointWallMainActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.headbar, "field 'mHeadbar'");
        target.mHeadbar = finder.castView(view, R.id.headbar, "field 'mHeadbar'");
    }

    @Override
    public void unbind(T target) {
        target.mHeadbar = null;
    }
}
