/*
 * Shows a dialog with two HTML-formatted info texts and four tappable views, and reports each tap
 * to one listener as a position number. The constructor sets the layout, binds the views and then
 * fills the texts, so binding must come before the setText calls. dismiss unbinds after closing,
 * which leaves tvInfo1 and tvInfo2 null. The dialog does not close itself on any tap; acting on
 * the position is left to the listener.
 */
package com.alvatix.juxiangyou.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvatix.juxiangyou.R;

/**
 * Description:开启红包选项框
 */
public class RedBagOptDialog extends Dialog {

	@Bind(R.id.tvInfo1)
	TextView tvInfo1;
	
	@Bind(R.id.tvInfo2)
	TextView tvInfo2;

	private OnOptionListener listener;

	/**
	 * The listener may stay unset. In that case every tap, including the close image, does
	 * nothing.
	 */
	public void setListener(OnOptionListener listener) {
		this.listener = listener;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Runs after super.dismiss, so the view fields are null from here on.
		ButterKnife.unbind(this);
	}

	public RedBagOptDialog(Context context) {
		super(context, R.style.custom_dialog_style);
		setContentView(R.layout.dialog_redbag_opt);
		ButterKnife.bind(this);

		setCanceledOnTouchOutside(true);
		// Html.fromHtml turns markup in the string resources into styled text, so formatting lives
		// in the resources.
		tvInfo1.setText(Html.fromHtml(context.getResources().getString(R.string.redbagdialog_info1)));
		tvInfo2.setText(Html.fromHtml(context.getResources().getString(R.string.redbagdialog_info2)));
	}

	@OnClick({ R.id.tvOpt3, R.id.tvOpt2, R.id.tvOpt1,R.id.ivClose })
	public void onClick(View view) {
		// Maps tvOpt1, tvOpt2 and tvOpt3 to positions 0, 1 and 2, and ivClose to 3. For example, a
		// tap on tvOpt2 calls onOptionSelected(this, 1).
		switch (view.getId()) {
		case R.id.tvOpt1:
			if (listener != null)
				listener.onOptionSelected(this, 0);
			break;
		case R.id.tvOpt2:
			if (listener != null)
				listener.onOptionSelected(this, 1);
			break;
		case R.id.tvOpt3:
			if (listener != null)
				listener.onOptionSelected(this, 2);
			break;
		case R.id.ivClose:
			if (listener != null)
				listener.onOptionSelected(this, 3);
			break;
		}
	}

	public interface OnOptionListener {
		/**
		 * @param dialog
		 * @param position
		 *            0~2 选项，3 关闭
		 */
		void onOptionSelected(Dialog dialog, int position);
	}
}
