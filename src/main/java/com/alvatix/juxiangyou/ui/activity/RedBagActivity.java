/*
 * Runs a timed red-envelope grab screen. After the layout is set, a request loads the event data,
 * and bindInfo fills in the totals and the scrolling winners list. Depending on the returned
 * times, bindInfo also starts a countdown to the next round or a three-step start countdown. Once
 * a round is live, highlightRandomRedbag fades one of five bag images in and out in a repeating
 * chain. Tapping the lit bag plays an open animation, and every fourteenth open asks the server
 * for a grab whose reward appears in a dialog that can be shared to WeChat Moments. Running
 * animators and posted runnables are tracked so resetAll can stop the chain at any point.
 */
package com.alvatix.juxiangyou.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvatix.juxiangyou.BaseActivity;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.api.HttpCallback;
import com.alvatix.juxiangyou.ui.dialog.LoadingDialog;
import com.alvatix.juxiangyou.ui.dialog.RedBagDialog;
import com.alvatix.juxiangyou.ui.dialog.RedbagHistoryDialog;
import com.alvatix.juxiangyou.ui.view.HeadBar;
import com.alvatix.juxiangyou.ui.view.MarqueeTextView;
import com.alvatix.juxiangyou.util.StringUtils;
import com.alvatix.juxiangyou.util.WeakHandler;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.view.ViewHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * 红包大派送
 */
public class RedBagActivity extends BaseActivity {

    @Bind(R.id.headbar)
    HeadBar headbar;
    @Bind(R.id.tvContent)
    TextView tvContent;
    @Bind(R.id.tvHour)
    TextView tvHour;
    @Bind(R.id.tvMin)
    TextView tvMin;
    @Bind(R.id.tvSec)
    TextView tvSec;
    @Bind(R.id.tvMember)
    MarqueeTextView tvMember;
    @Bind(R.id.rlRedbag1)
    RelativeLayout rlRedbag1;
    @Bind(R.id.ivRedbag1)
    ImageView ivRedbag1;
    @Bind(R.id.ivRedbag2)
    ImageView ivRedbag2;
    @Bind(R.id.ivRedbag3)
    ImageView ivRedbag3;
    @Bind(R.id.ivRedbag4)
    ImageView ivRedbag4;
    @Bind(R.id.ivRedbag5)
    ImageView ivRedbag5;
    @Bind(R.id.ivStartCountdown)
    ImageView ivStartCountdown;
    private RedBagDialog redBagDialog;
    @Bind(R.id.rlRedbag2)
    RelativeLayout rlRedbag2;
    private RedbagHistoryDialog historyDialog;
    private LoadingDialog loadingDialog;

    /**
     * Every delayed step of the start countdown and of the highlight chain is posted here, so one
     * removeCallbacksAndMessages(null) in resetAll drops them all.
     */
    private WeakHandler handler = new WeakHandler();
    private HourCountdownTimer hourCountdownTimer;
    private EndCountdownTimer endCountdownTimer;
    /**
     * Holds the five bag images in order, index 0 to 4. highlightRandomRedbag and resetRedbags
     * index into it, so initImageList must fill it before either runs.
     */
    private List<ImageView> redbagImages = new ArrayList<>();
    /**
     * Animators still running. Each removes itself when it ends, and resetAll cancels whatever is
     * left.
     */
    private List<ObjectAnimator> animators = new ArrayList<>();
    /**
     * Kept in the server's units; the display divides by 10000, so 25000 shows as 2.5.
     */
    private float rewardMoney;
    private int rewardNumber;
    /**
     * Length of the live round in seconds, multiplied by 1000 when the end timer is built.
     */
    private int surplusTime;
    private int grabPermission;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_redbag);
    }

    @Override
    protected void initViews() {
        String str = getResources().getString(R.string.redbaginfo2);
        tvInfo1.setText(Html.fromHtml(str));
        // The image list must exist before the request, because the response can start the
        // countdown and the highlight chain, which both read it.
        initImageList();
        requestRedbagInfo();
    }


    /**
     * The order of adding fixes the index each image has in the random pick.
     */
    private void initImageList() {
        redbagImages.add(ivRedbag1);
        redbagImages.add(ivRedbag2);
        redbagImages.add(ivRedbag3);
        redbagImages.add(ivRedbag4);
        redbagImages.add(ivRedbag5);
        resetRedbags();
    }

    @Bind(R.id.tvInfo1)
    TextView tvInfo1;
    private int status;//0未开始1已结束
    /**
     * Seconds until the next round; bindInfo passes it on and the hour timer multiplies it by
     * 1000.
     */
    private long nextTime;


    /**
     * Runs a three-step visual countdown on the handler. With countdownValue at 2, 1 and 0, it
     * shows countdownImages at that index, one second apart. On the next run the value is -1, so
     * it hides the image, starts the highlight chain and the round-end timer, and puts
     * countdownValue back to 2 so a later round can count again.
     */
    public void startCountdown() {
        rlRedbag2.setVisibility(View.VISIBLE);
        ivStartCountdown.setVisibility(View.VISIBLE);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (countdownValue < 0) {
                    //倒计时结束开始红包拾取动画
                    ivStartCountdown.setVisibility(View.GONE);
                    highlightRandomRedbag();//随机选取一个红包
                    // surplusTime is in seconds. With 30, the round ends after 30000 ms, when
                    // EndCountdownTimer reloads the event info.
                    endCountdownTimer = new EndCountdownTimer(surplusTime * 1000, 1000, RedBagActivity.this);
                    endCountdownTimer.start();
                    countdownValue = 2;
                } else {
                    ivStartCountdown.setImageResource(countdownImages[countdownValue]);
                    countdownValue--;
                    handler.postDelayed(this, 1000);
                }
            }
        });

    }

    /**
     * Stops the chain in a fixed order. Pending runnables go first, so no delayed fade or
     * countdown step fires. Then come the animators and the reward dialog, and finally every bag
     * goes back to hidden.
     */
    public void resetAll() {
        //停止动画序列,重置红包
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        for (Animator animator : animators) {
            // Listeners are removed before cancel because cancel also delivers onAnimationEnd,
            // whose handlers would schedule the next highlight or send a grab.
            animator.removeAllListeners();
            animator.cancel();
        }
        if (redBagDialog != null && redBagDialog.isShowing()) {
            // Closed by the reset, the dialog does not restart the cycle through its dismiss listener.
            redBagDialog.setOnDismissListener(null);
            redBagDialog.dismiss();
        }
        resetRedbags();
    }

    /**
     * Index of the bag lit last. It starts at 0, so the first pick is one of indices 1 to 4.
     */
    int currentIndex = 0;
    /**
     * Checked at the top of highlightRandomRedbag; while it is above zero the chain keeps going.
     */
    int grabCount = 30;//拾取的总数

    /**
     * 从5个红包中随机拾取一个出来
     */
    private synchronized void highlightRandomRedbag() {
        // Each call lights one bag and then calls itself again through its own animation
        // callbacks. One bag takes about 700 ms: a 50 ms fade in, a 500 ms wait and a 150 ms fade
        // out. The chain stops only when resetAll removes the listeners and callbacks, or when
        // grabCount is not above zero.
        if (grabCount <= 0) {
            //拾取次数小于等于0时,重置动画
            resetAll();
            return;
        }

        Random random = new Random();
        //产生与上次不同的下标
        int newIndex = random.nextInt(5);
        // Draws again until the index differs, so the same bag is never lit twice in a row; with
        // five choices, each draw repeats with probability 1/5.
        while (newIndex == currentIndex) {
            newIndex = random.nextInt(5);
        }
        currentIndex = newIndex;
        for (int i = 0; i < redbagImages.size(); i++) {
            final ImageView imageView = redbagImages.get(i);
            // Only the lit bag is clickable; the others are turned off so a tap on a hidden bag
            // does nothing.
            if (i == currentIndex) {
                //当前红包点击的状态
                imageView.setClickable(true);
                ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, "alpha", 0f, 1f);
                animator.setDuration(50);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Removed on end so the list only keeps live animators for resetAll to
                        // cancel.
                        animators.remove(animation);
                        int waitTime = 500;//等待500毫秒红包消褪
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                // Starts from the current alpha rather than 1, so the fade
                                // continues from wherever the view is.
                                ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, "alpha", imageView.getAlpha(), 0);
                                animator.setDuration(150);
                                animator.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        imageView.setClickable(true);
                                        animators.remove(animation);
                                        // Starts the next bag, which closes the loop.
                                        highlightRandomRedbag();
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {
                                        // A cancelled fade out also drops any pending step, so the
                                        // chain cannot resume from a leftover runnable.
                                        handler.removeCallbacksAndMessages(null);
                                    }
                                });
                                animators.add(animator);
                                animator.start();
                            }
                        };
                        handler.postDelayed(runnable, waitTime);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        // A cancelled fade in hides every bag again.
                        resetRedbags();
                    }
                });
                animators.add(animator);
                animator.start();
            } else {
                imageView.setClickable(false);
            }
        }
    }

    private void requestRedbagInfo() {
        // Stops any running chain before the reload, since the response may start a new countdown.
        resetAll();
        loadingDialog = new LoadingDialog(this, "");
        // The loading dialog is shown after the call is issued and dismissed in the callback's
        // onFinish; onSuccess expects the body to carry a data object.
        ApiClient.getInstance().showRedEnvelope(this, new HttpCallback() {
            @Override
            public void onSuccess(String jsonStr) {
                JSONObject json = JSONObject.parseObject(jsonStr).getJSONObject("data");
                bindInfo(json);
            }

            @Override
            public void onFinish() {
                loadingDialog.dismiss();
            }
        });
        loadingDialog.show();
    }

    /**
     * Missing fields fall back to 0, which leaves the timers unstarted. nextTime 0 skips the hour
     * countdown and surplusTime 0 skips the start countdown; when both are positive, both start.
     */
    private void bindInfo(JSONObject json) {
        rlRedbag1.setVisibility(View.GONE);
        rewardNumber = json.getInteger("rewardNumber") == null ? 0 : json.getInteger("rewardNumber");
        rewardMoney = json.getFloat("rewardMoney") == null ? 0 : json.getFloat("rewardMoney");
        status = json.getInteger("status") == null ? 0 : json.getInteger("status");
        grabPermission = json.getInteger("grab_permission") == null ? 0 : json.getInteger("grab_permission");
        nextTime = json.getLong("next_time") == null ? 0 : json.getLong("next_time");
        surplusTime = json.getInteger("surplus_time") == null ? 0 : json.getInteger("surplus_time");

        JSONArray rollist = json.getJSONArray("rollist");
        // rewardMoney is divided by 10000 for display, so 123400 reads as 12.34 in the highlighted
        // font.
        String content =
                "累计发放"
                        + "<font color=\"#fde552\">" + rewardNumber + "</font>"
                        + "个<br/>"
                        + "累计金额"
                        + "<font color=\"#fde552\">" + rewardMoney / 10000 + "</font>"
                        + "元";
        tvContent.setText(Html.fromHtml(content));
        if (status == 0) {
            showToast("活动未开始");
        } else if (status == 1) {
            showToast("活动已结束");
        }
        if (grabPermission == 1) {
        }
        // nextTime is in seconds. For example, 3725 becomes a 3,725,000 ms timer that shows
        // 01:02:04 on its first tick.
        if (nextTime > 0) {
            startHourTimer(nextTime);
        }
        //获取列表,设置文字滚动
        SpannableStringBuilder ssb = new SpannableStringBuilder("");
        JSONObject roll;
        // Each winner is appended as nickname, label and reward separated by spaces, so the
        // marquee scrolls one continuous line.
        for (int i = 0; i < rollist.size(); i++) {
            roll = rollist.getJSONObject(i);
            String word = roll.getString("userNick") + "  抢到" + roll.getString("reward") + "    ";
            ssb.append(word);
        }
        tvMember.setText(ssb);

        if (surplusTime > 0) {
            startCountdown();
        }
    }

    /**
     * 开始活动倒计时
     */
    private void startHourTimer(long mills) {
        // Any earlier timer is cancelled first, so two timers never write to the same three text
        // views.
        if (hourCountdownTimer != null) {
            hourCountdownTimer.cancel();
            hourCountdownTimer = null;
        }
        hourCountdownTimer = new HourCountdownTimer(mills * 1000, 1000, tvHour, tvMin, tvSec, this);
        hourCountdownTimer.start();
    }


    /**
     * Counts down to the next round on the hour, minute and second views. Views and activity are
     * held through weak references, so the timer does not keep them in memory. A tick whose views
     * are gone writes nothing.
     */
    static class HourCountdownTimer extends CountDownTimer {

        private final WeakReference<TextView> hourView, minuteView, secondView;
        private final WeakReference<Activity> activityRef;

        public HourCountdownTimer(long millisInFuture, long countDownInterval, TextView hourView, TextView minuteView, TextView secondView, Activity activity) {
            super(millisInFuture, countDownInterval);
            this.hourView = new WeakReference<>(hourView);
            this.minuteView = new WeakReference<>(minuteView);
            this.secondView = new WeakReference<>(secondView);
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            TextView hourText = hourView.get();
            TextView minuteText = minuteView.get();
            TextView secondText = secondView.get();
            // One second is subtracted before splitting, so the display reads one second below the
            // remaining time. A value under 1000 goes negative, and integer division turns each
            // part into 0.
            long mills = millisUntilFinished - 1000L;
            if (hourText != null && minuteText != null && secondText != null) {
                // Worked example: 3,724,000 ms gives hour 1, minute (3,724,000 − 3,600,000) /
                // 60,000 = 2, and second (124,000 − 120,000) / 1000 = 4.
                long hour = (mills / (1000 * 60 * 60));
                long minute = (mills - 60 * hour * 1000 * 60) / (60 * 1000);
                long second = (mills - 60 * hour * 1000 * 60 - 60 * minute * 1000) / 1000;
                String hourStr = "" + hour, minuteStr = "" + minute, secondStr = "" + second;
                // Values 1 to 9 get a leading zero and 0 becomes 00. Values of 10 and above,
                // including hours past 99, are shown as they are.
                if (hour < 10 && hour > 0) {
                    hourStr = "0" + hour;
                } else if (hour == 0) {
                    hourStr = "00";
                }
                if (minute < 10 && minute > 0) {
                    minuteStr = "0" + minute;
                } else if (minute == 0) {
                    minuteStr = "00";
                }
                if (second < 10 && second > 0) {
                    secondStr = "0" + second;
                } else if (second == 0) {
                    secondStr = "00";
                }
                hourText.setText(hourStr);
                minuteText.setText(minuteStr);
                secondText.setText(secondStr);
            }
        }

        @Override
        public void onFinish() {
            hourView.clear();
            minuteView.clear();
            secondView.clear();
            Activity activity = activityRef.get();
            if (activity != null) {
                // Shows the grab area and reloads, and the reload decides whether a live round
                // starts. The cast relies on the timer being built only by RedBagActivity.
                activity.findViewById(R.id.rlRedbag2).setVisibility(View.VISIBLE);
                ((RedBagActivity) activity).requestRedbagInfo();
            }
        }
    }

    /**
     * Fires once, when the live round's time runs out; onTick is left empty because nothing is
     * shown per second.
     */
    static class EndCountdownTimer extends CountDownTimer {
        private final WeakReference<RedBagActivity> activityRef;


        public EndCountdownTimer(long millisInFuture, long countDownInterval, RedBagActivity activity) {
            super(millisInFuture, countDownInterval);
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * Callback fired on regular interval.
         *
         * @param millisUntilFinished The amount of time until finished.
         */
        @Override
        public void onTick(long millisUntilFinished) {

        }

        /**
         * Callback fired when the time is up.
         */
        @Override
        public void onFinish() {
            RedBagActivity activity = activityRef.get();
            if (activity != null) {
                activity.showToast("结束了,等下次吧");
                // requestRedbagInfo calls resetAll, so the highlight chain stops before the area
                // is hidden.
                activity.requestRedbagInfo();
                activity.findViewById(R.id.rlRedbag2).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Index into countdownImages, counted down from 2; -1 tells the countdown runnable to start
     * the round.
     */
    int countdownValue = 2;

    /**
     * Read in reverse: index 2 shows first and index 0 shows last.
     */
    private int[] countdownImages = new int[]{
            R.mipmap.icon_number1,
            R.mipmap.icon_number2,
            R.mipmap.icon_number3};

    @Override
    protected void afterInit() {
        headbar.setTitle("红包大派送");
        headbar.initLeftImage(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.mipmap.icon_back);
    }

    /**
     * Decremented on each opened bag. The grab request is sent when it reaches 0, that is on the
     * 14th, 28th and 42nd open, and so on.
     */
    private int pollCounter = 14;

    /**
     * 每拆开14个红包请求一次抢红包
     */
    private void requestGrab() {
        pollCounter--;
        if (pollCounter == 0) {
            // The counter is reset before the request, so opens during a slow response keep
            // counting toward the next one.
            pollCounter = 14;
            ApiClient.getInstance().grabRedEnvelope(this, new HttpCallback() {
                @Override
                public void onSuccess(String jsonStr) {
                    //领取成功后直接操作
                    JSONObject json = JSONObject.parseObject(jsonStr).getJSONObject("data");
                    final float reward = json.getFloat("reward");
                    // Only a positive reward opens the dialog; any other value leaves the chain
                    // running.
                    if (reward > 0) {
                        redBagDialog = new RedBagDialog(RedBagActivity.this);
                        // The reward is divided by 10000 for display, so 5000 appears as 0.5.
                        String inputStr = "成功抢到" + reward / 10000 + "元\n将此分享到朋友圈还\n可再得0.1元";
                        SpannableStringBuilder builder = new SpannableStringBuilder(inputStr);
                        // Span bounds are found by searching the built text. The first span runs
                        // from 0 through the first 元. The second covers the nine characters
                        // starting at 将, in 13 dip black, and the last runs from 可 to the end.
                        int first = inputStr.indexOf("元");
                        int second = inputStr.indexOf("将");
                        int third = inputStr.indexOf("可");
                        //前项颜色
                        builder.setSpan(new ForegroundColorSpan(0xffeb413d), 0, first + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        //中间字
                        builder.setSpan(new AbsoluteSizeSpan(13, true), second, second + 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(new ForegroundColorSpan(0xff000000), second, second + 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        //末尾字颜色
                        builder.setSpan(new ForegroundColorSpan(0xffeb413d), third, inputStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        redBagDialog.setContent(builder);
                        redBagDialog.setOnActionListener(new RedBagDialog.ActionListener() {
                            @Override
                            public void onAction(Dialog dialog, int action) {
                                if (action == 0) {
                                    //关闭
                                    dialog.dismiss();
                                } else {
                                    //分享到朋友圈
                                    String msg = "我又成功抢到" + reward / 10000 + "元啦，聚享赚中奖率确实很高！";
                                    shareToMoments(msg);
                                }
                            }
                        });
                        // Stops the cycle while the dialog is open. Dismissing the dialog restarts
                        // it through the listener below, unless resetAll dismisses it.
                        resetAll();
                        redBagDialog.show();
                        // Dismissing the dialog, either by the close action or after a completed
                        // share, restarts the chain here.
                        redBagDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                //重新开始随机拾取
                                highlightRandomRedbag();
                            }
                        });
                    }
                }
            });

        }
    }

    private void shareToMoments(String msg) {
        String dataUrl;
        // The short link is used when it is not empty; otherwise the full link is used.
        if (!StringUtils.isEmpty(app.shareInfo.getUrlShort()))
            dataUrl = app.shareInfo.getUrlShort();
        else
            dataUrl = app.shareInfo.getUrl();
        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();

        sp.setImageData(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_qiang));
        sp.setText(msg);

        sp.setTitle(msg);
        sp.setShareType(4);//设置分享类型为网页
        sp.setUrl(dataUrl);//网址
        Platform moments = ShareSDK.getPlatform(WechatMoments.NAME);
        // Only a completed share dismisses the dialog and reports the share to the server; the
        // dismiss restarts the chain through the dialog's listener. Errors and cancels leave the
        // dialog open.
        moments.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                redBagDialog.dismiss();
                notifyShared();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        moments.share(sp);
    }

    private void notifyShared() {
        // Sent with a plain HttpCallback, so the response is not examined here.
        ApiClient.getInstance().redEnvelopeShare(this, new HttpCallback());
    }

    @Override
    protected void onDestroy() {
        // Everything that could call back into this activity is stopped before super.onDestroy:
        // the chain, both timers and all three dialogs.
        resetAll();
        if (hourCountdownTimer != null) {
            hourCountdownTimer.cancel();
            hourCountdownTimer = null;
        }
        if (endCountdownTimer != null) {
            endCountdownTimer.cancel();
            endCountdownTimer = null;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (redBagDialog != null) {
            redBagDialog.dismiss();
            redBagDialog = null;
        }
        if (historyDialog != null) {
            historyDialog.dismiss();
            historyDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Plays a 150 ms open effect on a tapped bag: it grows to 1.5 times its size, spins to 360
     * degrees and fades to 0. Clicks are off during the effect, so a second tap cannot start a
     * second open.
     */
    private void animateOpen(final ImageView imageView) {
        imageView.setClickable(false);
        final ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(imageView,
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.5f),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.5f),
                PropertyValuesHolder.ofFloat("rotation", 360f),
                PropertyValuesHolder.ofFloat("alpha", 0f)
        ).setDuration(150);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Scale and rotation are restored while alpha stays 0, so the bag is back in shape
                // but hidden until it is lit again.
                ViewHelper.setScaleX(imageView, 1.0f);
                ViewHelper.setScaleY(imageView, 1.0f);
                ViewHelper.setRotation(imageView, 0f);
                animators.remove(animation);
                imageView.setClickable(true);
                // Every finished open counts toward the next grab request.
                requestGrab();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancel from elsewhere stops the whole chain.
                resetAll();
            }
        });
        anim.start();
        animators.add(anim);
    }


    /**
     * Returns each bag to scale 1 and rotation 0 with alpha 0, so all five are invisible;
     * clickability is left as it is.
     */
    public void resetRedbags() {
        for (int i = 0; i < redbagImages.size(); i++) {
            final ImageView imageView = redbagImages.get(i);
            ViewHelper.setScaleX(imageView, 1.0f);
            ViewHelper.setScaleY(imageView, 1.0f);
            ViewHelper.setRotation(imageView, 0f);
            ViewHelper.setAlpha(imageView, 0f);
        }
    }

    @OnClick({R.id.ivRedbag1, R.id.ivRedbag2, R.id.ivRedbag3, R.id.ivRedbag4, R.id.ivRedbag5, R.id.ivReward})
    @Override
    public void onClick(View v) {
        // isFastClick comes from BaseActivity; when it reports true, the tap is ignored.
        if (!isFastClick()) {
            switch (v.getId()) {
                case R.id.ivRedbag1:
                    animateOpen(ivRedbag1);
                    break;
                case R.id.ivRedbag2:
                    animateOpen(ivRedbag2);
                    break;
                case R.id.ivRedbag3:
                    animateOpen(ivRedbag3);
                    break;
                case R.id.ivRedbag4:
                    animateOpen(ivRedbag4);
                    break;
                case R.id.ivRedbag5:
                    animateOpen(ivRedbag5);
                    break;
                case R.id.ivReward:
                    // The history dialog is created once and reused on later taps.
                    if (historyDialog == null) {
                        historyDialog = new RedbagHistoryDialog();
                    }
                    historyDialog.show(getSupportFragmentManager(), "historyDialog");
                    break;
            }
        }
    }

}
