/*
 * Connects the list screen's three views to the target activity's fields and sends taps on the
 * exit icon to its onClick; unbind clears the same three fields. Each lookup goes through
 * findRequiredView, so a layout without one of these ids fails at bind time instead of leaving a
 * field null.
 */
package com.alvatix.juxiangyou.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvatix.juxiangyou.R;

public class RedPacketListDialog$$ViewBinder<T extends RedPacketListDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.listview = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.listview, "field 'listview'"), R.id.listview, "field 'listview'");
        target.tvMsg = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_msg, "field 'tvMsg'"), R.id.tv_msg, "field 'tvMsg'");
        // One lookup serves both the ivExit field and the click listener; the debouncing listener
        // ignores taps that arrive in quick succession.
        View view = (View) finder.findRequiredView(source, R.id.iv_exit, "field 'ivExit' and method 'onClick'");
        target.ivExit = (ImageView) finder.castView(view, R.id.iv_exit, "field 'ivExit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields lets go of the views, so the target must not use them after unbind.
        target.listview = null;
        target.tvMsg = null;
        target.ivExit = null;
    }
}
