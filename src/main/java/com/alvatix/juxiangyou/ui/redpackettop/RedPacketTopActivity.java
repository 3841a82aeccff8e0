/*
 * Shows a two-page screen, ranking and rules, in a view pager whose pages stay in step with a
 * two-button radio group in the header bar. The screen also offers a join button that calls the
 * promoter API. The "code" intent extra decides whether the join button slides in and which page
 * opens first. initViews reads the extras and sets up the header, then calls initViewPager. The
 * page listener and the radio listener each move the other. A join request shows a loading dialog.
 * On success it offers to open the invite screen and slides the button out one second later.
 * Failures show an error dialog.
 */
package com.alvatix.juxiangyou.ui.redpackettop;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.alvatix.juxiangyou.BaseActivity;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.api.HttpCallback;
import com.alvatix.juxiangyou.ui.dialog.AlertDialog;
import com.alvatix.juxiangyou.ui.dialog.LoadingDialog;
import com.alvatix.juxiangyou.ui.fragment.FragmentListPagerAdapter;
import com.alvatix.juxiangyou.ui.invite.InviteActivity;
import com.alvatix.juxiangyou.ui.view.HeadBar;
import com.alvatix.juxiangyou.util.AnimUtil;

import java.util.ArrayList;
import java.util.List;

public class RedPacketTopActivity extends BaseActivity {

    @Bind(R.id.headbar)
    HeadBar vHeadBar;

    @Bind(R.id.tv_ok)
    TextView tvOk;

    /**
     * These indexes must match the order in which initViewPager adds fragments: ranking first,
     * rules second.
     */
    private final int rankTab = 0,ruleTab = 1;
    @Bind(R.id.viewpager)
    ViewPager viewPager;
    PromotersTopFragment promotersFragment;
    PromotersTopRuleFragment promotersRuleFragment;
    /**
     * Stays 0 when the intent has no "code" extra.
     */
    int code = 0;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_redpacket_top);
    }

    @Override
    protected void initViews() {
        String title = getIntent().getStringExtra("title");
        String[] tabNames = {"冲榜排名","冲榜规则"};
        code = getIntent().getIntExtra("code",0);
        // Only when code is 0 is the join button animated into view.
        if (code == 0){
            AnimUtil.inBottomAnimation(tvOk);
        }
        vHeadBar.setTitle(title);
        vHeadBar.initLeftImage(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.mipmap.icon_back);
        // Maps the two header radio buttons to pager pages. The page listener below maps the other
        // way, so buttons and pages must stay in the same order.
        vHeadBar.initMiddleRadioGroup(tabNames,new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_headbar_1:
                        viewPager.setCurrentItem(rankTab);
                        break;
                    case R.id.rb_headbar_2:
                        viewPager.setCurrentItem(ruleTab);
                        break;
                }
            }
        },0);
        // initViewPager checks a button again from code, so this default selection only holds
        // until that call returns.
        vHeadBar.getRadioGroup().check(R.id.rb_headbar_1);
        initViewPager();
    }

    @Override
    @OnClick(R.id.tv_ok)
    public void onClick(View v) {
        // Only tv_ok is handled; clicks from any other id do nothing.
        switch (v.getId()) {
            case R.id.tv_ok:
                joinActivity();
                break;
        }

    }
    private void joinActivity(){
        //参与红包冲榜
        final LoadingDialog loadingDialog = new LoadingDialog(this,"正在加载");
        loadingDialog.show();
        ApiClient.getInstance().promoter(this, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                AlertDialog dialog = new AlertDialog(RedPacketTopActivity.this);
                dialog.setButtonMode(2);
                dialog.showSuccessMessage("参与活动成功,快去冲榜吧!");
                dialog.setBackgroundType(1);
                dialog.setOkText("去冲榜");
                dialog.setCancelText("待会去");
                dialog.show();
                dialog.setOnButtonClickListener(new AlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(AlertDialog d, int buttonType) {
                        // Button type 0 only closes the dialog. Any other value also opens the
                        // invite screen, passing its title as an extra.
                        if (buttonType == 0){
                            d.dismiss();
                        }else {
                            d.dismiss();
                            // 跳转至邀请页面
                            Intent intent = new Intent();
                            intent.putExtra("title","邀请");
                            intent.setClass(RedPacketTopActivity.this,InviteActivity.class);
                            startActivity(intent);
                        }
                    }
                });
                // After 1000 ms the join button slides out, so it is gone once the user has
                // joined.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AnimUtil.outBottomAnimation(tvOk);
                    }
                },1000);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(String msg) {
                // Expects the failure text to be a JSON object and shows the value of its "msg"
                // field.
                JSONObject jsonObject = JSONObject.parseObject(msg);
                showMessageDialog(jsonObject.getString("msg"));
            }

            @Override
            public void onNoData() {
                // Called with no argument, so the default failure text is shown.
                showMessageDialog();
                super.onNoData();
            }

            @Override
            public void onError(VolleyError error) {
                showMessageDialog();
                super.onError(error);

            }

            @Override
            public void onParseError() {
                showMessageDialog();
                super.onParseError();
            }


        });
    }
    /**
     * Only the first string is used. With no arguments the dialog shows a fixed retry message.
     */
    private void showMessageDialog(String... strings) {
        AlertDialog dialog = new AlertDialog(this);
        dialog.setButtonMode(1);
        if (strings.length != 0){
            dialog.setContentText(strings[0]);
        }else{
            dialog.setContentText("开启活动失败 请重试");
        }
        dialog.setBackgroundType(0);
        dialog.show();

        dialog.setOnButtonClickListener(new AlertDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(AlertDialog d, int buttonType) {
                d.dismiss();
            }
        });
    }

    private void initViewPager() {
        // Looks up the pager by the same id, replacing the reference set by binding.
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // ViewPager raises a limit below 1 to its default of 1, so the neighbouring page is still
        // kept alive.
        viewPager.setOffscreenPageLimit(0);
        List<Fragment> list = new ArrayList<Fragment>();
        promotersFragment = new PromotersTopFragment();
        promotersRuleFragment = new PromotersTopRuleFragment();
        list.add(promotersFragment);
        list.add(promotersRuleFragment);
        // The list order gives page indexes: 0 is the ranking fragment and 1 is the rules
        // fragment.
        viewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), list));
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Code 0 opens the rules page with the second radio button checked; any other code opens
        // the ranking page with the first button checked.
        if (code == 0){
            ((RadioButton) vHeadBar.getRadioGroup().getChildAt(1)).setChecked(true);
            viewPager.setCurrentItem(ruleTab);
        }else {
            ((RadioButton) vHeadBar.getRadioGroup().getChildAt(0)).setChecked(true);
            viewPager.setCurrentItem(rankTab);
        }

    }

    /**
     * The page position is used as the radio child index. Checking the button fires the radio
     * listener, which asks for the page already shown.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            ((RadioButton) vHeadBar.getRadioGroup().getChildAt(position)).setChecked(true);
        }
    };

}
