/*
 * Binds the grid and the progress button of RedPacketGasDialog to its fields by id, and sets no
 * click listeners. The activity attaches the button's listener itself once the spin or the request
 * ends. unbind nulls both fields.
 */
package com.alvatix.juxiangyou.ui.dialog;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ui.view.progressdialog.CircularProgressButton;

public class RedPacketGasDialog$$ViewBinder<T extends RedPacketGasDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
        target.gridView = (GridView) finder.castView(view, R.id.gridView, "field 'gridView'");
        view = finder.findRequiredView(source, R.id.circularButton1, "field 'circularButton1'");
        target.circularButton1 = (CircularProgressButton) finder.castView(view, R.id.circularButton1, "field 'circularButton1'");
    }

    @Override
    public void unbind(T target) {
        target.gridView = null;
        target.circularButton1 = null;
    }
}
