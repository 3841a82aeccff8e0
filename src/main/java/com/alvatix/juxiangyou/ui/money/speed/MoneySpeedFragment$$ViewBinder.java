/*
 * Connects the three view fields of MoneySpeedFragment to views looked up by id in the given
 * source, and clears them again on unbind. Each lookup is required, and the description string
 * passed with it names the field that the view belongs to.
 */
package com.alvatix.juxiangyou.ui.money.speed;

import android.view.View;

import butterknife.ButterKnife;

import com.alvatix.juxiangyou.R;

public class MoneySpeedFragment$$ViewBinder<T extends MoneySpeedFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.vPtrClassicFrameLayout = finder.castView((View) finder.findRequiredView(source, R.id.ptrClassicFrameLayout, "field 'vPtrClassicFrameLayout'"), R.id.ptrClassicFrameLayout, "field 'vPtrClassicFrameLayout'");
        target.vListView = finder.castView((View) finder.findRequiredView(source, R.id.listview, "field 'vListView'"), R.id.listview, "field 'vListView'");
        target.tvWarn = finder.castView((View) finder.findRequiredView(source, R.id.tv_warn, "field 'tvWarn'"), R.id.tv_warn, "field 'tvWarn'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the fragment's hold on the old views, so bind has to run again
        // before the fields are read.
        target.vPtrClassicFrameLayout = null;
        target.vListView = null;
        target.tvWarn = null;
    }
}
