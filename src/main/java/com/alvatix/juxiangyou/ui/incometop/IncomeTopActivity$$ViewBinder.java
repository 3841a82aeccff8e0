/*
 * Binds the activity's head bar view by its id when the binder runs, and sets the field back to
 * null on unbind so the activity keeps no reference to the view afterwards.
 */
package com.alvatix.juxiangyou.ui.incometop;

import android.view.View;

import butterknife.ButterKnife;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ui.view.HeadBar;

public class IncomeTopActivity$$ViewBinder<T extends IncomeTopActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.headbar, "field 'vHeadBar'");
        target.vHeadBar = finder.castView(view, R.id.headbar, "field 'vHeadBar'");
    }

    @Override
    public void unbind(T target) {
        target.vHeadBar = null;
    }
}
