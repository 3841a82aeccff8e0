/*
 * Shows a list of app entries under a rotating image banner, and opens a detail screen for a
 * tapped row. initViews sets up the header bar, inflates the banner as the list header, builds the
 * rows, wires a pull-to-refresh that ends at once, and calls initViewPager last. initViewPager
 * makes the banner pages and dots and starts a background thread that posts the current page index
 * to viewHandler every five seconds, and the handler moves the pager on the UI thread. Touching
 * the pager pauses rotation through isContinue, and onDestroy stops the thread through isRunning.
 * pageIndex is shared by the thread, advancePage and the page-change listener.
 */
package com.alvatix.juxiangyou.ui.game;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.alvatix.juxiangyou.BaseActivity;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.adapter.CommonAdapter;
import com.alvatix.juxiangyou.adapter.ViewHolder;
import com.alvatix.juxiangyou.bean.GameInfo;
import com.alvatix.juxiangyou.bean.MoneySpeedInfo;
import com.alvatix.juxiangyou.ui.money.speed.MoneySpeedDataActivity;
import com.alvatix.juxiangyou.ui.view.HeadBar;
import com.alvatix.juxiangyou.ui.view.NestRadioGroup;
import com.alvatix.juxiangyou.util.SystemTool;
import com.twotoasters.jazzylistview.JazzyListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public class QuickTaskActivity extends BaseActivity {
    @Bind(R.id.headbar)
    HeadBar vHeadBar;
    @Bind(R.id.ptrClassicFrameLayout)
    PtrClassicFrameLayout vPtrClassicFrameLayout;
    @Bind(R.id.jazzyListView)
    JazzyListView vListView;

    /**
     * Banner header holding the pager and dot group; as a list header it scrolls away with the
     * rows.
     */
    private View vAdvertisement;

    // 轮播图
    ViewPager vViewPager;
    ViewGroup vViewGroup;
    /**
     * 自动轮播条目的下标
     */
    private AtomicInteger pageIndex = new AtomicInteger(0);
    /**
     * 是否继续轮播
     */
    private boolean isContinue = true;
    /**
     * 轮播线程是否继续运行，界面销毁时停止
     */
    private volatile boolean isRunning = true;

    // 轮播图图片
    public int[] imgs = {
            R.mipmap.menu_top,
            R.mipmap.menu_top,
            R.mipmap.menu_top,
            R.mipmap.menu_top,
            R.mipmap.menu_top,
            R.mipmap.menu_top,
    };

    /**
     * 装点点的ImageView数组
     */
    private ImageView[] imageViews = null;

    /**
     * Backs the list adapter. Rows are added in initViews before the adapter is created.
     */
    List<GameInfo> vGameInfoArrayList = new ArrayList<>();
    /**
     * 该handler的handleMessage方法会接收到处理器发过来的消息
     */
    private final Handler viewHandler = new Handler() {
        // msg.what carries the page index from the rotation thread. The handler is created on the
        // main thread along with the activity, so setCurrentItem runs there and not on the
        // background thread.
        @Override
        public void handleMessage(Message msg) {
            vViewPager.setCurrentItem(msg.what);
            super.handleMessage(msg);
        }
    };

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_quick_task);
    }

    @Override
    protected void initViews() {

        // Read from the launching intent's "title" extra and passed on as is, so it is null when
        // the extra is absent.
        String title = getIntent().getStringExtra("title");

        vHeadBar.setTitle(title);
        vHeadBar.initLeftImage(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.mipmap.icon_back);
        vHeadBar.initRightImage(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, 0);

        // Inflated with no parent, so the root's XML layout params are not applied. The header is
        // added before setAdapter, which is the order older ListView versions require for header
        // views.
        vAdvertisement = getLayoutInflater().inflate(R.layout.fragment_game_item_head, null);
        vListView.addHeaderView(vAdvertisement);
        // The header's message strip is hidden on this screen, so only the pager and dots show.
        vAdvertisement.findViewById(R.id.adv_msg_layout).setVisibility(View.GONE);
        vViewPager = (ViewPager) vAdvertisement.findViewById(R.id.adv_pager);
        vViewGroup = (ViewGroup) vAdvertisement.findViewById(R.id.adv_group);

        SystemTool.setUpPullToRefreshConfig(this, vPtrClassicFrameLayout);

        /**
         * 临时假数据
         */
        GameInfo vGameInfo = new GameInfo();
        // Three rows are built in place and make up the whole list. Each carries a name, style
        // tags, a description and an apk url, and a row click passes these on.
        vGameInfo.setName("安卓市场");
        vGameInfo.setStyle("官方版 安全 优质 MTC认证 无广告");
        vGameInfo.setMsg("用安卓手机，装安卓市场！最丰富的应用和游戏，两亿用户第一选择最智能的下载和升级，节省流量高达90%最高效的审核和把控，手机安全远离病毒...");
        vGameInfo.setUrl("http://gdown.baidu.com/data/wisegame/c5dde983396b4cc7/anzhuoshichang_92.apk");
        vGameInfoArrayList.add(vGameInfo);
        GameInfo vGameInfo1 = new GameInfo();
        vGameInfo1.setName("百度手机助手");
        vGameInfo1.setStyle("官方版 安全 优质 MTC认证 无广告");
        vGameInfo1.setMsg("百度手机助手是Android手机的权威资源平台，拥有最全最好的应用、游戏、壁纸资源，帮助您在海量资源中精准搜索、高速下载、轻松管理，万千汇聚，一触即得。\n" +
                "海量资源：免费获取数十万款应用和游戏，更有海量独家正版壁纸，任你挑选。\n" +
                "省流量更新：国内领先技术，支持所有热门应用，大幅减少更新消耗的流量，最高节省90%流量。\n" +
                "与电脑连接：快速与电脑连接，从此手机、电脑不分家，管理手机更便捷。\n" +
                "手机本地资源管理：直观高效的管理您手机上的应用");
        vGameInfo1.setUrl("http://gdown.baidu.com/data/wisegame/432815f976730fa4/baidushoujizhushou_16785342.apk");
        vGameInfoArrayList.add(vGameInfo1);
        GameInfo vGameInfo2 = new GameInfo();
        vGameInfo2.setName("安智市场");
        vGameInfo2.setStyle("官方版 优质 MTC认证");
        vGameInfo2.setMsg("安智市场-亿万用户的放心选择！\n" +
                "安智市场是目前中国最知名的安卓系统手机应用市场，安卓软件免费下载商店。其人性化的设计，带来视觉和使用的双重享受，摒弃一切繁杂，拥有多种主题，适合不同的使用场景，让您随意享受下载的愉悦。安智市场具有急速、极全的安卓系统特点，让你在找到你想要的任何安卓应用与安卓游戏的同时，体验非一般的下载速度。对待恶意安卓软件，安智市场采用系统加人工的双重审核安卓软件，让用户使用安全、放心使用安卓软件。\n" +
                "上安智，淘安卓游戏，下安卓软件!");
        vGameInfo2.setUrl("http://gdown.baidu.com/data/wisegame/66422cabbd436522/anzhishichang_5700.apk");
        vGameInfoArrayList.add(vGameInfo2);

        // convert fills a row's three text views from its GameInfo and attaches the click that
        // opens the detail screen.
        CommonAdapter<GameInfo> adapter = new CommonAdapter<GameInfo>(
                QuickTaskActivity.this, vGameInfoArrayList, R.layout.fragment_game_item) {
            @Override
            public void convert(ViewHolder helper, final GameInfo item, int position) {
                View layout = helper.getView(R.id.layout);
                TextView gameName = helper.getView(R.id.fg_game_item_name);
                TextView gameStyle = helper.getView(R.id.fg_game_item_style);
                TextView gameMes = helper.getView(R.id.fg_game_item_msg);

                // Name, style and msg must be non-null, since toString is called on each; a
                // missing value throws NullPointerException while the row is drawn.
                gameName.setText(item.getName().toString());
                gameStyle.setText(item.getStyle().toString());
                gameMes.setText(item.getMsg().toString());

                // The listener captures this item, so it is set again on each convert to match the
                // row the view now shows.
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent vIntent = new Intent();
                        // MoneySpeedDataActivity reads its item as a MoneySpeedInfo, so the row
                        // travels as a task with its name, text and apk url.
                        MoneySpeedInfo task = new MoneySpeedInfo();
                        task.setTask_name(item.getName());
                        task.setTask_introduction(item.getMsg());
                        task.setDownload_url(item.getUrl());
                        // Only the name, description and url are set on the task here.
                        vIntent.putExtra("item", task);
                        vIntent.setClass(QuickTaskActivity.this, MoneySpeedDataActivity.class);
                        startActivity(vIntent);
                    }
                });
            }
        };

        vListView.setAdapter(adapter);
        // Both scroll callbacks are empty, so scrolling triggers nothing.
        vListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });

        vPtrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the list cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Ends the refresh as soon as it starts, so pulling shows the header briefly and
                // reloads nothing.
                frame.refreshComplete();
            }
        });
        vPtrClassicFrameLayout.refreshComplete();

        // Runs last because it needs the vViewPager and vViewGroup taken from the header above.
        initViewPager();
    }

    /**
     * Builds one ImageView page per entry of imgs and a matching row of dots. It then wires the
     * adapter, the page listener and the touch pause, and starts the rotation thread. Each call
     * adds more dots and another thread; it is called only from initViews.
     */
    private void initViewPager() {

        List<View> advPics = new ArrayList<View>();
        ImageView myImageView = null;

        Random random = new Random();
        int imageIndex = 0;
        int pageLength = imgs.length;
        for (int i = 0; i < pageLength; i++) {
            myImageView = new ImageView(QuickTaskActivity.this);
            // Each page gets a random entry of imgs; for example, nextInt() returning 13 gives 13
            // % 6 = index 1. All six entries are the same resource, so every page shows menu_top.
            imageIndex = Math.abs(random.nextInt()) % imgs.length;
            myImageView.setImageResource(imgs[imageIndex]);
            advPics.add(myImageView);
            // 设置循环的条目项为200的高度
            myImageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, 200));
            // FIT_XY stretches the image to fill the full-width, 200-pixel-high page, whatever its
            // aspect ratio.
            myImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        // 将点点加入到ViewGroup中
        imageViews = new ImageView[advPics.size()];
        // Adds one 20-by-20 dot with 5-pixel padding per page. Dot 0 starts focused to match the
        // pager's first page.
        for (int i = 0; i < pageLength; i++) {
            ImageView imageView = new ImageView(QuickTaskActivity.this);
            imageView.setLayoutParams(new NestRadioGroup.LayoutParams(20, 20));
            imageView.setPadding(5, 5, 5, 5);
            imageViews[i] = imageView;
            if (i == 0) {
                imageViews[i].setBackgroundResource(R.mipmap.guide_focus);
            } else {
                imageViews[i].setBackgroundResource(R.mipmap.guide_default);
            }

            vViewGroup.addView(imageViews[i]);
        }

        // 设置填充ViewPager页面的适配器
        vViewPager.setAdapter(new AdvAdapter(advPics));
        // 设置页面滚动监听器
        vViewPager.setOnPageChangeListener(new GuidePageChangeListener());

        // Down and move pause the rotation, while up, cancel and any other action resume it.
        // Returning false leaves the event to the pager, so swiping still works.
        vViewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 停止图片滚动
                        isContinue = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 停止图片滚动
                        isContinue = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        // 开始图片滚动
                        isContinue = true;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // 开始图片滚动
                        isContinue = true;
                        break;
                    default:
                        isContinue = true;
                        break;
                }
                return false;
            }
        });

        // 开启轮询
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Sends the current index, then advancePage advances it and sleeps, so the page
                // changes once every 5 seconds while isContinue is true; ends once the screen is
                // destroyed.
                while (isRunning) {
                    if (isContinue) {
                        viewHandler.sendEmptyMessage(pageIndex.get());
                        advancePage();
                    }
                }
            }
        }).start();
    }

    /**
     * Clearing isRunning ends the loop only at its next check. A thread inside advancePage's sleep
     * runs on for up to 5 seconds first.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isRunning = false;
    }

    /**
     * Moves pageIndex one page forward with wrap-around, then blocks the calling thread for 5
     * seconds. With 6 dots, index 5 becomes 6, which exceeds 5, so 6 is subtracted and the index
     * returns to 0. An interrupt ends the sleep early and is otherwise ignored.
     */
    private void advancePage() {
        pageIndex.incrementAndGet();
        if (pageIndex.get() > imageViews.length - 1) {
            pageIndex.getAndAdd(-imageViews.length);
        }
        try {
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            // ignore
        }
    }

    /**
     * Serves the banner views built in initViewPager, and getCount is the size of that list. Each
     * position keeps the same view object for as long as the adapter lives.
     */
    private final class AdvAdapter extends PagerAdapter {
        private List<View> views = null;

        public AdvAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes this position's view; instantiateItem adds the same object back when the
            // page is needed again.
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The view itself is returned as the page key, which isViewFromObject matches by
            // identity. The click handler it gets is empty.
            container.addView(views.get(position), 0);
            views.get(position).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


    }

    /**
     * 指引页面改监听器
     */
    private final class GuidePageChangeListener extends
            ViewPager.SimpleOnPageChangeListener {

        /**
         * Stores the chosen page in pageIndex, so rotation carries on from where a swipe left it,
         * then repaints the dots. For position 2 of 6, dot 2 gets guide_focus and dots 0, 1, 3, 4
         * and 5 get guide_default.
         */
        @Override
        public void onPageSelected(int position) {
            pageIndex.getAndSet(position);
            for (int i = 0; i < imageViews.length; i++) {
                imageViews[position]
                        .setBackgroundResource(R.mipmap.guide_focus);
                if (position != i) {
                    imageViews[i].setBackgroundResource(R.mipmap.guide_default);
                }
            }
        }
    }
}
