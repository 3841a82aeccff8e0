/*
 * Shows a titled screen with a back icon that closes it. It builds nothing in initViews, and
 * afterInit only sets up the bar, which the shared rank layout would otherwise keep hidden.
 */
package com.alvatix.juxiangyou.ui.activity.costpreaction;

import android.view.View;

import butterknife.Bind;

import com.alvatix.juxiangyou.BaseActivity;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ui.view.HeadBar;

public class PointWallMainActivity extends BaseActivity {

    @Bind(R.id.headbar)
    HeadBar mHeadbar;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_rank);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void afterInit() {
        // activity_rank hides its bar for the rank pages; this screen shows it
        mHeadbar.setVisibility(View.VISIBLE);
        mHeadbar.setTitle("任务赚钱");
        mHeadbar.initLeftImage(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }, R.mipmap.icon_back);
    }
}
