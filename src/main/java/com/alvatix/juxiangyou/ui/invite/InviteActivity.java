/*
 * Shows the user's invite summary: total earnings, friend counts and earnings for four levels, an
 * avatar, and ways to share the invite link. initViews sets the header and fills the fixed row
 * labels, then starts a request whose success callback fills in the numbers, so titles appear
 * before the data. One onClick, wired by the binder, handles every tap by view id and does nothing
 * while app.shareInfo is null. It opens web pages, the per-level friend list or a share dialog,
 * copies the link, or shows the link as a QR code.
 */
package com.alvatix.juxiangyou.ui.invite;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.alvatix.juxiangyou.BaseActivity;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.api.HttpCallback;
import com.alvatix.juxiangyou.bean.LevelIndexBean;
import com.alvatix.juxiangyou.ui.activity.WebShowActivity;
import com.alvatix.juxiangyou.ui.dialog.AlertDialog;
import com.alvatix.juxiangyou.ui.dialog.ShareDialog;
import com.alvatix.juxiangyou.ui.view.CircleImageView;
import com.alvatix.juxiangyou.ui.view.HeadBar;
import com.alvatix.juxiangyou.util.FastJSONParser;
import com.alvatix.juxiangyou.util.ImageUtil;
import com.alvatix.juxiangyou.util.StringUtils;
import com.alvatix.juxiangyou.util.SystemTool;
import com.alvatix.juxiangyou.util.TextUtil;
import com.alvatix.juxiangyou.util.ToastUtil;

public class InviteActivity extends BaseActivity {

    @Bind(R.id.headbar)
    HeadBar vHeadBar;
    @Bind(R.id.include_opt1)
    RelativeLayout rlOpt1;
    @Bind(R.id.include_opt2)
    RelativeLayout rlOpt2;
    @Bind(R.id.include_friend_level_1)
    RelativeLayout rlLv1;
    @Bind(R.id.include_friend_level_2)
    RelativeLayout rlLv2;
    @Bind(R.id.include_friend_level_3)
    RelativeLayout rlLv3;
    @Bind(R.id.include_friend_level_4)
    RelativeLayout rlLv4;

    @Bind(R.id.tv_info)
    TextView tvInfo;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.iv_avatar)
    CircleImageView ivAvatar;

    /**
     * Indexed in step with rlLv1..rlLv4 in initLabels, so it must hold one entry per level row,
     * four in all.
     */
    private String[] levelCountTitles = {"一级好友人数", "二级好友人数", "三级好友人数", "四级好友人数"};
    private String[] levelProfitTitles = {"", "", "", ""};
    /**
     * The option arrays are indexed in step with rlOpt1 and rlOpt2. Entry 0 and entry 1 of the
     * titles also become the web page titles in onClick.
     */
    private String[] optionTitles = {"四级好友详解", "如何增加好友"};
    private String[] optionDescribes = {"", ""};
    private int[] optionIcons = {R.mipmap.icon_sjhy, R.mipmap.icon_zjhy};

    @Override
    protected void initLayout() {
        setContentView(R.layout.fragment_friend);
    }

    @Override
    protected void initViews() {
        // The launching Intent supplies the header title; getStringExtra gives null when that
        // extra is absent.
        String title = getIntent().getStringExtra("title");
        vHeadBar.setTitle(title);
        vHeadBar.initLeftImage(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        },R.mipmap.icon_back);

        // The labels are fixed and set first. loadLevelIndex only fills in values, so the rows
        // show their titles while the request runs.
        initLabels();
        loadLevelIndex();
    }

    private void loadLevelIndex() {
        // The progress indicator shown here is cancelled in the callback's onFinish, not in
        // onSuccess.
        vHeadBar.showProgress();
        ApiClient.getInstance().masterIndex(this, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // The level summary sits under the "data" key of the response and is parsed into a
                // LevelIndexBean before any view is touched.
                JSONObject jsonObject = JSONObject.parseObject(result);

                final LevelIndexBean entity = FastJSONParser.getBean(jsonObject.getJSONObject("data")
                        .toJSONString(), LevelIndexBean.class);

                showLevelData(entity);
            }

            @Override
            public void onFinish() {
                // Guards against vHeadBar having been nulled, as unbind does, before the response
                // arrives.
                if(vHeadBar!=null)
                    vHeadBar.cancelProgress();
            }
        });
    }

    private void showLevelData(LevelIndexBean entity) {
        // Each income string must be a whole number. For "100", "250", "0" and "50" the total is
        // 400, and "400" is passed to convertUcoinToRMB. A blank or decimal value makes
        // Long.parseLong throw NumberFormatException, and then none of the views below is updated.
        long total = Long.parseLong(entity.getApprentice1_income())
                + Long.parseLong(entity.getApprentice2_income())
                + Long.parseLong(entity.getApprentice3_income())
                + Long.parseLong(entity.getApprentice4_income());
        tvPrice.setText("" + StringUtils.toAmericanNumberString(SystemTool.convertUcoinToRMB(total+"")) + "");
        // The colour range runs from index 4 to the length of the text just set, so it has to be
        // computed after that setText.
        TextUtil.setTextColour(tvPrice, 4, tvPrice.getText().toString().length(), getResources().getColor(R.color.red));
        tvInfo.setText("" + entity.getApprentice1() + "人，"
                + "四级好友" + entity.getApprentice4() + "");
        String filepath = "http://s.imagehost.example/"+getIntent().getStringExtra("avatar");
        // The avatar comes from the Intent's "avatar" extra appended to a fixed host prefix. The
        // default icon is shown while it loads and if the load fails.
        Glide.with(this)
                .load(filepath)
                .placeholder(R.mipmap.icon_avatar_default)
                .error(R.mipmap.icon_avatar_default)
                .into(ivAvatar);

        ((TextView)rlLv1.findViewById(R.id.tv_friend_number_value)).setText(entity.getApprentice1());
        ((TextView)rlLv1.findViewById(R.id.tv_friend_profit_value)).setText(StringUtils.toAmericanNumberString(SystemTool.convertUcoinToRMB(entity.getApprentice1_income())));

        ((TextView)rlLv2.findViewById(R.id.tv_friend_number_value)).setText(entity.getApprentice2());
        ((TextView)rlLv2.findViewById(R.id.tv_friend_profit_value)).setText(StringUtils.toAmericanNumberString(SystemTool.convertUcoinToRMB(entity.getApprentice2_income())));

        ((TextView)rlLv3.findViewById(R.id.tv_friend_number_value)).setText(entity.getApprentice3());
        ((TextView)rlLv3.findViewById(R.id.tv_friend_profit_value)).setText(StringUtils.toAmericanNumberString(SystemTool.convertUcoinToRMB(entity.getApprentice3_income())));

        ((TextView)rlLv4.findViewById(R.id.tv_friend_number_value)).setText(entity.getApprentice4());
        ((TextView)rlLv4.findViewById(R.id.tv_friend_profit_value)).setText(StringUtils.toAmericanNumberString(SystemTool.convertUcoinToRMB(entity.getApprentice4_income())));
    }

    /**
     * Each included row repeats the same child ids, so every lookup goes through the row rather
     * than the activity. Each loop reads the label arrays at the row's index.
     */
    private void initLabels() {
        RelativeLayout[] optLayouts = {rlOpt1, rlOpt2};
        RelativeLayout[] lvLayouts = {rlLv1, rlLv2, rlLv3, rlLv4};
        for(int i=0;i<optLayouts.length;i++) {
            final ImageView iv = (ImageView) optLayouts[i].findViewById(R.id.iv_exchange_opt);
            final TextView tv = (TextView) optLayouts[i].findViewById(R.id.tv_exchange_opt_title);
            final TextView tvDescribe = (TextView) optLayouts[i].findViewById(R.id.tv_exchange_opt_describe);
            iv.setImageResource(optionIcons[i]);
            tv.setText(optionTitles[i]);
            tvDescribe.setText(optionDescribes[i]);
        }
        for(int i=0;i<lvLayouts.length;i++){
            TextView numberTitle = (TextView) lvLayouts[i].findViewById(R.id.tv_friend_number_title);
            TextView profitTitle = (TextView) lvLayouts[i].findViewById(R.id.tv_friend_profit_title);
            profitTitle.setText(levelProfitTitles[i]);
            numberTitle.setText(levelCountTitles[i]);
        }
    }

    /**
     * One handler covers nine ids, and each case below handles one of them.
     */
    @Override
    @OnClick({R.id.bt_dispose, R.id.include_opt1, R.id.include_opt2, R.id.include_friend_level_1, R.id.include_friend_level_2, R.id.include_friend_level_3, R.id.include_friend_level_4, R.id.bt_copy, R.id.bt_qr_code})
    public void onClick(View v) {
        // Clicks are ignored until the share info is available
        if(app.shareInfo!=null){
            // This Intent is filled only by the cases that open WebShowActivity or
            // InviteDataActivity; the other cases ignore it.
            Intent intent = new Intent();
            // Uses the short link unless StringUtils.isEmpty reports it empty, in which case the
            // full URL is used. It is computed once for both the copy case and the QR code case.
            String url = !StringUtils.isEmpty(app.shareInfo.getUrlShort()) ? app.shareInfo.getUrlShort() : app.shareInfo.getUrl();
            switch (v.getId()){
                case R.id.bt_dispose:
                    // ShareDialog is started as an activity, and the slide-up transition is
                    // applied right after startActivity.
                    startActivity(new Intent(this, ShareDialog.class));
                    overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                    break;
                case R.id.include_opt1:
                    intent.putExtra("title", optionTitles[0]);
                    // Both option rows open WebShowActivity and differ only in their title and in
                    // the server page appended to ApiClient.BASE_URL.
                    intent.putExtra("url", ApiClient.BASE_URL + "/app/api.php?c=master&a=masterDetail");
                    intent.setClass(this, WebShowActivity.class);
                    startActivity(intent);
                    break;
                case R.id.include_opt2:
                    intent.putExtra("title", optionTitles[1]);
                    intent.putExtra("url", ApiClient.BASE_URL + "/app/api.php?c=master&a=addMasterIntroduction");
                    intent.setClass(this, WebShowActivity.class);
                    startActivity(intent);
                    break;
                case R.id.include_friend_level_1:
                    intent.putExtra("title", "");
                    // "code" picks the tab InviteDataActivity opens on: 0 to 3 for levels one to
                    // four.
                    intent.putExtra("code", 0);
                    intent.setClass(this, InviteDataActivity.class);
                    startActivity(intent);
                    break;
                case R.id.include_friend_level_2:
                    intent.putExtra("title", "");
                    intent.putExtra("code", 1);
                    intent.setClass(this, InviteDataActivity.class);
                    startActivity(intent);
                    break;
                case R.id.include_friend_level_3:
                    intent.putExtra("title", "");
                    intent.putExtra("code", 2);
                    intent.setClass(this, InviteDataActivity.class);
                    startActivity(intent);
                    break;
                case R.id.include_friend_level_4:
                    intent.putExtra("title", "");
                    intent.putExtra("code", 3);
                    intent.setClass(this, InviteDataActivity.class);
                    startActivity(intent);
                    break;
                case R.id.bt_copy:
                    if(app.shareInfo!=null){
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setPrimaryClip(ClipData.newPlainText("msg", url));
                        ToastUtil.showShortToast(this,"已经复制到剪切板",R.id.mLyout);
                    }
                    break;
                case R.id.bt_qr_code:
                    if(app.shareInfo!=null){
                        final AlertDialog alertDialog = new AlertDialog(this);
                        // Encodes url as a QR code bitmap. The dialog shows this bitmap, and the
                        // same bitmap is saved if the user chooses to save it.
                        final Bitmap bitmap = SystemTool.getQRCodeBitmap(this,url, 0);
                        alertDialog.showImage(bitmap);
                        alertDialog.setOkText("");
                        alertDialog.show();
                        alertDialog.setOnButtonClickListener(new AlertDialog.ButtonClickListener() {
                            @Override
                            public void onButtonClick(AlertDialog dialog, int buttonNum) {
                                // Button 0 only closes the dialog. Any other button shows the
                                // toast, saves the image to the gallery, and then closes.
                                if(buttonNum == 0){
                                    alertDialog.dismiss();
                                }else{
                                    ToastUtil.showShortToast(InviteActivity.this, "保存成功,请进入相册查看");
                                    ImageUtil.saveImageToGallery(InviteActivity.this, bitmap);
                                    alertDialog.dismiss();
                                }
                                // Recycles the bitmap after either choice, so it can be saved at
                                // most once.
                                if(!bitmap.isRecycled()){
                                    bitmap.recycle();
                                }
                            }
                        });
                    }
                    break;
            }
        }
    }

}
