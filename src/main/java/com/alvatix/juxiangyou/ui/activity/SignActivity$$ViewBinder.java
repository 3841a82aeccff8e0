/*
 * Binds the views of a SignActivity layout to its fields and clears them again. bind looks up each
 * required view by id in the source, casts it to the field's type and stores it on the target.
 * unbind sets the same six fields back to null. The progress button also gets a click listener
 * that forwards to the target's onClick.
 */
package com.alvatix.juxiangyou.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvatix.juxiangyou.R;

public class SignActivity$$ViewBinder<T extends com.alvatix.juxiangyou.ui.activity.SignActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.headbar, "field 'headbar'");
        target.headbar = finder.castView(view, R.id.headbar, "field 'headbar'");
        view = finder.findRequiredView(source, R.id.autoViewPager, "field 'autoViewPager'");
        target.autoViewPager = finder.castView(view, R.id.autoViewPager, "field 'autoViewPager'");
        view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
        target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
        view = finder.findRequiredView(source, R.id.tbCalendar, "field 'tbCalendar'");
        target.tbCalendar = finder.castView(view, R.id.tbCalendar, "field 'tbCalendar'");
        // The description names both the field and the click method because this one view serves
        // both bindings; it is the text used if the lookup finds no view with this id.
        view = finder.findRequiredView(source, R.id.progressButton, "field 'progressButton' and method 'onClick'");
        target.progressButton = finder.castView(view, R.id.progressButton, "field 'progressButton'");
        // DebouncingOnClickListener drops taps that arrive right after an earlier one, so a quick
        // double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tvInfo2, "field 'tvInfo2'");
        target.tvInfo2 = finder.castView(view, R.id.tvInfo2, "field 'tvInfo2'");
    }

    /**
     * Call this only after bind; it drops every view reference that bind stored, so the target no
     * longer holds the layout's views.
     */
    @Override
    public void unbind(T target) {
        target.headbar = null;
        target.autoViewPager = null;
        target.indicator = null;
        target.tbCalendar = null;
        target.progressButton = null;
        target.tvInfo2 = null;
    }
}
