/*
 * A non-cancelable dialog that shows download progress as a bar and a percentage label, sized to
 * 60 percent of the screen width; the caller updates it through setProgress and must dismiss it
 * itself.
 */
package com.alvatix.juxiangyou.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.util.BindViewInjector;
import com.alvatix.juxiangyou.util.DensityUtils;

public class DownloadDialog extends Dialog implements View.OnClickListener{
	
	@Bind(R.id.pb_download) ProgressBar pb;
	@Bind(R.id.tv_progress) TextView tv;
	
	
	public DownloadDialog(Context context) {
		super(context, R.style.custom_dialog_style);
		setContentView(R.layout.popupwindow_download);
        setCancelable(false);
        initWindow(context);
	    ButterKnife.bind(this);
	}
	private void initWindow(Context context){
		BindViewInjector.bindView(this);
		this.getWindow().setWindowAnimations(R.style.anim_dialog);
		int screenW = DensityUtils.getScreenW(context);
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		// For example, a 1080-pixel-wide screen gives 648; the cast drops any fraction.
		lp.width = (int) (screenW * 0.6);
		this.getWindow().setAttributes(lp);
	}
	public void setProgress(int progress){
		// The value is not clamped: 45 shows "45%" and sets the bar to 45 out of its max.
		tv.setText(progress+"%");
		pb.setProgress(progress);
	}
	@Override
	public void onClick(View v) {
	}
}
