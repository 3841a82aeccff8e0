/*
 * Wires a RedBagOptDialog's views after its content view is set. The two info text views are
 * looked up by id and stored on the target. The three option views and the close image get
 * debounced click listeners that forward to the target's onClick. Each lookup is required, so a
 * layout lacking any of these ids makes bind throw.
 */
package com.alvatix.juxiangyou.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvatix.juxiangyou.R;

public class RedBagOptDialog$$ViewBinder<T extends RedBagOptDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tvInfo1, "field 'tvInfo1'");
        target.tvInfo1 = finder.castView(view, R.id.tvInfo1, "field 'tvInfo1'");
        view = finder.findRequiredView(source, R.id.tvInfo2, "field 'tvInfo2'");
        target.tvInfo2 = finder.castView(view, R.id.tvInfo2, "field 'tvInfo2'");
        // tvOpt1 to tvOpt3 and ivClose get no field, only a listener. All four taps therefore
        // reach the single target.onClick, which tells them apart by view id.
        view = finder.findRequiredView(source, R.id.tvOpt1, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tvOpt2, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tvOpt3, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.ivClose, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
    }

    @Override
    public void unbind(T target) {
        // Only the two fields are cleared. The click listeners stay attached to their views and
        // still hold the target.
        target.tvInfo1 = null;
        target.tvInfo2 = null;
    }
}
