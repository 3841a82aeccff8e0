/*
 * Connects the betting result screen's views to its fields. bind finds each of seven views by its
 * layout id through the ButterKnife finder and casts it to the matching field type. unbind sets
 * the same seven fields back to null.
 */
package com.alvatix.juxiangyou.ui.activity.quiz;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ui.view.HeadBar;

public class QuizResultActivity$$ViewBinder<T extends QuizResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.headbar, "field 'head'");
    target.head = (HeadBar) finder.castView(view, R.id.headbar, "field 'head'");
    view = finder.findRequiredView(source, R.id.tv_index, "field 'tvIndex'");
    target.tvIndex = (TextView) finder.castView(view, R.id.tv_index, "field 'tvIndex'");
    view = finder.findRequiredView(source, R.id.tv_yingkui, "field 'tvYingkui'");
    target.tvYingkui = (TextView) finder.castView(view, R.id.tv_yingkui, "field 'tvYingkui'");
    view = finder.findRequiredView(source, R.id.tv_total, "field 'tvTotal'");
    target.tvTotal = (TextView) finder.castView(view, R.id.tv_total, "field 'tvTotal'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = (TextView) finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.iv_result, "field 'ivResult'");
    target.ivResult = (ImageView) finder.castView(view, R.id.iv_result, "field 'ivResult'");
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = (ListView) finder.castView(view, R.id.lv, "field 'lv'");
  }

  @Override
  public void unbind(T target) {
    target.head = null;
    target.tvIndex = null;
    target.tvYingkui = null;
    target.tvTotal = null;
    target.tvDate = null;
    target.ivResult = null;
    target.lv = null;
  }
}
