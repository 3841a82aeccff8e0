/*
 * Binds a saved Alipay account row and checks its box only when the account matches the one stored
 * in the global info record.
 */
package com.alvatix.juxiangyou.adapter.recyclerholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.adapter.AlipayAdapter;
import com.alvatix.juxiangyou.bean.AlipayInfo;
import com.alvatix.juxiangyou.bean.GlobalInfoBean;
import com.alvatix.juxiangyou.database.GlobalInfoBusiness;

public class AlipayHolder extends CommonRecyclerHolder {
    public AlipayHolder(View itemView, AlipayAdapter adapter) {
        super(itemView, adapter);
    }

    @Override
    public void initData(int itemposition) {
        AlipayInfo item = this.adapter.getItem(itemposition);
        final TextView tvName = getView(R.id.tv_name);
        final TextView tvAccount = getView(R.id.ty_alipay_account);
        final CheckBox cb = getView(R.id.cb_select);

        tvName.setText(item.getName());
        tvAccount.setText(item.getAccount());

        // Cleared first so a recycled row does not keep an earlier check.
        cb.setChecked(false);

        // Read from the database on every bind; the stored alipay value must be non-null for the
        // equals call.
        final GlobalInfoBean info = GlobalInfoBusiness.getInstance(itemView.getContext()).find();
        if(info.getAlipay().equals(item.getAccount())){
            cb.setChecked(true);
        }
    }
}
