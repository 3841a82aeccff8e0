/*
 * Binds AttentionActivity's eleven view fields, the head bar, six text views, the round icon and
 * two images, from their layout ids, and clears them all on unbind. No click listener is set here,
 * so the long press on the account number is wired in the activity itself. findRequiredView throws
 * when an id is missing, and castView casts each view to its field's type, so ivIcon's view must
 * be a RoundImageView.
 */
package com.alvatix.juxiangyou.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ui.view.HeadBar;
import com.alvatix.juxiangyou.ui.view.RoundImageView;

public class AttentionActivity$$ViewBinder<T extends AttentionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.headbar, "field 'headbar'");
    target.headbar = finder.castView(view, R.id.headbar, "field 'headbar'");
    view = finder.findRequiredView(source, R.id.tv_msg, "field 'tvMsg'");
    target.tvMsg = finder.castView(view, R.id.tv_msg, "field 'tvMsg'");
    view = finder.findRequiredView(source, R.id.tv_msg2, "field 'tvMsg2'");
    target.tvMsg2 = finder.castView(view, R.id.tv_msg2, "field 'tvMsg2'");
    view = finder.findRequiredView(source, R.id.tv_msg3, "field 'tvMsg3'");
    target.tvMsg3 = finder.castView(view, R.id.tv_msg3, "field 'tvMsg3'");
    view = finder.findRequiredView(source, R.id.tv_msg4, "field 'tvMsg4'");
    target.tvMsg4 = finder.castView(view, R.id.tv_msg4, "field 'tvMsg4'");
    view = finder.findRequiredView(source, R.id.tv_msg5, "field 'tvMsg5'");
    target.tvMsg5 = finder.castView(view, R.id.tv_msg5, "field 'tvMsg5'");
    view = finder.findRequiredView(source, R.id.tv_wx_number, "field 'tvWxNumber'");
    target.tvWxNumber = finder.castView(view, R.id.tv_wx_number, "field 'tvWxNumber'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.iv_icon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.iv1, "field 'iv1'");
    target.iv1 = finder.castView(view, R.id.iv1, "field 'iv1'");
    view = finder.findRequiredView(source, R.id.iv2, "field 'iv2'");
    target.iv2 = finder.castView(view, R.id.iv2, "field 'iv2'");
  }

  /**
   * Every field set in bind is nulled here, so no view outlives the unbound activity through this
   * object.
   */
  @Override public void unbind(T target) {
    target.headbar = null;
    target.tvMsg = null;
    target.tvMsg2 = null;
    target.tvMsg3 = null;
    target.tvMsg4 = null;
    target.tvMsg5 = null;
    target.tvWxNumber = null;
    target.tvName = null;
    target.ivIcon = null;
    target.iv1 = null;
    target.iv2 = null;
  }
}
