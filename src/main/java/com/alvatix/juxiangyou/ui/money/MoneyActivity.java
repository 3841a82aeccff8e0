/*
 * Hosts two earning pages, a speed page and a share page, in a ViewPager under a header bar whose
 * two radio buttons mirror the current page. initViews sets the title from the intent, builds the
 * tabs and reads the stored global info. For one channel value it also sets up a banner ad in the
 * ad container, and the ad helper then receives the activity's resume, pause and destroy calls. On
 * the speed page, back is offered to that fragment first, and the fragment can consume it.
 */
package com.alvatix.juxiangyou.ui.money;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.alvatix.juxiangyou.BaseActivity;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.bean.GlobalInfoBean;
import com.alvatix.juxiangyou.database.GlobalInfoBusiness;
import com.alvatix.juxiangyou.ui.fragment.FragmentListPagerAdapter;
import com.alvatix.juxiangyou.ui.money.share.MoneyShareFragment;
import com.alvatix.juxiangyou.ui.money.speed.MoneySpeedFragment;
import com.alvatix.juxiangyou.ui.view.HeadBar;
import com.alvatix.juxiangyou.util.StringUtils;
import com.alvatix.juxiangyou.util.SystemTool;
import com.galrovel.android.sdk.mutiapi.GalrovelMutiApiHelper;

import java.util.ArrayList;
import java.util.List;

public class MoneyActivity extends BaseActivity {

    /**
     * Filled by MoneyActivity$$ViewBinder from these ids; they are null before binding and after
     * unbind.
     */
    @Bind(R.id.headbar) HeadBar vHeadBar;
    @Bind(R.id.ll_adv_container) RelativeLayout llAdv;
    @Bind(R.id.viewpager) ViewPager viewPager;

    private GlobalInfoBean globalInfo;

    /**
     * Null unless initAd ran, which is why each lifecycle method checks it first.
     */
    private GalrovelMutiApiHelper adHelper;

    private FragmentListPagerAdapter pagerAdapter;

    private final int speedTab = 0;
    private final int shareTab = 1;
    private String channel;
    private String source;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_money);
    }

    @Override
    protected void initViews() {
        String title = getIntent().getStringExtra("title");
        channel = SystemTool.getChannel(this);
        source = getIntent().getStringExtra("source");

        vHeadBar.setTitle(title);
        vHeadBar.initLeftImage(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, R.mipmap.icon_back);

        initTabs();
        loadGlobalInfo();

        // Ads are set up only for this exact channel string; other channels leave adHelper null.
        if ("lenovo".equals(channel)) {
            initAd();
        }
    }

    @Override
    protected void onResume() {
        if (adHelper != null) {
            adHelper.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adHelper != null) {
            adHelper.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adHelper != null) {
            // The helper is told of destruction and its banner dismissed before the reference is
            // dropped, so later null checks skip it.
            adHelper.onDestroy();
            adHelper.dismissBanner();
            adHelper = null;
        }
        pagerAdapter = null;
        globalInfo = null;
    }

    /**
     * 初始化广告
     */
    private void initAd() {
        adHelper = GalrovelMutiApiHelper.getHelper(this);
        adHelper.init(800);
        adHelper.setBannerLayerContainer(llAdv);
        adHelper.preparedBanner();
        adHelper.resumeBanner();
    }

    private void loadGlobalInfo() {
        globalInfo = GlobalInfoBusiness.getInstance(this).find();
    }

    private void initTabs() {
        String[] btStrs = {"快速赚钱", "分享赚钱"};
        vHeadBar.initMiddleRadioGroup(btStrs, new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_headbar_1:
                        viewPager.setCurrentItem(speedTab);
                        break;
                    case R.id.rb_headbar_2:
                        viewPager.setCurrentItem(shareTab);
                        break;
                }
            }
        }, 1);
        // Checking the first button fires the listener above, selecting the speed page.
        vHeadBar.getRadioGroup().check(R.id.rb_headbar_1);

        // ViewPager raises a limit below 1 to 1, so the neighbouring page is still kept.
        viewPager.setOffscreenPageLimit(0);
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new MoneySpeedFragment());
        fragments.add(new MoneyShareFragment());
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // pageChangeListener is a field initialised at construction, so it already exists when
        // initViews runs.
        viewPager.addOnPageChangeListener(pageChangeListener);
        if (!StringUtils.isEmpty(source)) {
            viewPager.setCurrentItem(speedTab);
        } else {
            viewPager.setCurrentItem(speedTab);
        }
    }

    @Override
    public void onBackPressed() {
        // Only the speed page gets a chance to handle back. restoreDefaultTasks returning true
        // means the fragment used the press and the activity stays open.
        if (viewPager.getCurrentItem() == speedTab) {
            MoneySpeedFragment fragment = (MoneySpeedFragment) pagerAdapter.getPrimaryFragment();
            if (fragment != null) {
                if (fragment.restoreDefaultTasks()) {
                    return;
                }
            }
        }
        super.onBackPressed();
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int pos) {
            // The page index doubles as the radio button index, so button order must follow page
            // order. Checking the button fires onCheckedChanged, which selects the same page
            // again.
            RadioButton radioButton = (RadioButton) vHeadBar.getRadioGroup().getChildAt(pos);
            radioButton.setChecked(true);
        }
    };
}
