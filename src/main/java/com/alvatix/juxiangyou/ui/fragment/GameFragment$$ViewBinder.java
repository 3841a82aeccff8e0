/*
 * Connects a GameFragment's annotated fields to the views found by id in the source, and sends
 * debounced clicks on the top button to the fragment's onClick. bind looks up each required view,
 * casts it to the field's type and stores it on the target; unbind sets the same three fields back
 * to null.
 */
package com.alvatix.juxiangyou.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvatix.juxiangyou.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class GameFragment$$ViewBinder<T extends GameFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void unbind(T target) {
        target.vPtrClassicFrameLayout = null;
        target.vListView = null;
        target.topBtn = null;
    }

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.vPtrClassicFrameLayout = ((PtrClassicFrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.ptrClassicFrameLayout, "field 'vPtrClassicFrameLayout'"), R.id.ptrClassicFrameLayout, "field 'vPtrClassicFrameLayout'"));
        target.vListView = ((ListView) finder.castView((View) finder.findRequiredView(source, R.id.fg_game_listview, "field 'vListView'"), R.id.fg_game_listview, "field 'vListView'"));
        View view;
        // The description names both the field and the click method, so a failed lookup reports
        // that both depend on this view.
        view = (View) finder.findRequiredView(source, R.id.top_btn, "field 'topBtn' and method 'onClick'");
        target.topBtn = (Button) finder.castView(view, R.id.top_btn, "field 'topBtn'");
        // The listener goes on the same view object that was stored in topBtn, and
        // DebouncingOnClickListener passes each accepted click through doClick.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onClick(v);
                    }
                });
    }
}
