/*
 * Binds MoneyShareFragment's three view fields to views in the given source by id, casting each to
 * its field's type. findRequiredView fails with the quoted field name when an id is missing.
 * unbind nulls the same fields so the fragment keeps no views afterward.
 */
package com.alvatix.juxiangyou.ui.money.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.alvatix.juxiangyou.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class MoneyShareFragment$$ViewBinder<T extends MoneyShareFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		target.vListView = finder.castView((View) finder.findRequiredView(source, R.id.autoScrollListView, "field 'vListView'"), R.id.autoScrollListView, "field 'vListView'");
		target.vPtrClassicFrameLayout = finder.castView((View) finder.findRequiredView(source, R.id.ptrClassicFrameLayout, "field 'vPtrClassicFrameLayout'"), R.id.ptrClassicFrameLayout, "field 'vPtrClassicFrameLayout'");
		target.iv_data_null = finder.castView((View) finder.findRequiredView(source, R.id.iv_data_null, "field 'iv_data_null'"), R.id.iv_data_null, "field 'iv_data_null'");
	}

	/**
	 * Must clear exactly the fields bind sets, so any binding added above needs its reset here.
	 */
	@Override
	public void unbind(T target) {
		target.vListView = null;
		target.vPtrClassicFrameLayout = null;
		target.iv_data_null = null;
	}
}
