/*
 * Binds MoneyTaskConcernActivity's eleven view fields to views in the source by id. Each view is
 * cast to its field's declared type, so iv_number1 and iv_number2 must be TextViews despite their
 * ids. A missing id fails with the quoted field name. unbind resets every one of those fields to
 * null.
 */
package com.alvatix.juxiangyou.ui.money.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ui.view.HeadBar;

public class MoneyTaskConcernActivity$$ViewBinder<T extends MoneyTaskConcernActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		// The head bar comes first, but order does not matter here because each lookup is
		// independent.
		target.vHeadBar = finder.castView((View) finder.findRequiredView(source, R.id.headbar, "field 'vHeadBar'"), R.id.headbar, "field 'vHeadBar'");
		target.tv1 = finder.castView((View) finder.findRequiredView(source, R.id.tv_1, "field 'tv1'"), R.id.tv_1, "field 'tv1'");
		target.ivNumber1 = finder.castView((View) finder.findRequiredView(source, R.id.iv_number1, "field 'ivNumber1'"), R.id.iv_number1, "field 'ivNumber1'");
		target.ivNumber2 = finder.castView((View) finder.findRequiredView(source, R.id.iv_number2, "field 'ivNumber2'"), R.id.iv_number2, "field 'ivNumber2'");
		target.tv_msg0 = finder.castView((View) finder.findRequiredView(source, R.id.tv_msg0, "field 'tv_msg0'"), R.id.tv_msg0, "field 'tv_msg0'");
		target.tv_msg1 = finder.castView((View) finder.findRequiredView(source, R.id.tv_msg1, "field 'tv_msg1'"), R.id.tv_msg1, "field 'tv_msg1'");
		target.tv_msg2 = finder.castView((View) finder.findRequiredView(source, R.id.tv_msg2, "field 'tv_msg2'"), R.id.tv_msg2, "field 'tv_msg2'");
		target.tv_msg3 = finder.castView((View) finder.findRequiredView(source, R.id.tv_msg3, "field 'tv_msg3'"), R.id.tv_msg3, "field 'tv_msg3'");
		target.tv_msg4 = finder.castView((View) finder.findRequiredView(source, R.id.tv_msg4, "field 'tv_msg4'"), R.id.tv_msg4, "field 'tv_msg4'");
		target.layout = finder.castView((View) finder.findRequiredView(source, R.id.layout, "field 'layout'"), R.id.layout, "field 'layout'");
		target.items_iv = finder.castView((View) finder.findRequiredView(source, R.id.items_iv, "field 'items_iv'"), R.id.items_iv, "field 'items_iv'");
	}

	/**
	 * Mirrors bind field for field, so a binding added or removed there must be matched here.
	 */
	@Override
	public void unbind(T target) {
		target.vHeadBar = null;
		target.tv1 = null;
		target.ivNumber1 = null;
		target.ivNumber2 = null;
		target.tv_msg0 = null;
		target.tv_msg1 = null;
		target.tv_msg2 = null;
		target.tv_msg3 = null;
		target.tv_msg4 = null;
		target.layout = null;
		target.items_iv = null;
	}
}
