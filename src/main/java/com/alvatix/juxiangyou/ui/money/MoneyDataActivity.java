/*
 * Shows four income-record pages in a ViewPager, each a MoneyRecordFragment created with index 0
 * to 3, kept in step with a four-button RadioGroup. Checking a button moves the pager, and a swipe
 * checks the button at the same position, so the group's child order must match page order. The
 * header bar shows the title from the intent and closes the activity from its back image.
 */
package com.alvatix.juxiangyou.ui.money;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alvatix.juxiangyou.BaseActivity;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ui.fragment.FragmentListPagerAdapter;
import com.alvatix.juxiangyou.ui.view.HeadBar;

import java.util.ArrayList;
import java.util.List;

public class MoneyDataActivity extends BaseActivity {

    private RadioGroup tabGroup;
    private ViewPager pager;
    private FragmentListPagerAdapter pagerAdapter;
    /**
     * Index of the tab checked at startup.
     */
    private int currentTab = 0;

    private final int tabOne = 0;
    private final int tabTwo = 1;
    private final int tabThree = 2;
    private final int tabFour = 3;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_money_datail);
    }

    @Override
    protected void initViews() {
        // Tabs are built before the header bar; both use only views from the layout set in
        // initLayout.
        initTabs();

        HeadBar headBar = (HeadBar) findViewById(R.id.headbar);
        headBar.setTitle(getIntent().getStringExtra("title"));
        headBar.initLeftImage(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.mipmap.icon_back);
    }

    /**
     * 初始化Tab相关
     */
    private void initTabs() {
        tabGroup = (RadioGroup) findViewById(R.id.radioGroup);
        // The listener is registered before the initial check at the end of this method, so that
        // check also moves the pager to currentTab. Both listeners are fields set at construction,
        // so they exist by now.
        tabGroup.setOnCheckedChangeListener(tabCheckListener);
        pager = (ViewPager) findViewById(R.id.viewpager);
        // ViewPager treats a limit below 1 as 1, so one neighbouring page stays alive.
        pager.setOffscreenPageLimit(0);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(MoneyRecordFragment.newInstance(tabOne));
        fragments.add(MoneyRecordFragment.newInstance(tabTwo));
        fragments.add(MoneyRecordFragment.newInstance(tabThree));
        fragments.add(MoneyRecordFragment.newInstance(tabFour));
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(pageChangeListener);
        ((RadioButton) tabGroup.getChildAt(currentTab)).setChecked(true);
    }

    /**
     * tab选择监听
     */
    private RadioGroup.OnCheckedChangeListener tabCheckListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                // Each button id maps to the page whose index was given to the fragment created
                // for it.
                case R.id.radioButton1:
                    pager.setCurrentItem(tabOne);
                    break;
                case R.id.radioButton2:
                    pager.setCurrentItem(tabTwo);
                    break;
                case R.id.radioButton3:
                    pager.setCurrentItem(tabThree);
                    break;
                case R.id.radioButton4:
                    pager.setCurrentItem(tabFour);
                    break;
            }
        }
    };

    /**
     * 页面变化监听
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int pos) {
            // Checking child pos fires tabCheckListener, which selects the page already shown.
            RadioButton rb = (RadioButton) tabGroup.getChildAt(pos);
            rb.setChecked(true);
        }
    };

}
