/*
 * Hosts two pages in a ViewFlipper, child 0 listing Alipay accounts and child 1 adding one, and
 * keeps the head bar's title and right button matched to whichever child is shown. Page switches
 * go through showNextPage or showPreviousPage, which animate and then call updateHeader.
 * updateHeader creates each page object the first time its child is displayed. The back arrow and
 * system back both step back one page, and close the screen only from child 0.
 */
package com.alvatix.juxiangyou.ui.activity.personal;

import android.view.View;
import android.widget.ViewFlipper;

import butterknife.Bind;

import com.alvatix.juxiangyou.BaseActivity;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.eventbus.PersonalEvent;
import com.alvatix.juxiangyou.ui.view.HeadBar;

import de.greenrobot.event.EventBus;

/**
 * 设置-支付宝界面
 */
public class AliPaySetActivity extends BaseActivity {

    @Bind(R.id.headbar)
    HeadBar head;
    @Bind(R.id.vp_alipay)
    ViewFlipper mVp;

    private AlipayAccountPage accountPage;
    private AliPayAdd addPage;
    /**
     * Intent extra "action", read by AliPayAdd after a successful add; null when the screen was
     * opened without it.
     */
    public String action;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_alipay_set);
    }

    @Override
    protected void initViews() {
        updateHeader();
        action = getIntent().getStringExtra("action");
    }

    /**
     * 跳转到下一个页面
     */
    public void showNextPage() {
        mVp.setInAnimation(this, R.anim.push_left_in);
        mVp.setOutAnimation(this, R.anim.push_left_out);
        mVp.showNext();
        updateHeader();
    }

    /**
     * 跳转到上一个页面
     */
    public void showPreviousPage() {
        mVp.setInAnimation(this, R.anim.push_right_in);
        mVp.setOutAnimation(this, R.anim.push_right_out);
        mVp.showPrevious();
        updateHeader();
    }

    private void updateHeader() {
        // 根据当前显示的页面更新标题栏
        switch (mVp.getDisplayedChild()) {
            case 0:
                if (accountPage == null) {
                    accountPage = new AlipayAccountPage(this);
                }
                head.setTitle("我的支付宝");
                //设置右上角+键
                head.initRightImage(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showNextPage();
                    }
                }, R.mipmap.icon_plus);
                break;
            case 1:
                if (addPage == null) {
                    addPage = new AliPayAdd(this);
                }
                head.setTitle("添加支付宝");
                // The add page gets a listener that does nothing, so a tap on the right side of
                // the head bar leaves the page in place.
                head.initRightImage(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }, 0);
                break;
        }
    }

    /**
     * Does nothing if the list page has not been created yet.
     */
    public void refreshAccounts() {
        if (accountPage != null) {
            accountPage.refresh();
        }
    }

    /**
     * Sets the head bar for child 0 again after initViews; the back arrow finishes on the list
     * page and otherwise steps back one page.
     */
    @Override
    protected void afterInit() {

        head.initLeftImage(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVp.getDisplayedChild() == 0) {
                    finish();
                } else {
                    showPreviousPage();
                }
            }
        }, R.mipmap.icon_back);//设置返回键 初始化左侧后退按钮图标

        head.initRightImage(new View.OnClickListener() {//设置右上角+键
            @Override
            public void onClick(View v) {
                showNextPage();//点击之后 去添加支付宝界面

            }
        }, R.mipmap.icon_plus);
        head.setTitle("我的支付宝");//设置标题
    }

    //不在第一页时返回上一页
    @Override
    public void onBackPressed() {
        if (mVp.getDisplayedChild() == 0) {
            super.onBackPressed();
        } else {
            showPreviousPage();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != addPage) {
            addPage.cancelTimer();//取消计时功能
        }
        // Posts PersonalEvent(true) when the screen goes away; BankCodeActivity posts the same after
        // saving a password.
        EventBus.getDefault().post(new PersonalEvent(true));
    }
}
