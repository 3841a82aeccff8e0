/*
 * Binds the six views of the fuel-gauge layout into the activity's fields by id and puts a
 * debounced click listener on the button that forwards each click to the activity's onClick.
 * unbind nulls the same six fields.
 */
package com.alvatix.juxiangyou.ui.redpacket;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvatix.juxiangyou.R;

public class RedPacketGasActivity$$ViewBinder<T extends com.alvatix.juxiangyou.ui.redpacket.RedPacketGasActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.headbar, "field 'vHeadBar'");
    target.vHeadBar = finder.castView(view, R.id.headbar, "field 'vHeadBar'");
    view = finder.findRequiredView(source, R.id.tv_redpacket_gas, "field 'ivRedpacketGas'");
    target.ivRedpacketGas = finder.castView(view, R.id.tv_redpacket_gas, "field 'ivRedpacketGas'");
    view = finder.findRequiredView(source, R.id.tv_gas_msg2, "field 'tvGasMsg2'");
    target.tvGasMsg2 = finder.castView(view, R.id.tv_gas_msg2, "field 'tvGasMsg2'");
    view = finder.findRequiredView(source, R.id.tv_gas_msg1, "field 'tvGasMsg'");
    target.tvGasMsg = finder.castView(view, R.id.tv_gas_msg1, "field 'tvGasMsg'");
    view = finder.findRequiredView(source, R.id.tv_number, "field 'tvNumber'");
    target.tvNumber = finder.castView(view, R.id.tv_number, "field 'tvNumber'");
    // The description names both the field and the click method, because this one lookup feeds
    // both the field and the listener. findRequiredView throws if the id is absent from the
    // layout.
    view = finder.findRequiredView(source, R.id.bt_gas1, "field 'btGas1' and method 'onClick'");
    target.btGas1 = finder.castView(view, R.id.bt_gas1, "field 'btGas1'");
    // DebouncingOnClickListener drops clicks that follow one another too closely, before the
    // activity's own fast-click guard even runs.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
  }

  /**
   * Clears every field that bind set, so the activity holds no view references after unbinding.
   * The click listener stays attached to the button itself.
   */
  @Override public void unbind(T target) {
    target.vHeadBar = null;
    target.ivRedpacketGas = null;
    target.tvGasMsg2 = null;
    target.tvGasMsg = null;
    target.tvNumber = null;
    target.btGas1 = null;
  }
}
