/*
 * Shows a share sheet as a full-width activity with a transparent window. It makes sure share info
 * sits in app.shareInfo, fetching it if needed, and then fills a grid of six share targets.
 * Picking a social target calls shareToPlatform, which sets up a OnekeyShare for that platform and
 * shows it. For moments with share type 1, it hands off to shareQrCode instead, which draws a
 * poster with a QR code and shows the share once the poster file is written. The copy target puts
 * the link on the clipboard. Share results come back through a PlatformActionListener, and handler
 * turns failures into a toast.
 */
package com.alvatix.juxiangyou.ui.dialog;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.alvatix.juxiangyou.BaseActivity;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.adapter.BaseListAdapter;
import com.alvatix.juxiangyou.adapter.ItemHolder;
import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.api.HttpCallback;
import com.alvatix.juxiangyou.bean.ShareBean;
import com.alvatix.juxiangyou.bean.ShareEnum;
import com.alvatix.juxiangyou.bean.ShareInfo;
import com.alvatix.juxiangyou.util.AnimUtil;
import com.alvatix.juxiangyou.util.DensityUtils;
import com.alvatix.juxiangyou.util.FastJSONParser;
import com.alvatix.juxiangyou.util.FileUtils;
import com.alvatix.juxiangyou.util.ImageUtil;
import com.alvatix.juxiangyou.util.Logs;
import com.alvatix.juxiangyou.util.StringUtils;
import com.alvatix.juxiangyou.util.SystemTool;
import com.alvatix.juxiangyou.util.ToastUtil;
import com.nineoldandroids.view.ViewHelper;

import in.srain.cube.views.ptr.header.MaterialProgressDrawable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ShareDialog extends BaseActivity {

    @Bind(R.id.btn_cancel)
    Button btnCancel;
    /**
     * Spinner shown while share info is loading. setupShareGrid hides it.
     */
    ProgressBar progressBar;
    GridView gridView;


    /**
     * Grid entries in display order. The click handler looks an entry up by its adapter position.
     */
    private ArrayList<ShareBean> shareitems;
    /**
     * The share being prepared. It is kept in a field because shareQrCode finishes it later, from
     * the image-load callback.
     */
    private OnekeyShare oneKeyShare;

    @Override
    protected void initLayout() {
        setContentView(R.layout.view_share);
        progressBar = (ProgressBar) findViewById(R.id.progressWheel);
        gridView = (GridView) findViewById(R.id.vGridView);

        // Replaces the bar's indeterminate drawable with a MaterialProgressDrawable at full alpha
        // (255).
        MaterialProgressDrawable progressDrawable = new MaterialProgressDrawable(this, progressBar);
        progressDrawable.setAlpha(255);
        progressDrawable.updateSizes(0);
        progressBar.setIndeterminateDrawable(progressDrawable);

        // A transparent background and zero decor padding let the content span the window's full
        // width. The height wraps the content.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
    }

    @Override
    public int getThemeColor() {
        return R.color.transparent;
    }

    @Override
    protected void initViews() {
        // Needs initLayout to have set gridView and progressBar, which setupShareGrid uses. When
        // app.shareInfo is already set, no request is made and the grid is built at once.
        if (app.shareInfo == null) {
            fetchShareInfo();
        } else {
            setupShareGrid();
        }

        // The cancel button is wired here with a plain listener.
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
                // Called straight after finish, so this exit uses the push-bottom animations. The
                // back key and outside touches do the same below.
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
            }
        });
    }

    private void setupShareGrid() {
        // Reveals the grid and hides the spinner. shareitems is built anew on each call.
        AnimUtil.setShowAnimation(gridView);
        progressBar.setVisibility(View.GONE);
        shareitems = new ArrayList<>();
        // The order here is the grid order. Each entry's enum type picks its action in the click
        // switch below.
        shareitems.add(new ShareBean(ShareEnum.WX, "微信好友", R.mipmap.dl_wx));
        shareitems.add(new ShareBean(ShareEnum.WXCIRCLE, "微信朋友圈", R.mipmap.dl_pyq));
        shareitems.add(new ShareBean(ShareEnum.WEIBO, "新浪微博", R.mipmap.dl_wb));
        shareitems.add(new ShareBean(ShareEnum.QQ, "QQ好友", R.mipmap.dl_qq));
        shareitems.add(new ShareBean(ShareEnum.QZONE, "QQ空间", R.mipmap.dl_qqkj));
        shareitems.add(new ShareBean(ShareEnum.COPY, "复制链接", R.mipmap.dl_fz));


        gridView.setVerticalScrollBarEnabled(false);
        gridView.setAdapter(new BaseListAdapter<ShareBean>(ShareDialog.this, shareitems, R.layout.view_share_item) {
            @Override
            public void bindView(ItemHolder holder, ShareBean item, final int pos) {

                View layout = holder.findView(R.id.layout);
                ImageView items_iv = (ImageView) holder.findView(R.id.items_iv);
                TextView items_tv = (TextView) holder.findView(R.id.items_tv);

                items_iv.setImageResource(item.getResId());
                items_tv.setText(item.getTitle());

                layout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        long time = System.currentTimeMillis();
                        long timeD = time - lastShareClickTime;
                        // Clicks less than 500 ms after the last accepted one are dropped without
                        // updating the time. Example: accepted at 10000, a click at 10300 gives
                        // 300 and is ignored; a click at 10600 gives 600 and goes through.
                        if (0 < timeD && timeD < 500) {
                            return;
                        }
                        lastShareClickTime = time;

                        ShareBean shareBean = shareitems.get(pos);

                        // Uses the short URL when it is not empty, the same choice shareToPlatform
                        // makes. Only the COPY case uses it here.
                        String url = StringUtils.isEmpty(app.shareInfo.getUrlShort()) ? app.shareInfo.getUrl() : app.shareInfo.getUrlShort();

                        switch (shareBean.getType()) {
                            case WX:
                                shareToPlatform(Wechat.NAME);
                                break;
                            case WXCIRCLE:
                                shareToPlatform(WechatMoments.NAME);
                                break;
                            case WEIBO:
                                shareToPlatform(SinaWeibo.NAME);
                                break;
                            case QQ:
                                shareToPlatform(QQ.NAME);
                                break;
                            case QZONE:
                                shareToPlatform(QZone.NAME);
                                break;
                            case COPY:
                                // COPY shares nothing. It puts the chosen URL on the clipboard
                                // under the label "msg" and confirms with a toast.
                                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clipData = ClipData.newPlainText("msg", url);
                                cm.setPrimaryClip(clipData);
                                ToastUtil.showShortToast(ShareDialog.this, "已经复制到剪切板");
                                break;
                            default:
                                break;
                        }

                    }
                });
            }
        });
    }

    /**
     * The grid is built only after app.shareInfo is set, because every share click and
     * shareToPlatform read from it.
     */
    private void fetchShareInfo() {
        ApiClient.getInstance().shareMaster(this, new HttpCallback() {
            @Override
            public void onSuccess(String retval) {
                JSONObject json = JSONObject.parseObject(retval.toString());
                JSONObject data = json.getJSONObject("data");//解析data
                // Only the "data" object of the reply is turned into a ShareInfo.
                app.shareInfo = FastJSONParser.getBean(data.toJSONString(), ShareInfo.class);
                setupShareGrid();
            }
        });
    }

    /**
     * platform is one of the ShareSDK platform NAME constants passed from the click switch. When
     * platform is null, no platform is set on the share.
     */
    private void shareToPlatform(String platform) {

        showToast("分享中");

        final String url = !StringUtils.isEmpty(app.shareInfo.getUrlShort()) ? app.shareInfo.getUrlShort() : app.shareInfo.getUrl();
        oneKeyShare = new OnekeyShare();
        // Only QQ and QZone get a title URL. QZone also gets the share info text as its site name
        // and the link as its site URL.
        if (QQ.NAME.equals(platform) || QZone.NAME.equals(platform)) {
            oneKeyShare.setTitleUrl(url);
        }
        if (QZone.NAME.equals(platform)) {
            oneKeyShare.setSite(app.shareInfo.getInfo());
            oneKeyShare.setSiteUrl(url);
        }
        oneKeyShare.setTitle(app.shareInfo.getTitle());
        oneKeyShare.setText(app.shareInfo.getInfo());
        oneKeyShare.setDialogMode();
        oneKeyShare.disableSSOWhenAuthorize();
        if (platform != null) {
            oneKeyShare.setPlatform(platform);
        }
        oneKeyShare.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, final HashMap<String, Object> res) {
                // On success an AlertDialog appears at once. One second later, handler shows a
                // success toast and closes it.
                final AlertDialog dia = new AlertDialog(ShareDialog.this);
                dia.showSuccess();
                dia.show();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showToast("分享成功");
                        dia.dismiss();
                    }
                }, 1000);
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                // Errors and cancels both send what=0, which handler shows as a failure toast.
                // Errors are also logged.
                handler.sendEmptyMessage(0);
                Logs.i(throwable.toString());
            }

            @Override
            public void onCancel(Platform platform, int action) {
                handler.sendEmptyMessage(0);
            }
        });
        // Moments with share type 1 does not share the link itself. shareQrCode builds a poster
        // and calls show once that is done, so this method returns before setUrl, setImageUrl and
        // show.
        if (WechatMoments.NAME.equals(platform)) {
            if (1 == app.shareInfo.getType()) {
                shareQrCode(url);
                return;
            } else {
                oneKeyShare.setUrl(url);
            }
        } else {
            oneKeyShare.setUrl(url);
        }

        // The icon is attached as the share image only when it is not empty.
        if (!(TextUtils.isEmpty(app.shareInfo.getIcon()))) {
            oneKeyShare.setImageUrl(app.shareInfo.getIcon());
        }

        oneKeyShare.show(ShareDialog.this);
    }

    /**
     * Positions and sizes come from share info as fractions of the screen. Example: on a 1080x1920
     * screen with width 0.3, height 0.6 and size 0.25, the code is moved by 324 px across and 1152
     * px down and is 270 px square.
     */
    private void shareQrCode(final String url) {
        ShareInfo shareInfo = this.app.shareInfo;
        final String imgurl = shareInfo.getImgurl();
        float height = shareInfo.getHeight();
        float width = shareInfo.getWidth();

        final float screenHeight = DensityUtils.getScreenH(this);
        final float screenWidth = DensityUtils.getScreenW(this);
        float offsetY = screenHeight * height;
        float offsetX = screenWidth * width;
        float scale = shareInfo.getSize();
        int rotate = shareInfo.getAngle();
        final float codeSize = screenWidth * scale;

        Glide.with(this)
                .load(imgurl)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    public void onResourceReady(Bitmap loadedImage, GlideAnimation<? super Bitmap> glideAnimation) {
                        // The poster view is given the full screen size so the offsets worked out
                        // from screen fractions line up with it.
                        View layout = getLayoutInflater().inflate(R.layout.view_qrcode, null);
                        layout.setLayoutParams(new ViewGroup.LayoutParams((int) screenWidth, (int) screenHeight));
                        ImageView image = (ImageView) layout.findViewById(R.id.image);
                        image.getLayoutParams().width = (int) codeSize;
                        image.getLayoutParams().height = (int) codeSize;

                        // The downloaded image becomes the poster background, and the QR code for
                        // url goes in the image view on top of it.
                        layout.setBackground(new BitmapDrawable(getResources(), loadedImage));
                        Bitmap bitmap = SystemTool.getQRCodeBitmap(ShareDialog.this, url, 0);
                        image.setImageBitmap(bitmap);
                        ViewHelper.setTranslationX(image, offsetX);
                        ViewHelper.setTranslationY(image, offsetY);
                        // setRotation takes degrees, so the angle from share info is applied as
                        // degrees around the view's pivot.
                        image.setRotation(rotate);
                        // Renders the laid-out poster into a bitmap of screen size, which is then
                        // written to a fixed file name. Each poster replaces the previous one.
                        Bitmap bitmap_out = ImageUtil.createViewBitmap(layout, (int) screenWidth, (int) screenHeight);

                        String imagePath = FileUtils.getSDCardPath() + File.separator + ".jxz" + File.separator + "share1.png";
                        // The share goes ahead only if the file was written. Otherwise nothing
                        // appears after the earlier toast.
                        if (FileUtils.bitmapToFile(bitmap_out, imagePath)) {
                            oneKeyShare.setImagePath(imagePath);
                            oneKeyShare.show(ShareDialog.this);
                        }
                        // Only the QR code is ours to recycle: the loader keeps the background
                        // bitmap and hands it out again for the next poster.
                        bitmap.recycle();
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back press closes the activity; auto-repeat events do not. The
        // method returns false in every case, so the key is never reported as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity itself, meaning one that no view has consumed,
        // closes the share sheet.
        finish();
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        return super.onTouchEvent(event);
    }

    /**
     * Stays 0 until the first accepted share click, so that first click always passes the 500 ms
     * check.
     */
    private long lastShareClickTime;

    /**
     * Bound to the looper of the thread that creates the activity. It runs the delayed success
     * step and shows failure toasts. what 0 is the only message it handles.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ToastUtil.showShortToast(ShareDialog.this, "分享失败");
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds btnCancel. findRequiredView fails if R.id.btn_cancel is not in the content view at
        // this point.
        ButterKnife.bind(this);

    }
}
