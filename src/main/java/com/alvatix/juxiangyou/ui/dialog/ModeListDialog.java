/*
 * A cancelable dialog that lists ModeInfoBean items, each labeled with its model name and insert
 * value. Taps on a row go to a ModeClickListener with the list's own position and id, once one is
 * registered.
 */
package com.alvatix.juxiangyou.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.adapter.BaseListAdapter;
import com.alvatix.juxiangyou.adapter.ItemHolder;
import com.alvatix.juxiangyou.bean.ModeInfoBean;

import java.util.List;

public class ModeListDialog extends Dialog implements AdapterView.OnItemClickListener{

	@Bind(R.id.lv) ListView lv;	
	private ModeClickListener listener;
	public interface ModeClickListener{
		public void onModeClick(AdapterView<?> parent, View view, int position, long id);
	}
	/**
	 * The dialog registers itself on the list only here, so row taps go nowhere until a listener
	 * is set; passing null keeps the registration but drops the taps.
	 */
	public void setOnModeClickListener(ModeClickListener listener){
		this.listener=listener;
		lv.setOnItemClickListener(this);
	}
	public ModeListDialog(Context context) {
		super(context, R.style.custom_dialog_style);
		setContentView(R.layout.dialog_model_list);
		setCancelable(true);
		bindViews(context);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	private void bindViews(Context context){
		ButterKnife.bind(this);
	}
	public void setModes(List<ModeInfoBean> items){
		// Each call installs a fresh adapter, replacing the previous list. A mode named A with
		// insert value 3 appears as "A(3)".
		lv.setAdapter(new BaseListAdapter<ModeInfoBean>(getContext(), items, R.layout.item_mode_list) {
			@Override
			public void bindView(ItemHolder holder, ModeInfoBean item, int position) {
				TextView tvName = (TextView) holder.findView(R.id.tv_mode_name);
				tvName.setText(item.getModelName()+"("+item.getInsertF()+")");
			}
		});
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (listener!=null) {
			listener.onModeClick(parent, view, position, id);
		}
	}
}
