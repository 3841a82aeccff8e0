/*
 * Binds each view field of the auto-betting screen to its layout view by id, and routes clicks on
 * the custom-mode label and the start button to the activity's onClick through debouncing
 * listeners. Call bind before the activity touches its view fields. Call unbind to release those
 * fields again.
 */
package com.alvatix.juxiangyou.ui.activity.quiz;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ui.view.HeadBar;
import com.alvatix.juxiangyou.ui.view.NoScrollListView;

public class QuizAutoActivity$$ViewBinder<T extends QuizAutoActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws when the id is absent, and castView throws when the view has the
        // wrong type. Each error message carries the quoted field description.
        target.head = (HeadBar) finder.castView((View) finder.findRequiredView(source, R.id.headbar, "field 'head'"), R.id.headbar, "field 'head'");
        target.tvnumber = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_number, "field 'tvnumber'"), R.id.tv_number, "field 'tvnumber'");
        // One lookup serves both the field and the click listener, so its description names both.
        View view = (View) finder.findRequiredView(source, R.id.tv_custom, "field 'tvCustom' and method 'onClick'");
        target.tvCustom = (TextView) finder.castView(view, R.id.tv_custom, "field 'tvCustom'");
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap reaches
        // onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.etStart = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_start, "field 'etStart'"), R.id.et_start, "field 'etStart'");
        target.etPeriods = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_periods, "field 'etPeriods'"), R.id.et_periods, "field 'etPeriods'");
        target.etMin = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_min, "field 'etMin'"), R.id.et_min, "field 'etMin'");
        target.etMax = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_max, "field 'etMax'"), R.id.et_max, "field 'etMax'");
        View view2 = (View) finder.findRequiredView(source, R.id.btn_start, "field 'btnStart' and method 'onClick'");
        target.btnStart = (Button) finder.castView(view2, R.id.btn_start, "field 'btnStart'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The list view is bound last and gets no listener; its rows are driven by the activity's
        // adapter.
        target.lv = (NoScrollListView) finder.castView((View) finder.findRequiredView(source, R.id.lv_winlose, "field 'lv'"), R.id.lv_winlose, "field 'lv'");
    }

    /**
     * Nulls every field that bind assigned, so the activity holds no view references afterwards.
     * The listeners set on the views are left in place.
     */
    @Override
    public void unbind(T target) {
        target.head = null;
        target.tvnumber = null;
        target.tvCustom = null;
        target.etStart = null;
        target.etPeriods = null;
        target.etMin = null;
        target.etMax = null;
        target.btnStart = null;
        target.lv = null;
    }
}
