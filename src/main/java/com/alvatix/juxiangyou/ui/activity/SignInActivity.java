/*
 * Shows the daily sign-in screen. It reads the stored global info, loads ad images into an
 * auto-cycling pager, and either shows the button as already used today or runs a ten-second
 * countdown before enabling it. A tap puts the button into its spinner state and, shortly
 * afterwards, sends the sign-in request; the reply stores the server's date and shows its message.
 * A background thread and the UI thread share pageIndex and isContinue: the thread steps pages
 * every three seconds through viewHandler, and touching the pager pauses it.
 */
package com.alvatix.juxiangyou.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.alvatix.juxiangyou.BaseActivity;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.bean.GlobalInfoBean;
import com.alvatix.juxiangyou.database.GlobalInfoBusiness;
import com.alvatix.juxiangyou.http.SimpleMyRequestListener;
import com.alvatix.juxiangyou.ui.view.HeadBar;
import com.alvatix.juxiangyou.ui.view.NestRadioGroup;
import com.alvatix.juxiangyou.ui.view.ProgressWheel;
import com.alvatix.juxiangyou.ui.view.progressdialog.CircularProgressButton;
import com.alvatix.juxiangyou.util.AnimUtil;
import com.alvatix.juxiangyou.util.StringUtils;
import com.alvatix.juxiangyou.util.VolleyRequestBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class SignInActivity extends BaseActivity {


    // ----------------------------------------------------自己实现----------------------------------------------------//

    @Bind(R.id.headbar)
    HeadBar vHeadBar;
    @Bind(R.id.circularButton1)
    CircularProgressButton circularButton1;// 签到

    @Bind(R.id.adv_pager)
    ViewPager vViewPager;
    @Bind(R.id.adv_group)
    ViewGroup vViewGroup;
    @Bind(R.id.progressWheel1)
    ProgressWheel progressWheel;

    /**
     * Read and written both by the cycling thread and by the page-change listener on the UI
     * thread.
     */
    private AtomicInteger pageIndex = new AtomicInteger(0);
    /**
     * Cleared while a finger is down or moving on the pager and set again otherwise, so the
     * cycling thread only steps pages while the user is not dragging.
     */
    private boolean isContinue = true;
    /**
     * One indicator dot per ad page, built in initViewPager. Its length is the page count that
     * advancePage wraps around.
     */
    private ImageView[] imageViews = null;

    /**
     * Each entry holds an ad's "img" path and "url" target, in response order, so the list index
     * equals the pager position.
     */
    ArrayList<HashMap<String, String>> adList = new ArrayList<>();

    private GlobalInfoBean mGlobalInfo;
    private SignInCountDown countDown;

    // ----------------------------------------------------自己实现----------------------------------------------------//

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_signin);
    }

    @Override
    protected void initViews() {
        // Loaded before the date check below, which reads the stored sign-in time from it.
        mGlobalInfo = GlobalInfoBusiness.getInstance(SignInActivity.this).find();

        loadAds();

        // 操作按钮
        circularButton1.setIndeterminateProgressMode(true);
        // 判断今日是否签到
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        // Today is formatted as yyyyMMdd and compared as a plain string with the stored time, so a
        // stored value in any other format never matches and leads to the countdown branch.
        String str = formatter.format(curDate);
        // TextUtils.isEmpty covers both null and "", so a user who has never signed in falls
        // through to the countdown.
        if (!TextUtils.isEmpty(mGlobalInfo.getSigninTime()) && mGlobalInfo.getSigninTime().equals(str)) {
            circularButton1.setEnabled(false);
            circularButton1.setText("您今日已经签到");
        } else {
            // Ten seconds with one-second ticks. onTick writes the remaining seconds into the
            // label and onFinish enables the button, so the first tap is possible only after the
            // wait.
            countDown = new SignInCountDown(10 * 1000, 1000);
            countDown.start();
            circularButton1.setEnabled(false);
        }
    }

    @Override
    protected void afterInit() {
        vHeadBar.setTitle("签到");
        vHeadBar.initLeftImage(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.mipmap.icon_back);
    }

    @OnClick({R.id.circularButton1})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.circularButton1:
                // Returns early when the base class's guard reports a tap that came too soon after
                // the last one.
                if (BaseActivity.DoubleClickGuard.isFastClick()) {
                    return;
                }
                // Positive progress means the request is in flight (50) or done (100), so the tap
                // is ignored; the idle (0) and error (-1) states let the user try again.
                if (circularButton1.getProgress() > 0) {
                    return;
                } else {
                    circularButton1.setProgress(0);
                    // 50 shows the spinner, because indeterminate mode was enabled in initViews.
                    circularButton1.setProgress(50);
                    // The Handler is created here on the UI thread, so signIn and its button
                    // updates run there 800 ms after the spinner appears.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 签到
                            signIn();
                        }
                    }, 800);
                }
                break;
        }
    }

    // 签到
    private void signIn() {

        VolleyRequestBuilder.getInstance().getSignIn(SignInActivity.this, new SimpleMyRequestListener() {
            @Override
            public void onSuccess(String result) {
                JSONObject vJsonObject = JSONObject.parseObject(result);
                String msg = vJsonObject.getString("msg");
                JSONObject dataJson = vJsonObject.getJSONObject("data");
                // Only a non-empty data object updates the stored date and the button; otherwise
                // this callback changes nothing.
                if (dataJson != null && !dataJson.isEmpty()) {
                    String date_time = dataJson.getString("date_time");
                    // 改本地时间
                    mGlobalInfo.setSigninTime(date_time);
                    // Persisting the returned date lets initViews disable the button on later
                    // visits, provided date_time matches the yyyyMMdd check.
                    GlobalInfoBusiness.getInstance(SignInActivity.this).updateInfo(mGlobalInfo);

                    // 状态
                    circularButton1.setProgress(100);
                    // The full-width exclamation mark is removed before the message becomes the
                    // label; for example "签到成功！" becomes "签到成功".
                    circularButton1.setCompleteText(msg.replace("！", ""));
                    circularButton1.setEnabled(false);

                }
            }

            @Override
            public void onFailer(String result) {
                // The failure body is also parsed as JSON for its msg. Progress -1 is the error
                // state, which onClick accepts for a retry because only positive progress is
                // rejected.
                String msg = JSONObject.parseObject(result).getString("msg");
                circularButton1.setProgress(-1);
                circularButton1.setErrorText(msg.replace("！", ""));
            }
        });

    }

    private void loadAds() {
        // The wheel stays visible until a response arrives and the ad list has been built.
        progressWheel.setVisibility(View.VISIBLE);
        VolleyRequestBuilder.getInstance().getAdsPictures(SignInActivity.this, new SimpleMyRequestListener() {
            @Override
            public void onSuccess(String result) {
                // 获取列表数据
                JSONObject vJsonObject = JSONObject.parseObject(result);
                // Each array element adds its img and url in order, so the dots, the pages and the
                // click targets all share one index.
                JSONArray vJSONArray = vJsonObject.getJSONArray("data");
                if (!StringUtils.isEmpty(vJSONArray.toString())) {
                    for (int i = 0; i < vJSONArray.size(); i++) {
                        JSONObject adJson = vJSONArray.getJSONObject(i);
                        HashMap<String, String> vHashMap = new HashMap<>();
                        vHashMap.put("img", adJson.getString("img"));
                        vHashMap.put("url", adJson.getString("url"));
                        adList.add(vHashMap);
                    }
                    progressWheel.setVisibility(View.GONE);
                    // Runs only after adList is filled, because the page and dot counts come from
                    // its size.
                    initViewPager();
                }
            }
        });
    }

    // 初始化ViewPager
    private void initViewPager() {
        AnimUtil.setShowAnimation(vViewGroup);
        AnimUtil.setShowAnimation(vViewPager);
        List<View> advPics = new ArrayList<>();
        int pageLength = adList.size();

        for (int k = 0; k < pageLength; k++) {
            ImageView myImageView = new ImageView(SignInActivity.this);
            myImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Each page loads its image from the fixed host plus the ad's img path; the default
            // avatar shows while it loads and if loading fails.
            Glide.with(SignInActivity.this)
                    .load("http://img.example/" + adList.get(k).get("img").toString()).
                    error(R.mipmap.icon_avatar_default).
                    placeholder(R.mipmap.icon_avatar_default).
                    crossFade().
                    into(myImageView);
            advPics.add(myImageView);
        }

        // advPics has exactly pageLength entries, so the array and the loop below cover the same
        // indices.
        imageViews = new ImageView[advPics.size()];
        for (int i = 0; i < pageLength; i++) {
            ImageView imageView = new ImageView(SignInActivity.this);
            // Raw ints are pixels, giving each dot 20×20 px with 5 px of padding on every side.
            imageView.setLayoutParams(new NestRadioGroup.LayoutParams(20, 20));
            imageView.setPadding(5, 5, 5, 5);
            imageViews[i] = imageView;
            if (i == 0) {//默认选中第一张图片
                imageViews[i].setBackgroundResource(R.mipmap.guide_focus);
            } else {
                imageViews[i].setBackgroundResource(R.mipmap.guide_default);
            }
            vViewGroup.addView(imageViews[i]);
        }

        vViewPager.setAdapter(new AdvAdapter(advPics));
        vViewPager.setOnPageChangeListener(new GuidePageChangeListener());
        // Returning false leaves every event to the ViewPager, so swiping still works while the
        // carousel pauses. Actions other than down and move count as a release.
        vViewPager.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        isContinue = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        isContinue = true;
                        break;
                    default:
                        isContinue = true;
                        break;
                }
                return false;
            }
        });
        //实现轮播效果
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!isDestroyed()) {
                    if (isContinue) {
                        // Sending before advancing makes the first message show page 0, and each
                        // later one the next page three seconds on.
                        viewHandler.sendEmptyMessage(pageIndex.get());
                        advancePage();
                    }
                }
            }
        }).start();
    }

    /**
     * Built on the UI thread as part of the activity, so its messages run there. msg.what carries
     * the page index.
     */
    private final Handler viewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isDestroyed()) {
                // Once the activity is destroyed, late messages leave the pager alone.
                vViewPager.setCurrentItem(msg.what);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Each position maps to one prebuilt ImageView. The adapter inserts it at child index 0 when
     * the page is created and removes it when the page is destroyed.
     */
    private final class AdvAdapter extends PagerAdapter {

        private List<View> views = null;

        public AdvAdapter(List<View> views) {
            this.views = views;
        }

        // 返回要滑动的VIew的个数
        @Override
        public int getCount() {
            return views.size();
        }

        // 判断当前要显示的View对象是不是当前的View,一般写成这样
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so comparing identity is
            // enough.
            return view == object;
        }

        // 删除那个View对象，一般是使用viewGroup的removeView方法移动一个View
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        // 得到一个初始化好的View对象
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            container.addView(views.get(position), 0);
            // The listener is attached again each time the page is created and captures that
            // position.
            views.get(position).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent vIntent = new Intent();
                    // position indexes both views and adList, so the tapped page opens its own
                    // ad URL.
                    vIntent.putExtra("url", adList.get(position).get("url").toString());
                    // The extra is always false for ad pages opened from here.
                    vIntent.putExtra("isOnTouch", false);
                    vIntent.setClass(SignInActivity.this, WebShowActivity.class);
                    startActivity(vIntent);
                }
            });
            return views.get(position);
        }
    }

    /**
     * Called both for user swipes and for setCurrentItem from the carousel. Storing the position
     * makes the next automatic step continue from a page the user swiped to.
     */
    private final class GuidePageChangeListener extends ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            pageIndex.getAndSet(position);
            // Only the selected dot ends up focused. For example, with 3 pages and position 1, dot
            // 1 shows focus and dots 0 and 2 show the default.
            for (int i = 0; i < imageViews.length; i++) {
                imageViews[position].setBackgroundResource(R.mipmap.guide_focus);
                if (position != i) {
                    imageViews[i].setBackgroundResource(R.mipmap.guide_default);
                }
            }
        }
    }

    //轮播线程
    private void advancePage() {
        // Wraps past the last page back to the start: with 3 pages, index 2 becomes 3, which is
        // greater than 2, and subtracting 3 gives 0.
        pageIndex.incrementAndGet();
        if (pageIndex.get() > imageViews.length - 1) {
            pageIndex.getAndAdd(-imageViews.length);
        }
        try {
            // This sleep sets the carousel interval and blocks only the cycling thread, never the
            // UI thread.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    // 签到计时
    class SignInCountDown extends CountDownTimer {
        public SignInCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            circularButton1.setText("签到");
            circularButton1.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates; for example, 7400 ms left shows "签到(7)".
            circularButton1.setText("签到" + "(" + millisUntilFinished / 1000 + ")");
        }
    }


    @Override
    protected void onDestroy() {
        // The cycling thread ends itself through its isDestroyed check, so only the countdown
        // needs cancelling here.
        super.onDestroy();
        // countDown exists only when today's sign-in was still open. Cancelling stops ticks from
        // touching the button after destroy.
        if (countDown != null) {
            countDown.cancel();
        }
    }
}
