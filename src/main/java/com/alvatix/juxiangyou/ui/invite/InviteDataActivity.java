/*
 * Shows four friend-list pages, one per level, in a ViewPager driven by a RadioGroup of tab
 * buttons. The "code" extra picks the starting tab. Two listeners keep the pager and the buttons
 * in step: a swipe checks the matching button, and checking a button moves the pager. The exchange
 * stops because checking an already checked button, or selecting the current page, fires nothing
 * further.
 */
package com.alvatix.juxiangyou.ui.invite;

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

public class InviteDataActivity extends BaseActivity {

    private ViewPager pager;
    private RadioGroup tabGroup;
    /**
     * Used as a child index into the RadioGroup, so a value outside the button range makes
     * getChildAt return null.
     */
    private int selectedTab = 0;

    /**
     * These values are both the fragments' arguments and the pager positions that the buttons map
     * to.
     */
    private final int firstTab = 0;
    private final int secondTab = 1;
    private final int thirdTab = 2;
    private final int fourthTab = 3;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_invite);
    }

    @Override
    protected void initViews() {
        HeadBar headBar = (HeadBar) findViewById(R.id.headbar);
        String title = getIntent().getStringExtra("title");
        selectedTab = getIntent().getIntExtra("code", 0);
        headBar.setTitle(title);
        headBar.initLeftImage(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        },R.mipmap.icon_back);

        initPager();
    }

    private void initPager() {
        tabGroup = (RadioGroup) findViewById(R.id.radioGroup);
        // The check listener is attached before pager is set. That works only because no button is
        // checked until the end of this method.
        tabGroup.setOnCheckedChangeListener(tabCheckListener);

        pager  = (ViewPager) findViewById(R.id.viewpager);
        pager.setOffscreenPageLimit(0);

        List<Fragment> fragments = new ArrayList<>();

        fragments.add(InviteFriendsFragment.newInstance(firstTab));
        fragments.add(InviteFriendsFragment.newInstance(secondTab));
        fragments.add(InviteFriendsFragment.newInstance(thirdTab));
        fragments.add(InviteFriendsFragment.newInstance(fourthTab));

        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(pageListener);

        // Checking this button fires tabCheckListener, which moves the pager to the starting page.
        RadioButton rb = (RadioButton) tabGroup.getChildAt(selectedTab);
        rb.setChecked(true);
    }

    private ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Assumes the group's children are the four buttons in page order.
            RadioButton rb = (RadioButton) tabGroup.getChildAt(position);
            rb.setChecked(true);
        }
    };

    private RadioGroup.OnCheckedChangeListener tabCheckListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId){
                case R.id.radioButton1:
                    pager.setCurrentItem(firstTab);
                    break;
                case R.id.radioButton2:
                    pager.setCurrentItem(secondTab);
                    break;
                case R.id.radioButton3:
                    pager.setCurrentItem(thirdTab);
                    break;
                case R.id.radioButton4:
                    pager.setCurrentItem(fourthTab);
                    break;
            }
        }};

}
