/*
 * Binds the progress bar and percentage label of the download dialog to its pb and tv fields,
 * failing with the quoted description if either view is missing, and nulls both on unbind.
 */
package com.alvatix.juxiangyou.ui.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.alvatix.juxiangyou.R;

public class DownloadDialog$$ViewBinder<T extends DownloadDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pb_download, "field 'pb'");
    target.pb = finder.castView(view, R.id.pb_download, "field 'pb'");
    view = finder.findRequiredView(source, R.id.tv_progress, "field 'tv'");
    target.tv = finder.castView(view, R.id.tv_progress, "field 'tv'");
  }

  @Override public void unbind(T target) {
    target.pb = null;
    target.tv = null;
  }
}
