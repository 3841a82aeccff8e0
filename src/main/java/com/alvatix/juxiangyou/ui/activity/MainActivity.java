/*
 * Shows two pages, a home fragment and a game fragment, in a ViewPager kept in step with a
 * two-button NestRadioGroup, and puts the current page's title in the head bar. Swiping a page
 * checks the matching tab, and checking a tab moves the pager; both paths end in onCheckedChanged.
 * The activity stays registered with the default EventBus from initViews until onDestroy so it can
 * receive UpdateEvent.
 */
package com.alvatix.juxiangyou.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.alvatix.juxiangyou.BaseActivity;
import com.alvatix.juxiangyou.BaseSimpleFragment;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.eventbus.UpdateEvent;
import com.alvatix.juxiangyou.ui.fragment.GameFragment;
import com.alvatix.juxiangyou.ui.fragment.HomeFragment;
import com.alvatix.juxiangyou.ui.fragment.MainFragmentAdapter;
import com.alvatix.juxiangyou.ui.view.HeadBar;
import com.alvatix.juxiangyou.ui.view.NestRadioGroup;
import com.alvatix.juxiangyou.util.ActivityStack;
import com.alvatix.juxiangyou.util.SystemTool;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页：首页和游戏两页，底部标签或滑动切换，标题跟随当前页。
 */
public class MainActivity extends BaseActivity {

    public HeadBar vHeadBar;
    private ViewPager viewPager;
    private NestRadioGroup rgTabs;
    private final int[] tabIds = {R.id.rb_home, R.id.rb_game};
    private final String[] titles = {"首页", "游戏"};

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);
        vHeadBar = (HeadBar) findViewById(R.id.headbar);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        rgTabs = (NestRadioGroup) findViewById(R.id.rg_tabs);

        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(BaseSimpleFragment.newInstance(HomeFragment.class));
        fragments.add(new GameFragment());
        viewPager.setAdapter(new MainFragmentAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // This leads back into onCheckedChanged. When the swipe came from a tab tap, that
                // id is already checked and NestRadioGroup.check returns early, so the two
                // listeners cannot loop.
                rgTabs.check(tabIds[position]);
            }
        });
        rgTabs.setOnCheckedChangeListener(this);
        // The listener is attached first, so this initial check also sets the head bar to the
        // first title.
        rgTabs.check(tabIds[0]);
    }

    @Override
    public void onCheckedChanged(NestRadioGroup group, int checkId) {
        // Any id other than the second tab, including -1 when nothing is checked, maps to page 0.
        int position = checkId == tabIds[1] ? 1 : 0;
        viewPager.setCurrentItem(position);
        vHeadBar.setTitle(titles[position]);
    }

    /**
     * JPushReceiver 推送了更高的版本号：提示升级
     */
    public void onEventMainThread(UpdateEvent event) {
        if (event.needUpdate) {
            SystemTool.checkUpdate(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Back does not return to an earlier screen: it finishes without animation and then calls
        // ActivityStack's AppExit.
        finishNoAnim();
        ActivityStack.create().AppExit();
    }
}
