/*
 * Links HeadBar's annotated fields to the views of its inflated layout for ButterKnife. bind looks
 * each id up in source with findRequiredView, which fails when the id is absent, then checks the
 * view's type through castView and stores it in the matching field of target. The quoted field
 * text only labels those failures. unbind sets the same eight fields back to null, so HeadBar's
 * views must not be used through these fields after unbinding.
 */
package com.alvatix.juxiangyou.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alvatix.juxiangyou.R;

public class HeadBar$$ViewBinder<T extends HeadBar> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, and each result is cast to the field's own type
        // before it is stored.
        View view;
        view = finder.castView(finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft'"), R.id.iv_left, "field 'ivLeft'");
        target.ivLeft = (ImageView) view;
        view = finder.castView(finder.findRequiredView(source, R.id.ll_left_container, "field 'llLeft'"), R.id.ll_left_container, "field 'llLeft'");
        target.llLeft = (RelativeLayout) view;
        view = finder.castView(finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'"), R.id.iv_right, "field 'ivRight'");
        target.ivRight = (ImageView) view;
        view = finder.castView(finder.findRequiredView(source, R.id.ll_right_container, "field 'llRight'"), R.id.ll_right_container, "field 'llRight'");
        target.llRight = (RelativeLayout) view;
        view = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = (TextView) view;
        view = finder.castView(finder.findRequiredView(source, R.id.rg, "field 'mRg'"), R.id.rg, "field 'mRg'");
        target.mRg = (RadioGroup) view;
        view = finder.castView(finder.findRequiredView(source, R.id.header_root, "field 'vLayout'"), R.id.header_root, "field 'vLayout'");
        target.vLayout = (RelativeLayout) view;
        view = finder.castView(finder.findRequiredView(source, R.id.progressWheel, "field 'progressWheel'"), R.id.progressWheel, "field 'progressWheel'");
        target.progressWheel = (ProgressWheel) view;
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields that bind set, which drops the references to the views.
        target.ivLeft = null;
        target.llLeft = null;
        target.ivRight = null;
        target.llRight = null;
        target.tvTitle = null;
        target.mRg = null;
        target.vLayout = null;
        target.progressWheel = null;
    }
}
