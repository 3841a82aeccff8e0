/*
 * Hosts two RankFragment pages in a ViewPager and keeps them in step with a two-button radio group
 * in the head bar. Checking a button moves the pager, and swiping the pager checks the matching
 * button, so each side drives the other. initViews builds the pager first because both the radio
 * listener and the initial check at its end call into viewPager.
 */
package com.alvatix.juxiangyou.ui.incometop;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.alvatix.juxiangyou.BaseActivity;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ui.fragment.FragmentListPagerAdapter;
import com.alvatix.juxiangyou.ui.view.HeadBar;

import java.util.ArrayList;
import java.util.List;

public class IncomeTopActivity extends BaseActivity {
    /**
     * These are page positions and are also passed to each RankFragment as its index, so they must
     * stay equal to that fragment's tab constants 0 and 1.
     */
    private final int indexIncome = 0;
    private final int indexRecommend = 1;

    @Bind(R.id.headbar)
    HeadBar vHeadBar;
    private ViewPager viewPager;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_income_top);
    }

    @Override
    protected void initViews() {
        initViewPager();

        // The head bar title comes from the "title" extra of the starting intent.
        String title = getIntent().getStringExtra("title");
        String[] tabs = new String[]{"收入排行榜", "推荐排行榜"};

        vHeadBar.setTitle(title);
        vHeadBar.initLeftImage(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.mipmap.icon_back);

        vHeadBar.initMiddleRadioGroup(tabs, new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_headbar_1:
                        viewPager.setCurrentItem(indexIncome);
                        break;

                    case R.id.rb_headbar_2:
                        viewPager.setCurrentItem(indexRecommend);
                        break;
                }
            }
        }, 0);
        // Checking the first button fires the listener above, so page 0 is shown at start.
        vHeadBar.getRadioGroup().check(R.id.rb_headbar_1);
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // ViewPager raises any limit below 1 to 1, so both pages stay alive; RankFragment still
        // starts its load only when its visible flag is set.
        viewPager.setOffscreenPageLimit(0);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(RankFragment.newInstance(indexIncome));
        fragments.add(RankFragment.newInstance(indexRecommend));

        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

        @Override
        public void onPageSelected(final int position) {
            // This assumes the radio buttons are the group's children in page order. Checking one
            // re-enters onCheckedChanged, which asks for the page that is already selected.
            RadioButton rb = (RadioButton) vHeadBar.getRadioGroup().getChildAt(position);
            rb.setChecked(true);
        }
    };
}
