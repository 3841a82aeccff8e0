/*
 * Binds one row of a payment-account list. It shows the item's name and account, and ticks the
 * check box only when that account equals the value stored in the app's global info record.
 */
package com.alvatix.juxiangyou.adapter2;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.adapter.AlipayAdapter;
import com.alvatix.juxiangyou.bean.AlipayInfo;
import com.alvatix.juxiangyou.database.GlobalInfoBusiness;

public class AlipayAccountHolder extends BaseViewHolder {

    public AlipayAccountHolder(View itemView, AlipayAdapter adapter) {
        super(itemView, adapter);
    }

    @Override
    public void bind(int position) {
        final AlipayInfo item = adapter.getItem(position);
        TextView ty_nickname = findView(R.id.tv_name);
        TextView ty_alipay_account = findView(R.id.ty_alipay_account);
        CheckBox cb_select = findView(R.id.cb_select);

        ty_nickname.setText(item.getName());
        ty_alipay_account.setText(item.getAccount());
        // The box is cleared first because holders are reused. Without this, a recycled row would
        // keep the tick from an earlier account.
        cb_select.setChecked(false);
        String alipay = GlobalInfoBusiness.getInstance(itemView.getContext()).find().getAlipay();
        // The match is exact string equality against the stored value, which is read again on
        // every bind.
        if (alipay.equals(item.getAccount())) {
            cb_select.setChecked(true);
        }

    }

}
