/*
 * Shows the signed-in user's profile and settings rows, built from a locally cached
 * GlobalInfoBean. Setup runs initLayout first, then initViews, which reads the cache, fills the
 * rows and loads the avatar, and then afterInit. The activity is registered on EventBus between
 * initViews and onDestroy, so a PersonalEvent with needUpdate set re-reads the cache and refreshes
 * the changeable rows. Every row click and the logout button go through one onClick switch. From
 * there the code opens other screens, runs an update check, or confirms and performs logout, which
 * clears the stored login data.
 */
package com.alvatix.juxiangyou.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;
import com.alvatix.juxiangyou.BaseActivity;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.bean.GlobalInfoBean;
import com.alvatix.juxiangyou.database.GlobalInfoBusiness;
import com.alvatix.juxiangyou.eventbus.PersonalEvent;
import com.alvatix.juxiangyou.ui.activity.login.LoginActivity;
import com.alvatix.juxiangyou.ui.activity.personal.AliPaySetActivity;
import com.alvatix.juxiangyou.ui.activity.personal.BindPhoneActivity;
import com.alvatix.juxiangyou.ui.activity.personal.SetPasswordActivity;
import com.alvatix.juxiangyou.ui.dialog.AlertDialog;
import com.alvatix.juxiangyou.ui.view.HeadBar;
import com.alvatix.juxiangyou.ui.view.PullScrollView;
import com.alvatix.juxiangyou.util.ActivityStack;
import com.alvatix.juxiangyou.util.PreferenceHelper;
import com.alvatix.juxiangyou.util.StringUtils;
import com.alvatix.juxiangyou.util.SystemTool;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import de.greenrobot.event.EventBus;

import java.util.Set;

public class PersonalActivity extends BaseActivity {

    @Bind(R.id.headbar)
    HeadBar head;//最上面的返回按钮和标题
    @Bind(R.id.iv_head)
    ImageView ivHead;

    @Bind(R.id.iv_avatar)
    ImageView ivAvatar;//头像
    @Bind(R.id.tv_nickname)
    TextView tvNickName;//昵称

    @Bind(R.id.psv)
    PullScrollView psv;//下部柔性布局

    /**
     * These seven rows are indexed in initOptions in the order opt1, opt2, opt3, opt5, opt6, opt7,
     * opt8, and that order must match menuTitles and menuIcons.
     */
    @Bind(R.id.include_opt1)
    RelativeLayout rlOpt1;//昵称
    @Bind(R.id.include_opt2)
    RelativeLayout rlOpt2;//ID
    @Bind(R.id.include_opt3)
    RelativeLayout rlOpt3;//密码
    @Bind(R.id.include_opt5)
    RelativeLayout rlOpt5;//支付宝账号
    @Bind(R.id.include_opt6)
    RelativeLayout rlOpt6;//手机号
    @Bind(R.id.include_opt7)
    RelativeLayout rlOpt7;//关于我们
    @Bind(R.id.include_opt8)
    RelativeLayout rlOpt8;//版本更新

    /**
     * menuTitles and menuIcons run parallel to the opts array in initOptions. For example, index 3
     * gives rlOpt5 the "支付宝账号" title and the alipay icon. Both arrays need exactly seven entries,
     * or the loop there indexes past their end.
     */
    private String[] menuTitles = {"昵称", "账户ID", "密码", "支付宝账号", "手机号", "关于我们", "版本更新", };
    private int[] menuIcons = {R.mipmap.icon_nickname, R.mipmap.icon_id, R.mipmap.icon_pwd2, R.mipmap.icon_alipay, R.mipmap.icon_phone2, R.mipmap.icon_about_us, R.mipmap.ic_update};
    private GlobalInfoBean globalInfo;
    /**
     * Built once in initOptions and reused each time the password row is clicked without a bound
     * phone.
     */
    private AlertDialog alertDialog;//未设置手机号的弹出框

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_personal);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initViews, so the destroyed activity no longer gets
        // PersonalEvent deliveries.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initViews() {
        // Registering here, before the cache is read, lets onEventMainThread deliver later
        // refreshes on the main thread for the rest of the activity's life.
        EventBus.getDefault().register(this);
        // This cached record backs every row value and the avatar path. It is also used by onClick
        // and logout, so it must be loaded before any of them run.
        globalInfo = GlobalInfoBusiness.getInstance(this).find();
        psv.setHeader(ivHead);

        tvNickName.setText(globalInfo.getNick_name());
        initOptions();
        //加载图片
        Glide.with(this).load("http://img.rewardapp.example/" + globalInfo.getImage())
                .error(R.mipmap.icon_avatar_default)
                .placeholder(R.mipmap.icon_avatar_default)
                .into(ivAvatar);
    }

    /**
     * Reloads the cached info only when needUpdate is set. It refreshes Alipay, phone,
     * password and version, but not the nickname, ID or avatar.
     */
    public void onEventMainThread(PersonalEvent event) {
        if (event.needUpdate) {
            // The whole record is re-read rather than patched, so the field always mirrors the
            // cache after an update event.
            globalInfo = GlobalInfoBusiness.getInstance(this).find();
            refreshOptions();
        }
    }

    private void initOptions() {
        // Fills the changeable row values before the loop below sets the titles and icons. The ID
        // and nickname rows get their values only here, once.
        refreshOptions();
        //MaterialRipple 部分
        RelativeLayout[] opts = {rlOpt1, rlOpt2, rlOpt3, rlOpt5, rlOpt6, rlOpt7, rlOpt8};
        // opts.length drives the loop, so adding a row means adding an entry to menuTitles and
        // menuIcons at the same index.
        for (int i = 0; i < opts.length; i++) {
            MaterialRippleLayout.on(opts[i]).rippleColor(Color.parseColor("#ffb8b8b8")).rippleAlpha(0.5f).rippleOverlay(true).rippleHover(true).create();//MaterialRipple
            ((TextView) opts[i].findViewById(R.id.tv_title)).setText(menuTitles[i]);
            ((ImageView) opts[i].findViewById(R.id.iv_personal_opt)).setImageResource(menuIcons[i]);
        }
        ((TextView) opts[1].findViewById(R.id.tv_msg)).setText(globalInfo.getUid());//ID
        ((TextView) rlOpt1.findViewById(R.id.tv_msg)).setText(globalInfo.getNick_name());//昵称

        // The dialog only warns that a phone must be bound. Its listener dismisses it on any
        // button tag and takes no further action.
        alertDialog = new AlertDialog(this);
        alertDialog.setContentText("请先绑定手机号码");
        alertDialog.setTypeIcon(R.mipmap.icon_toast_warning);
        alertDialog.setButtonMode(1);
        alertDialog.setBackgroundType(2);
        alertDialog.setOnButtonClickListener(new AlertDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(AlertDialog alertDialog, int tag) {
                alertDialog.dismiss();
            }
        });
    }

    private void refreshOptions() {
        // With no cached record, the rows keep whatever text the layout gives them. Password uses
        // "1".equals, so a null or any value other than "1" shows "未设置" without throwing.
        if (globalInfo != null) {
            // Empty Alipay or phone values show "未绑定". Otherwise the stored value itself is shown.
            if (StringUtils.isEmpty(globalInfo.getAlipay())) {
                ((TextView) rlOpt5.findViewById(R.id.tv_msg)).setText("未绑定");
            } else {
                ((TextView) rlOpt5.findViewById(R.id.tv_msg)).setText(globalInfo.getAlipay());
            }
            if (StringUtils.isEmpty(globalInfo.getPhone())) {
                ((TextView) rlOpt6.findViewById(R.id.tv_msg)).setText("未绑定");
            } else {
                ((TextView) rlOpt6.findViewById(R.id.tv_msg)).setText(globalInfo.getPhone());
            }
            //是否设置了密码
            if ("1".equals(globalInfo.getPwd())) {//设置了密码
                ((TextView) rlOpt3.findViewById(R.id.tv_msg)).setText("修改");
            } else {
                ((TextView) rlOpt3.findViewById(R.id.tv_msg)).setText("未设置");
            }
            //版本号
            String currentVerName = SystemTool.getAppVersionName(this);//当前版本
            ((TextView) rlOpt8.findViewById(R.id.tv_msg)).setText("V" + currentVerName);
        }
    }

    @Override
    protected void afterInit() {
        // The left image of the head bar works as a back button that simply finishes this screen.
        head.initLeftImage(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.mipmap.icon_back);
    }

    /**
     * One handler serves all eight ids. Rows opt1 and opt2 have no case in the switch, so their
     * clicks are debounced and forwarded but do nothing.
     */
    @OnClick({R.id.include_opt1, R.id.include_opt2, R.id.include_opt3, R.id.include_opt5, R.id.include_opt6,
            R.id.include_opt7, R.id.include_opt8, R.id.btn_logout})
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.include_opt3://设置或修改密码
                // Setting a password is blocked until a phone is bound. Otherwise the shared
                // warning dialog is shown instead of opening SetPasswordActivity.
                if (StringUtils.isEmpty(globalInfo.getPhone())) {//未绑定手机号
                    alertDialog.show();
                } else {
                    jumpTo(SetPasswordActivity.class);
                }
                break;
            case R.id.include_opt5://支付宝
                jumpTo(AliPaySetActivity.class);
                break;
            case R.id.include_opt6://手机号
                // A bound phone cannot be re-bound from here: the click only opens
                // BindPhoneActivity while the cached phone is empty.
                if (StringUtils.isEmpty(globalInfo.getPhone())) {
                    jumpTo(BindPhoneActivity.class);
                }
                break;
            case R.id.include_opt7://关于我们
                intent = new Intent();
                intent.putExtra("title", "关于我们");
                // WebShowActivity receives the page title and an address built from
                // ApiClient.BASE_URL as the "title" and "url" extras.
                intent.putExtra("url", ApiClient.BASE_URL + "/app/api.php?c=other&a=about");
                intent.setClass(this, WebShowActivity.class);
                startActivity(intent);
                break;
            case R.id.include_opt8:
                // The listener is installed before update(this) so this check's result reaches it.
                // A null updateInfo or status 1 shows the up-to-date toast. Status 0 or 2 shows
                // the update dialog only when a version string is present, and the up-to-date
                // toast otherwise. Status 3 shows the connection-failure toast, and any other
                // status shows nothing.
                UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
                    @Override
                    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                        if (updateInfo != null) {
                            switch (updateStatus) {
                                case 0:
                                case 2:
                                    if (!StringUtils.isEmpty(updateInfo.version)) {//有版本更新
                                        UmengUpdateAgent.showUpdateDialog(PersonalActivity.this, updateInfo);
                                    } else {//没有更新
                                        PersonalActivity.this.showToast("当前已是最新版本，无需更新");
                                    }
                                    break;
                                case 1:
                                    PersonalActivity.this.showToast("当前已是最新版本，无需更新");
                                    break;
                                case 3:
                                    PersonalActivity.this.showToast("服务器连接失败，请稍后重试");
                                    break;
                            }
                        } else {
                            PersonalActivity.this.showToast("当前已是最新版本，无需更新");
                        }
                    }
                });
                UmengUpdateAgent.update(this);
                break;
            case R.id.btn_logout:
                // A fresh dialog is built per click. Any button closes it immediately, and only
                // tag 1 goes on to logout.
                final AlertDialog dialog = new AlertDialog(this);
                dialog.setBackgroundType(0);
                dialog.setContentText("是否登出？");
                dialog.setOnButtonClickListener(new AlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(AlertDialog alertDialog, int tag) {
                        alertDialog.dismissImmediately();
                        if (tag == 1) {
                            logout();
                        }
                    }
                });
                dialog.show();
                break;
        }
    }

    //登出
    public void logout() {
        // globalInfo is still read after the activity stack call because this instance keeps its
        // field. For uid "1001", the second removed key is "1001_eventdialog". The login screen is
        // started last, after the stored token is gone.
        ActivityStack.create().finishAllActivityNoSplash();
        clearPushAlias();//解绑推送别名
        //清除本地保存的登录信息
        PreferenceHelper.remove(this, "system", "login_token");
        PreferenceHelper.remove(this, "system", globalInfo.getUid() + "_eventdialog");//清理假绑定事件提示标志
        startActivityNoAnim(new Intent(PersonalActivity.this, LoginActivity.class));
    }

    private void clearPushAlias() {
        // The callback body is empty, so the result code of the alias change is ignored and logout
        // goes ahead either way.
        JPushInterface.setAlias(this, "", new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> set) {
            }
        });
    }

}
