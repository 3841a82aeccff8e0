/*
 * Shows a pull-to-refresh list of twenty generated game entries below a header with an image pager
 * that advances by itself about every five seconds. loadData inflates the header, fills the
 * adapter, wires the scroll and refresh handlers and then calls initAdvertising. A background
 * thread reads currentIndex, posts it to a main-thread handler that turns the pager, and then
 * advances the index. Swiping writes the selected page back into the same index, and touching the
 * pager toggles autoScroll to pause it. List scrolling shows or hides the top button, which, like
 * a tap on the head bar title, scrolls back to the first row.
 */
package com.alvatix.juxiangyou.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alvatix.juxiangyou.BaseFragment;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.adapter.BaseListAdapter;
import com.alvatix.juxiangyou.adapter.ItemHolder;
import com.alvatix.juxiangyou.ui.activity.MainActivity;
import com.alvatix.juxiangyou.ui.money.speed.MoneySpeedDataActivity;
import com.alvatix.juxiangyou.ui.view.NestRadioGroup;
import com.alvatix.juxiangyou.util.AnimUtil;
import com.alvatix.juxiangyou.util.ScreenUtil;
import com.alvatix.juxiangyou.util.SystemTool;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 游戏列表，顶部带自动轮播的广告
 */
public class GameFragment extends BaseFragment {

    @Bind(R.id.ptrClassicFrameLayout)
    PtrClassicFrameLayout vPtrClassicFrameLayout;
    @Bind(R.id.fg_game_listview)
    ListView vListView;
    /**
     * Built in loadData over gameList; each row binds three strings from its map.
     */
    BaseListAdapter<HashMap<String, String>> adapter;
    /**
     * The header's pager; the handler sets its current item from the index that the scroll thread
     * posts.
     */
    ViewPager adPager;
    /**
     * Receives one dot per advert image, added in initAdvertising.
     */
    ViewGroup adGroup;
    /**
     * Each map holds the keys GameName, GameStyle and GameMsg that bindView reads; loadData
     * replaces this list with a new one.
     */
    List<HashMap<String, String>> gameList = new ArrayList<HashMap<String, String>>();
    /**
     * 记录当前的广告条目索引
     */
    private AtomicInteger currentIndex = new AtomicInteger(0);
    /**
     * 是否自动滚动，触摸广告时暂停
     */
    private boolean autoScroll = true;
    /**
     * The auto-scroll thread of the current view; onDestroyView clears it, which ends the thread
     */
    private volatile Thread scrollThread;
    /**
     * 广告图片集合
     */
    public int[] menuImages = {R.mipmap.menu_top, R.mipmap.menu_top,
            R.mipmap.menu_top, R.mipmap.menu_top, R.mipmap.menu_top,
            R.mipmap.menu_top};

    /**
     * 广告点数组
     */
    private ImageView[] dots = null;
    /**
     * Used as the context for inflation, the adapter, the pager images and the head bar; it stays
     * null until onAttach runs.
     */
    private MainActivity mainActivity;
    /**
     * The list header that holds the pager and the dots.
     */
    private View headView;
    @Bind(R.id.top_btn)
    Button topBtn;
    /**
     * True only while the user drags the list, so onScroll ignores flings and programmatic
     * scrolls.
     */
    private boolean scrolling = false;
    /**
     * First visible row at the last change of direction; onScroll compares against it to tell up
     * from down.
     */
    private int lastFirstVisible = 0;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game, container, false);
    }

    @Override
    protected void loadData() {
        // Uses mainActivity, which onAttach assigns, so this must run after the fragment is attached
        // to a MainActivity.
        headView = mainActivity.getLayoutInflater().inflate(
                R.layout.fragment_game_item_head,
                null);
        // The header is added before setAdapter below; older platforms throw if a header is added
        // after the adapter is set.
        vListView.addHeaderView(headView);

        adPager = (ViewPager) headView.findViewById(R.id.adv_pager);
        adGroup = (ViewGroup) headView.findViewById(R.id.adv_group);

        SystemTool.setUpPullToRefreshConfig(mainActivity, vPtrClassicFrameLayout);
        // Placeholder entries, e.g. i = 3 gives GameName "Name3", GameStyle "Style3" and GameMsg
        // "Message3".
        gameList = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < 20; i++) {
            HashMap<String, String> vMap = new HashMap<String, String>();
            vMap.put("GameName", "Name" + i);
            vMap.put("GameStyle", "Style" + i);
            vMap.put("GameMsg", "Message" + i);
            gameList.add(vMap);
        }
        adapter = new BaseListAdapter<HashMap<String, String>>(mainActivity,
                gameList, R.layout.fragment_game_item) {
            @Override
            public void bindView(ItemHolder holder,
                                 HashMap<String, String> item, int position) {
                View vLayout = holder
                        .findView(R.id.layout);
                TextView vGameName = (TextView) holder
                        .findView(R.id.fg_game_item_name);
                TextView vGameStyle = (TextView) holder
                        .findView(R.id.fg_game_item_style);
                TextView vGamemsg = (TextView) holder
                        .findView(R.id.fg_game_item_msg);
                // A missing key would give null and throw here; every map built above has all
                // three keys.
                vGameName.setText(item.get("GameName").toString());
                vGameStyle.setText(item.get("GameStyle").toString());
                vGamemsg.setText(item.get("GameMsg").toString());

                // The listener captures this row's item, so a tap opens MoneySpeedDataActivity
                // with that row's game name as the "title" extra.
                vLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("title", item.get("GameName")
                                .toString());
                        intent.setClass(mainActivity,
                                MoneySpeedDataActivity.class);
                        GameFragment.this.startActivity(intent);
                    }
                });
            }
        };
        vListView.setAdapter(adapter);
        vListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //滚动中为true
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        scrolling = false;
                        // When scrolling stops at the last row the button shows, and when it stops
                        // at the top it hides; if both are true, as when the whole list fits on
                        // screen, the hide runs second and wins.
                        if (vListView.getLastVisiblePosition() == vListView.getCount() - 1) {
                            AnimUtil.setShowAnimation(topBtn);
                        }
                        if (vListView.getFirstVisiblePosition() == 0) {
                            AnimUtil.setHideHelpAnimation(topBtn);
                        }
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        scrolling = true;
                        break;
                    case SCROLL_STATE_FLING:
                        scrolling = false;
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (!scrolling) return;
                // Leaves the button alone while ScreenUtil's measured list bottom is less than the
                // screen height.
                if (ScreenUtil.getScreenViewBottomHeight(vListView) < ScreenUtil.getScreenHeight(mainActivity)) {
                    return;
                }
                // Moving down the list, e.g. the first visible row going from 4 to 5, shows the
                // button, and moving up hides it; no change returns without updating
                // lastFirstVisible.
                if (firstVisibleItem > lastFirstVisible) {
                    AnimUtil.setShowAnimation(topBtn);
                } else if (firstVisibleItem < lastFirstVisible) {
                    AnimUtil.setHideHelpAnimation(topBtn);
                } else {
                    return;
                }
                lastFirstVisible = firstVisibleItem;
            }
        });
        vPtrClassicFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the content is scrolled to its top, as
                // PtrDefaultHandler checks.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The refresh finishes at once and nothing is reloaded, so a pull only plays the
                // header animation.
                frame.refreshComplete();
            }
        });
        mainActivity.vHeadBar.initTitle(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToPosition(0);
            }
        });
        // Runs last, once adPager and adGroup have been found in the header.
        initAdvertising();
    }

    private void scrollToPosition(int position) {
        // smoothScrollToPosition exists from API level 8; older versions jump there with
        // setSelection instead. Position 0 is the header, so this brings the pager back into view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){
            vListView.smoothScrollToPosition(position);
        } else {
            vListView.setSelection(position);
        }
    }

    @Override
    @OnClick({R.id.top_btn})
    public void onClick(View view) {
        // Only top_btn is bound to this method, and any other id is ignored.
        switch (view.getId()){
            case R.id.top_btn:
                scrollToPosition(0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast throws ClassCastException if the host is not a MainActivity.
        mainActivity = (MainActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onDestroyView() {
        // Clearing the field fails the thread's loop check, but a thread that is in its
        // five-second sleep notices only after it wakes.
        super.onDestroyView();
        // The auto-scroll thread ends with the view it scrolls.
        scrollThread = null;
    }

    /**
     * @Description: 广告轮播
     */
    private void initAdvertising() {
        // Ends any refresh in progress before the pager is built.
        vPtrClassicFrameLayout.refreshComplete();
        List<View> advPics = new ArrayList<View>();
        Random random = new Random();
        // One page and one dot for each entry in menuImages, six here.
        int imageCnt = menuImages.length;
        for (int i = 0; i < imageCnt; i++) {
            ImageView imageView = new ImageView(mainActivity);
            // Each page shows a randomly chosen entry of menuImages.
            imageView.setImageResource(menuImages[Math.abs(random.nextInt())
                    % menuImages.length]);
            advPics.add(imageView);
            // Each page is full width and 200 pixels high, and FIT_XY stretches the image to fill
            // it.
            imageView.setLayoutParams(new Gallery.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 200));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        ImageView dot;
        // dots has the same length as advPics, so each pager position maps to exactly one dot.
        dots = new ImageView[advPics.size()];
        for (int i = 0; i < imageCnt; i++) {
            dot = new ImageView(mainActivity);
            dot.setLayoutParams(new NestRadioGroup.LayoutParams(20, 20));
            dot.setPadding(5, 5, 5, 5);
            dots[i] = dot;
            // Dot 0 starts highlighted, which matches the starting value 0 of currentIndex.
            if (i == 0) {
                dots[i].setBackgroundResource(R.mipmap.guide_focus);
            } else {
                dots[i].setBackgroundResource(R.mipmap.guide_default);
            }
            adGroup.addView(dots[i]);
        }
        adPager.setAdapter(new AdvPagerAdapter(advPics));
        // The listener keeps currentIndex and the dots in step with swipes.
        adPager.setOnPageChangeListener(new PageChangeListener());
        adPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Down and move pause auto-scroll, while up and any other action, such as cancel,
                // resume it; returning false still lets the pager handle the touch.
                switch (event.getAction()) {

                    case MotionEvent.ACTION_UP:
                        // 开始图片滚动
                        autoScroll = true;
                        break;
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        // 停止图片滚动
                        autoScroll = false;
                        break;
                    default:
                        // 开始图片滚动
                        autoScroll = true;
                        break;
                }
                return false;
            }
        });

        // 开始图片滚动
        scrollThread = new Thread(new Runnable() {

            @Override
            public void run() {
                // The thread loops only while it is the one stored in scrollThread, and the
                // volatile field makes a cleared or replaced value visible to it.
                while (scrollThread == Thread.currentThread()) {

                    if (autoScroll) {
                        // The current index is sent as the message's what value and handled on the
                        // main thread, because views may only be changed there; advanceIndex then
                        // moves the index on and sleeps.
                        handler.sendEmptyMessage(currentIndex.get());
                        advanceIndex();
                    }
                }
            }
        });
        scrollThread.start();
    }

    /**
     * 广告页变换到下一个索引
     */
    private void advanceIndex() {
        // Wraps past the last index: with six dots, 5 becomes 6, which is greater than 5, so
        // subtracting 6 gives 0.
        currentIndex.incrementAndGet();
        int pos = dots.length - 1;
        if (currentIndex.get() > pos) {
            currentIndex.getAndAdd(-dots.length);
        }
        // The sleep sets the five-second gap between page changes; an interrupt ends it early and
        // is ignored.
        try {
            Thread.sleep(5000);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Created with the no-argument Handler while the fragment is being constructed, so it is bound
     * to the constructing thread's looper and handleMessage runs on that thread.
     */
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // msg.what carries the page index to show.
            adPager.setCurrentItem(msg.what);
            super.handleMessage(msg);
        }
    };

    /**
     * 广告页pager
     */
    private final class AdvPagerAdapter extends PagerAdapter {

        /**
         * The view list built in initAdvertising; position i shows pages.get(i).
         */
        private List<View> pages = null;

        public AdvPagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page's view, which is the same view that instantiateItem added.
            container.removeView(pages.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page's key object is its own view, which isViewFromObject compares by identity.
            container.addView(pages.get(position), 0);
            /**
             * 监听pager广告点击
             */
            pages.get(position).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * 广告页切换监听
     */
    private final class PageChangeListener extends
            ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // Stores the selected page so the scroll thread continues from the page the user
            // swiped to.
            currentIndex.getAndSet(position);
            // Highlights the selected dot and sets every other dot back to the default image.
            for (int i = 0; i < dots.length; i++) {
                dots[position].setBackgroundResource(R.mipmap.guide_focus);
                if (position != i) {
                    dots[i].setBackgroundResource(R.mipmap.guide_default);
                }
            }
        }
    }
}
