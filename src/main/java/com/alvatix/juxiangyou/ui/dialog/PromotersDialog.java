/*
 * An activity shown as a dialog with a transparent theme colour. Confirm opens
 * RedPacketTopActivity and closes this screen a second later, while cancel and the back key close
 * it with the bottom exit animation.
 */
package com.alvatix.juxiangyou.ui.dialog;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.alvatix.juxiangyou.BaseActivity;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ui.redpackettop.RedPacketTopActivity;

public class PromotersDialog extends BaseActivity {

    @Bind(R.id.tv_ok) TextView tvOk;
    @Bind(R.id.tv_cancel) TextView tvCancel;
    
    @Override
    protected void initLayout() {
    	setContentView(R.layout.view_redpack_promoters);
    }
    
    @Override
    public int getThemeColor() {
    	return R.color.transparent;
    }

    @Override
    protected void initViews() {
    	tvOk.setOnClickListener(new GoToRedPacketListener());
    	tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithBottomAnim();
			}
		});
    }
    @Override
    public void onBackPressed() {
    	// Replaces the default back handling so that closing always uses the same animation as
    	// cancel.
    	finishWithBottomAnim();
    }
    class GoToRedPacketListener implements View.OnClickListener{
    	@Override
		public void onClick(View v) {
    		// One tap only: a second one before the finish would open the board again.
    		tvOk.setOnClickListener(null);
    		Intent intent = new Intent();
			// The next screen receives code 0 as an int extra.
			intent.putExtra("code", 0);
			intent.setClass(PromotersDialog.this, RedPacketTopActivity.class);
			PromotersDialog.this.startActivity(intent);
			// The close is delayed by 1000 ms after the next activity starts; the Handler uses the
			// looper of the thread running onClick, which here is the UI thread.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					finishWithBottomAnim();
				}
			}, 1000);
		}
    }
}
