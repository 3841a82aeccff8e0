/*
 * Shows one picture in a zoomable view with a button below it. The intent's type picks the button
 * text and, on click, which screen replaces this one: 0 leads to MoneyActivity and anything else
 * to InviteActivity. A title extra replaces the header text 天天任务.
 */
package com.alvatix.juxiangyou.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.alvatix.juxiangyou.BaseActivity;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ui.dialog.LoadingDialog;
import com.alvatix.juxiangyou.ui.invite.InviteActivity;
import com.alvatix.juxiangyou.ui.money.MoneyActivity;
import com.alvatix.juxiangyou.ui.view.HeadBar;
import com.alvatix.juxiangyou.util.StringUtils;

public class InfoActivity extends BaseActivity {

    @Bind(R.id.headbar)
    HeadBar headbar;
    @Bind(R.id.tv_ok)
    TextView tvOK;
    @Bind(R.id.scaleImageView)
    SubsamplingScaleImageView scaleImageView;

    private String title;
    /**
     * Read in initViews and read again in onClick, so the button's label and its target always
     * match.
     */
    private int type;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_info);
    }

    @Override
    protected void initViews() {
        String url = getIntent().getStringExtra("url");
        // A missing type extra counts as 0.
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            tvOK.setText("去赚钱");
        } else {
            tvOK.setText("去邀请");
        }
        final LoadingDialog loadingDialog = new LoadingDialog(this, "加载中...");
        loadingDialog.show();
        // Once the bitmap arrives it is handed to the zoom view and the loading dialog closes; it
        // also closes when the image fails. With no url the screen shows its own picture.
        Glide.with(this).load(StringUtils.isEmpty(url) ? (Object) R.mipmap.info_default : url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                scaleImageView.setImage(ImageSource.bitmap(bitmap));
                // Center-crop as the minimum scale keeps the picture covering the whole view when
                // it is zoomed out fully.
                scaleImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                loadingDialog.dismiss();
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    @OnClick({R.id.tv_ok})
    public void onClick(View view) {
        if (type == 0) {
            // This screen finishes as the next one opens, so pressing back from there does not
            // return here.
            startActivityAndFinish(MoneyActivity.class);
        } else {
            startActivityAndFinish(InviteActivity.class);
        }
    }

    @Override
    protected void afterInit() {
        title = getIntent().getStringExtra("title");
        // An absent or empty title falls back to the fixed header text.
        if (!StringUtils.isEmpty(title)) {
            headbar.setTitle(title);
        } else {
            headbar.setTitle("天天任务");
        }
        headbar.initLeftImage(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.mipmap.icon_back);
    }
}
