/*
 * Shows a lucky-pan view and one image button that toggles it. A tap when the pan is not started
 * shows the stop image and calls luckyStart(1). A later tap ends it and restores the start image.
 */
package com.alvatix.juxiangyou.ui.lucky;

import android.view.View;
import android.widget.ImageView;

import com.alvatix.juxiangyou.BaseActivity;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ui.view.LuckyPanView;

public class LucKyActivity extends BaseActivity {

	private LuckyPanView mLuckyPanView;
	private ImageView mStartBtn;

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_lucky);
	}

	@Override
	protected void initViews() {
		mLuckyPanView = (LuckyPanView) findViewById(R.id.id_luckypan);

		mStartBtn = (ImageView) findViewById(R.id.id_start_btn);
		mStartBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                if (!mLuckyPanView.isStart()) {
					mStartBtn.setImageResource(R.mipmap.stop);
					mLuckyPanView.luckyStart(1);
				} else {
					// While isShouldEnd() is true, a tap does nothing and the stop image stays.
					if (!mLuckyPanView.isShouldEnd()) {
						mStartBtn.setImageResource(R.mipmap.start);
						mLuckyPanView.luckyEnd();
					}
				}

			}
		});
	}
}
