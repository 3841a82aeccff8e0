/*
 * Holds 28 quiz entry rows, one per QuizBean, and keeps an outside total in step with the values
 * typed in. init builds the rows and registers this container as their callback. refreshView and
 * refreshRatio copy bean values into the rows, while onTextChange writes edits back to the beans
 * and recomputes the total.
 */
package com.alvatix.juxiangyou.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.bean.QuizBean;
import com.alvatix.juxiangyou.listener.BeanChangeListener;

import java.util.List;

/**
 * 28个竞猜项的容器
 */
public class Speed28Container extends LinearLayout implements BeanChangeListener {

	private List<QuizBean> data;
	private TextView tvTotal;

	public Speed28Container(Context context) {
		super(context);
	}

	public Speed28Container(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Speed28Container(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void init(Context context, List<QuizBean> data){
		this.data = data;
		// The container must already be attached to a LinearLayout parent. If that parent has no
		// tv_total, no total is shown.
		this.tvTotal = ((TextView) ((LinearLayout) this.getParent()).findViewById(R.id.tv_total));
		for(int i=0;i<28;i++){
			Speed28Item item = new Speed28Item(context,i);
			// 28张连续编号的图片资源
			item.setImageRes(R.mipmap.s0+i);
			item.setCallback(this);

			this.addView(item);
		}
	}

	public void refreshView(){
		// Indexes both the children and data up to 27, so data needs at least 28 entries and init
		// must have run first.
		for(int i=0;i<28;i++){
			View view = this.getChildAt(i);
			EditText etValue = (EditText) view.findViewById(R.id.et_value);
			TextView tvRatio = (TextView) view.findViewById(R.id.tv_ratio);
			// A zero value shows as an empty field, while a zero rate shows as "0".
			if(data.get(i).getValue()!=0){
				etValue.setText(data.get(i).getValue()+"");
			}else{
				etValue.setText("");
			}
			if(data.get(i).getRate()!=0){
				tvRatio.setText(data.get(i).getRate()+"");
			}else{
				tvRatio.setText("0");
			}
		}
	}

	public void hiddenRatio(){
		for(int i=0;i<this.getChildCount();i++){
			View view = this.getChildAt(i);
			TextView tvRatio = (TextView) view.findViewById(R.id.tv_ratio);
			tvRatio.setVisibility(GONE);
		}
	}

	public void refreshRatio(){
		for(int i=0;i<28;i++){
			View view = this.getChildAt(i);
			TextView tvRatio = (TextView) view.findViewById(R.id.tv_ratio);
			if(data.get(i).getRate()!=0){
				tvRatio.setText(data.get(i).getRate()+"");
			}else{
				tvRatio.setText("0");
			}
		}
	}

	@Override
	public void onTextChange(int position, String value) {
		if(!TextUtils.isEmpty(value)){
			// Non-numeric text makes Long.parseLong throw NumberFormatException, and empty text
			// stores 0.
			data.get(position).setValue(Long.parseLong(value));
		}else{
			data.get(position).setValue(0);
		}
		if(tvTotal!=null){
			long total = 0;
			// The total is summed afresh over all beans, so values of 5, 0 and 12 show 17.
			for(int i=0;i<data.size();i++)
				total += data.get(i).getValue();
			tvTotal.setText(total+"");
		}
	}

	@Override
	public void changeBeanValue(int position, long val) {
		// Unlike onTextChange, this leaves the total text unchanged.
		data.get(position).setValue(val);
	}
}
