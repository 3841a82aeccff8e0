/*
 * Shows one task's detail screen: icon, name, screenshots, a numbered list of reward rules, a
 * download/open/install button and an optional phone-number submission. initViews builds a first
 * state from the intent extra and the cached database row. loadTaskDetail then fetches full
 * details, merges them into the shared info object, saves it through CpaTaskBusiness and enables
 * the buttons. The download button moves from download (DownloadManager plus a content observer
 * reporting progress) to install to open; opening may register the task with the server and
 * schedule TaskService a minute later. MoneySpeedInfo events from EventBus, delivered on the main
 * thread, reload details and relabel the button between register in initLayout and unregister in
 * onDestroy.
 */
package com.alvatix.juxiangyou.ui.money.speed;

import android.app.AlarmManager;
import android.app.DownloadManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.alvatix.juxiangyou.BaseActivity;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.adapter.BaseListAdapter;
import com.alvatix.juxiangyou.adapter.ItemHolder;
import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.api.DownloadObserver;
import com.alvatix.juxiangyou.api.DownloadObserverFactory;
import com.alvatix.juxiangyou.api.HttpCallback;
import com.alvatix.juxiangyou.bean.ImageObj;
import com.alvatix.juxiangyou.bean.MoneySpeedInfo;
import com.alvatix.juxiangyou.bean.RuleBean;
import com.alvatix.juxiangyou.database.CpaTaskBusiness;
import com.alvatix.juxiangyou.listener.ValueListener;
import com.alvatix.juxiangyou.service.TaskService;
import com.alvatix.juxiangyou.ui.activity.SplashActivity;
import com.alvatix.juxiangyou.ui.dialog.AlertDialog;
import com.alvatix.juxiangyou.ui.view.HeadBar;
import com.alvatix.juxiangyou.ui.view.NoScrollListView;
import com.alvatix.juxiangyou.ui.view.OverscrollViewPager;
import com.alvatix.juxiangyou.ui.view.RoundImageView;
import com.alvatix.juxiangyou.ui.view.progressdialog.CircularProgressButton;
import com.alvatix.juxiangyou.ui.view.viewpagerindicator.CirclePageIndicator;
import com.alvatix.juxiangyou.util.DensityUtils;
import com.alvatix.juxiangyou.util.FastJSONParser;
import com.alvatix.juxiangyou.util.Logs;
import com.alvatix.juxiangyou.util.StringUtils;
import com.alvatix.juxiangyou.util.SystemTool;
import com.alvatix.juxiangyou.util.TextUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 闪电赚游戏详情界面
 */

public class MoneySpeedDataActivity extends BaseActivity {

    @Bind(R.id.headbar)
    HeadBar vHeadBar;
    @Bind(R.id.listview)
    NoScrollListView vListView;
    @Bind(R.id.vDownloadProgressBar)
    CircularProgressButton vDownloadProgressBar;
    @Bind(R.id.iv_icon)
    RoundImageView ivIcon;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_msg)
    TextView tvMsg;
    @Bind(R.id.tv_describe)
    TextView tvDescribe;

    @Bind(R.id.adv_pager)
    OverscrollViewPager vViewPager;

    @Bind(R.id.indicator)
    CirclePageIndicator indicator;

    @Bind(R.id.pb_download)
    ProgressBar pbDownload;

    @Bind(R.id.fl_download)
    FrameLayout fl_download;

    @Bind(R.id.tv_download)
    TextView tv_download;

    @Bind(R.id.ll_submit)
    LinearLayout llSubmit;
    @Bind(R.id.tv_submit)
    TextView tvSubmit;
    @Bind(R.id.btn_submit)
    TextView btnSubmit;

    /**
     * Rebuilt by setupRuleAdapter on every successful detail load and only then attached to
     * vListView.
     */
    BaseListAdapter<RuleBean> ruleAdapter;
    /**
     * Single task object shared by all callbacks; detail loads, downloads and submissions mutate
     * it in place and persist it.
     */
    MoneySpeedInfo info;
    /**
     * ID returned by DownloadManager.enqueue for the latest download started here.
     */
    private long downloadId;
    /**
     * Created when the activity is constructed, so it posts to that thread's Looper; the download
     * callbacks use it to touch views.
     */
    private Handler handler = new Handler();
    /**
     * Created in registerDownloadObserver; null before then, which is why onResume and onDestroy
     * check it.
     */
    private DownloadObserver downloadObserver;
    /**
     * Local APK path; empty means no known file, so a tap on the download button starts a fresh
     * download instead of installing.
     */
    private String downloadPath = "";//存储本地地址
    /**
     * Set from the last segment of info's step string; setupRuleAdapter draws the row at this
     * position as the task in progress.
     */
    private int currentRuleIndex;// 当前进行到的任务规定id
    /**
     * Copied from info in initViews; 3 and 4 block openApp and change the labels, and 3 greys out
     * every rule row.
     */
    private int status;

    /**
     * The observer is created in initViews, so it is registered here only once it exists.
     * Observing descendants of the downloads URI lets it see changes to individual download rows.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (null != downloadObserver) {
            getContentResolver().registerContentObserver(
                    SplashActivity.downloadsUri, true, downloadObserver);
        }
    }

    /**
     * 1, 2 and 4 show the phone-number section, 4 means the button opens a link instead of
     * downloading, and 3 may trigger a step request in openApp.
     */
    int cpaType;

    /**
     * Unregisters the observer and the EventBus subscription so neither keeps a reference to a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != downloadObserver) {
            getContentResolver().unregisterContentObserver(downloadObserver);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Registering with EventBus here means onEventMainThread can fire once views exist but
     * possibly before initViews has filled info.
     */
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_game_data);
        EventBus.getDefault().register(this);
        // Usage-stats access only exists from API 21. Without it, a dialog offers to open the
        // system's usage access settings.
        if (Build.VERSION.SDK_INT >= 21) {
            boolean result = SystemTool.getUsageStatsList(this);
            if (!result) {
                AlertDialog dialog = new AlertDialog(this);
                dialog.setButtonMode(2);
                dialog.setButtonTexts(new String[]{"确认", "去设置"});
                dialog.setTitleText(getResources().getString(R.string.warn5_0), 3);
                dialog.setExtraText("请在“设置”--“安全”--“有权查看使用情况的应用”选择“示例应用”--“开启”");
                dialog.setOnButtonClickListener(new AlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(AlertDialog dialog, int index) {
                        dialog.dismiss();
                        // Index 1 is the second button, "去设置"; any other button only dismisses the
                        // dialog.
                        if (index == 1) {
                            Intent intent = new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * 根据任务事件刷新任务详情和下载按钮状态
     */
    public void onEventMainThread(MoneySpeedInfo speedInfo) {

        // A request-complete flag of 1 means the server data changed, so details, rules and step
        // progress are fetched again.
        if (speedInfo.getRequestComplete() == 1) {
            loadTaskDetail();
        }

        // A non-empty affix string takes priority over a download path: the button becomes "打开"
        // and downloadPath is left unchanged.
        if (!StringUtils.isEmpty(speedInfo.getAffixStr())) {
            vDownloadProgressBar.setProgress(100);
            vDownloadProgressBar.setCompleteText("打开");
            tv_download.setText("打开");
        } else if (!StringUtils.isEmpty(speedInfo.getDownloadPath())) {
            tv_download.setText("安装");
            vDownloadProgressBar.setProgress(100);
            vDownloadProgressBar.setCompleteText("安装");
            vDownloadProgressBar.setTextColor(getResources().getColor(R.color.white));
            this.downloadPath = speedInfo.getDownloadPath();
        }
    }

    /**
     * Buttons start disabled and are enabled only after loadTaskDetail succeeds, or when the task
     * carries a download URL but no tid. The thin progress bar starts full so its label area looks
     * complete.
     */
    @Override
    protected void initViews() {
        btnSubmit.setEnabled(false);
        vDownloadProgressBar.setEnabled(false);
        fl_download.setEnabled(false);
        pbDownload.setProgress(100);

        // Callers from the plain game list pass only a title, so a bare MoneySpeedInfo with just
        // the name is built. Its tid is then empty and loadTaskDetail skips the network request.
        info = getIntent().getParcelableExtra("item");
        if (info == null) {// 游戏列表只带游戏名
            info = new MoneySpeedInfo();
            info.setTask_name(getIntent().getStringExtra("title"));
        }
        cpaType = info.getCpa_type();
        status = info.getStatus();

        vHeadBar.initLeftImage(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.mipmap.icon_back);
        Glide.with(this).load("http://s.app.example/" + info.getTask_icon()).centerCrop().error(R.mipmap.icon_avatar_default)
                .into(ivIcon);
        tvName.setText(info.getTask_name());
        vHeadBar.setTitle(info.getTask_name());
        // Status 3 and 4 only change the label here; openApp and the rule rows also check status.
        if (info.getStatus() == 3) {
            tv_download.setText("该任务奖励已到量（无奖励）");
        }
        if (info.getStatus() == 4) {
            tv_download.setText(" 同一任务每个设备只能获得一次奖励！");
        }

        // cpaType 4 relabels the button to open a link; onClick then sends download_url to a
        // browser instead of downloading.
        if (cpaType == 1 || cpaType == 2 || cpaType == 4) {
            llSubmit.setVisibility(View.VISIBLE);
            if (cpaType == 4) {
                tv_download.setText("点击打开链接");
                vDownloadProgressBar.setProgress(0, "打开链接");
            }
        }
        // Must run before the database lookup below, which calls setDownloadId on the observer it
        // creates.
        registerDownloadObserver();
        // 从数据库缓存里直接读取下载回来的文件路径

        MoneySpeedInfo savedTask = CpaTaskBusiness.getInstance(this).findByPackageName(info.getPackage_name());
        // A saved row restores a previous download's path and ID, so leaving and reopening the
        // screen can still install the file or keep tracking progress.
        if (null != savedTask) {
            String path = savedTask.getDownloadPath();
            if (!StringUtils.isEmpty(path))
                downloadPath = path;
            downloadObserver.setDownloadId(savedTask.getDownload_id());
        }

        tvSubmit.setText("请提交您的手机号码，审核通过后才能获得奖励");
        //viewpager
        setupImages(info.getImg());

        // Fetches full details; until it returns, the buttons stay disabled.
        loadTaskDetail();
    }


    /**
     * ButterKnife also attaches these IDs through the generated binder, and all three share this
     * handler.
     */
    @OnClick({R.id.vDownloadProgressBar, R.id.btn_submit, R.id.fl_download})
    @Override
    public void onClick(View v) {
        // Drops taps that follow the previous one too quickly, before any download or dialog can
        // start twice.
        if (BaseActivity.DoubleClickGuard.isFastClick())
            return;

        switch (v.getId()) {

            case R.id.fl_download:
            case R.id.vDownloadProgressBar:
                // Link tasks open download_url in whatever app handles ACTION_VIEW; no install
                // state is tracked for them.
                if (cpaType == 4) {// 点选链接
                    Intent in = new Intent();
                    in.setAction(Intent.ACTION_VIEW);
                    in.setData(Uri.parse(info.getDownload_url()));
                    startActivity(in);
                } else if (DownloadObserverFactory.isPackageInstalled(this, info.getPackage_name())) {
                    boolean started = SystemTool.startAppByPackageName(this, info.getPackage_name());
                    if (started) {// 运行应用
                        openApp();
                    } else {
                        downloadPath = "";
                        showToast("无法找到该应用，请重新下载");
                        vDownloadProgressBar.setProgress(0, "下载");
                        vDownloadProgressBar.setTextColor(getResources().getColor(R.color.white));
                    }
                } else {// 安装应用
                    // When no file is at downloadPath, for example after the user deleted it, the
                    // APK is downloaded again.
                    File file = new File(downloadPath);
                    if (file.exists()) {
                        SystemTool.installApk(this, file);
                    } else {// 重新下载文件
                        // 检查下载管理器是否启用
                        int state = this.getPackageManager().getApplicationEnabledSetting(
                                "com.android.providers.downloads");
                        // Downloads go through the system DownloadManager, so a disabled downloads
                        // provider blocks them; the dialog's button closes the whole screen.
                        if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                                || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                                || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                            AlertDialog dialog = new AlertDialog(this);
                            dialog.setContentText("无法更新：下载管理器未启用，请到“设置--应用程序”里开启下载管理器，或去官网下载最新版本");
                            dialog.show();
                            dialog.setOnButtonClickListener(new AlertDialog.ButtonClickListener() {
                                @Override
                                public void onButtonClick(AlertDialog dialog, int index) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                        } else {
                            try {
                                // URLs on this host are not direct links; the real download_url is
                                // fetched by tid first and then downloaded. Meanwhile the button
                                // shows an indeterminate spinner at 50.
                                if (info.getDownload_url().contains("http://download.app.example")) {
                                    vDownloadProgressBar.setIndeterminateProgressMode(true);
                                    vDownloadProgressBar.setProgress(50);
                                    ApiClient.getInstance().getDownloadUrl(this, new HttpCallback() {
                                        @Override
                                        public void onStart() {

                                        }

                                        @Override
                                        public void onSuccess(String response) {
                                            // The response's data.download_url replaces info's URL
                                            // before startDownload reads it.
                                            JSONObject mainObj = JSONObject.parseObject(response);
                                            JSONObject dataObj = mainObj.getJSONObject("data");
                                            info.setDownload_url(dataObj.getString("download_url"));
                                            startDownload();
                                        }

                                        // On failure the spinner stops and the button resets to
                                        // "下载" so the user can retry.
                                        @Override
                                        public void onFailure() {
                                            vDownloadProgressBar.setIndeterminateProgressMode(false);
                                            vDownloadProgressBar.setProgress(0, "下载");
                                        }
                                    }, info.getTid());
                                } else {
                                    startDownload();
                                }
                            } catch (Exception e) {
                                showToast("下载失败");
                            }
                        }
                    }
                }
                break;
            case R.id.btn_submit:
                // Submitting a phone number needs the app installed, except for link tasks
                // (cpaType 4), which have nothing to install.
                if (!DownloadObserverFactory.isPackageInstalled(this, info.getPackage_name())&&cpaType!=4) {
                    showToast("请先下载该应用");
                } else {
                    // A non-empty access code means a number was already accepted;
                    // submitPhoneNumber sets it on success, and detail loads copy it from the
                    // server.
                    if (!StringUtils.isEmpty(info.getAccess_code())) {
                        showToast("请勿重复提交");
                        return;
                    }
                    final AlertDialog inputDialog = new AlertDialog(this);
                    inputDialog.setButtonMode(2);
                    inputDialog.showInput(new int[]{2});
                    inputDialog.setTitleText("请输入您在示例应用中绑定的手机号");
                    inputDialog.setOnButtonClickListener(new AlertDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(AlertDialog dialog, int index) {
                            // Index 1 submits the entered text only when the input is non-empty
                            // and leaves the dialog open for its loading, success or error states;
                            // index 0 cancels.
                            switch (index) {
                                case 1:
                                    if (!StringUtils.isEmpty(inputDialog.getInputView())) {
                                        submitPhoneNumber(inputDialog, inputDialog.getInputView().getText(), info.getTid());
                                    }
                                    break;
                                case 0:
                                    dialog.dismiss();
                                    break;
                            }

                        }
                    });
                    inputDialog.show();
                }
                break;
        }
    }

    //通过下载管理器进行下载
    private void startDownload() {
        // Saves the file to the public Downloads directory as the task name plus ".apk", enqueues
        // it, and stores the download ID in the observer, in info and in the database, so progress
        // can be matched and resumed later.
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(info.getDownload_url());
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // 设置下载的路径
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        Logs.i(Environment.getExternalStorageDirectory().toString());
        if (!file.exists()) {
            file.mkdir();
        }
        // Wrapping the name in a File and taking getName keeps only the last path segment, so a
        // task name such as "a/b" yields "b.apk" and cannot create subfolders.
        String fileName = new File(info.getTask_name() + ".apk").getName();
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

        //加入下载队列
        downloadId = downloadManager.enqueue(request);
        // The observer needs this ID to pick this download's row out of the download changes it is
        // notified about.
        downloadObserver.setDownloadId(downloadId);
        info.setDownload_id(downloadId);
        // Persisting the ID lets initViews reconnect the observer to this download the next time
        // the screen opens.
        CpaTaskBusiness.getInstance(this).createOrUpdate(info);
        vDownloadProgressBar.setIndeterminateProgressMode(false);
    }

    private DownloadManager downloadManager;

    /**
     * Called after the task's app launches. Capped tasks (status 3 or 4) and submission tasks
     * (cpaType 1 or 2) report nothing. cpaType 3 at step "0" calls requestStepInfo. Every other
     * case registers the run with the server, and on success stores the returned experience_token,
     * saves the task and schedules TaskService.
     */
    public void openApp() {
        if (status == 3 || status == 4) {
            return;
        }
        if (cpaType == 3 && "0".equals(info.getStep())) {
            requestStepInfo(this);
        } else if (cpaType == 1 || cpaType == 2) {
            return;
        } else {
            ApiClient.getInstance().addSpeed28Model(MoneySpeedDataActivity.this, new HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    JSONObject object = JSONObject.parseObject(response);
                    JSONObject data = object.getJSONObject("data");
                    String experience_token = data.getString("experience_token");
                    info.setExperience_token(experience_token);
                    saveTaskInfo();
                    scheduleTaskService();
                }

                @Override
                public void onFailure(String message) {
                    // The failure message is parsed as JSON and its msg field is shown as a system
                    // notification, so it is seen even after the user has switched to the launched
                    // app.
                    JSONObject object = JSONObject.parseObject(message);
                    String msg = object.getString("msg");
                    SystemTool.showNotification(MoneySpeedDataActivity.this, msg);
                }
            }, info.getTid(), info.getIsDownloadComplete());
        }
    }

    /**
     * Arms a one-shot RTC_WAKEUP alarm 60000 ms (1 * 60 * 1000) from now that starts TaskService
     * with the package name. The package name's hashCode is the request code, so each package gets
     * its own PendingIntent, and FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
     */
    private void scheduleTaskService() {
        Intent intent = new Intent(this, TaskService.class);
        intent.putExtra("packageName", info.getPackage_name());
        intent.setAction("com.alvatix.juxiangyou.taskschedule");
        PendingIntent pi = null;
        try {
            pi = PendingIntent.getService(this, info.getPackage_name().hashCode(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        } catch (Exception e) {
        }
        AlarmManager mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        long triggerAtTime = System.currentTimeMillis()
                + 1 * 60 * 1000;
        mAlarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtTime, pi);
    }

    /**
     * Without a tid there is nothing to fetch. Such tasks are usable only if they already carry a
     * download URL, in which case the buttons are enabled directly.
     */
    private void loadTaskDetail() {
        String tid = info.getTid();
        if (!StringUtils.isEmpty(tid)) {
            ApiClient.getInstance().missionDetail(this, new HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    JSONObject json = JSONObject.parseObject(response);
                    JSONObject obj = json.getJSONObject("data");
                    // Only selected fields are copied from the fresh bean into info, so the price,
                    // status, cpa type and local download state already in info are kept.
                    MoneySpeedInfo infoNew = FastJSONParser.getBean(obj.toJSONString(), MoneySpeedInfo.class);
                    info.setDescription(infoNew.getDescription());
                    info.setPackage_size(infoNew.getPackage_size());
                    info.setDownload_url(infoNew.getDownload_url());
                    info.setPackage_name(infoNew.getPackage_name());
                    info.setImg(infoNew.getImg());
                    info.setRule(infoNew.getRule());
                    info.setStep(infoNew.getStep());
                    info.setAccess_code(infoNew.getAccess_code());

                    // Example: package size 12 and a converted price of 3.5 give "大小：12M
                    // 总奖励：3.5元".
                    String sizeStr = "大小：" + info.getPackage_size() + "M   总奖励：" + SystemTool.convertUcoinToRMB(info.getPrice()) + "元";
                    tvMsg.setText(sizeStr);
                    // lastIndexOf finds the colon after 总奖励, so the red span covers just the
                    // amount and "元"; in the example, "3.5元".
                    int rewardStart = sizeStr.lastIndexOf("：") + 1;
                    TextUtil.setTextColour(tvMsg, rewardStart, sizeStr.length(), getResources().getColor(R.color.red));
                    // saveTaskInfo first pulls the stored download fields into info, so this write
                    // keeps them.
                    saveTaskInfo();
                    if (DownloadObserverFactory.isPackageInstalled(MoneySpeedDataActivity.this, info.getPackage_name())) {
                        vDownloadProgressBar.setProgress(100);
                        vDownloadProgressBar.setCompleteText("打开");
                    }
                    fl_download.setEnabled(true);
                    btnSubmit.setEnabled(true);
                    vDownloadProgressBar.setEnabled(true);
                    //viewpager
                    setupImages(info.getImg());
                    setupRuleAdapter(info);

                    // Marks finished rules from step, and any parse or index exception is
                    // swallowed, leaving currentRuleIndex as it was. A dash list such as "1-3-0"
                    // marks rules 1 and 3 (indices 0 and 2) until the first "0". A single number
                    // such as "2" marks the first two rules. currentRuleIndex then takes the last
                    // segment: 0 for "1-3-0", 2 for "2".
                    try {
                        String[] step = info.getStep().split("-");
                        if (step.length > 1) {
                            for (int i = 0; i < infoNew.getRule().size(); i++) {
                                String s = step[i];
                                if ("0".equals(s)) {
                                    break;
                                }
                                info.getRule().get(Integer.parseInt(s) - 1).setIsDone(1);
                            }
                        } else {
                            for (int i = 0; i < Integer.parseInt(step[0]); i++) {
                                if ("0".equals(step[0])) {
                                    break;
                                }
                                info.getRule().get(i).setIsDone(1);
                            }
                        }
                        currentRuleIndex = Integer.parseInt(step[step.length - 1]);
                    } catch (Exception e) {
                    }

                    // The adapter is attached only after the done flags are set, so the first draw
                    // already shows completed rules.
                    vListView.setAdapter(ruleAdapter);

                    // 将 {{...}} 包裹的文字标红，并去掉两侧的花括号
                    String content = info.getDescription();
                    // Each {{word}} (no whitespace inside) is coloured red and loses its four
                    // brace characters. Example: "a{{bc}}d{{e}}". The first match is at 1..7, and
                    // removing "{{" and "}}" gives "abcd{{e}}". The second match, at 8..13 in the
                    // original text, minus 4 per earlier match becomes 4..9 in the edited text.
                    Pattern pattern = Pattern.compile("\\{\\{\\S+\\}\\}");
                    SpannableStringBuilder style = new SpannableStringBuilder(content);
                    Matcher matcher = pattern.matcher(content);
                    int count = 0;
                    while (matcher.find()) {
                        int index = matcher.start() - 4 * count;
                        int end = matcher.end() - 4 * count;
                        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)),
                                index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Removing the opening braces first shifts the closing pair left by 2, so
                        // it now sits at end-4..end-2 rather than end-2..end.
                        style.replace(index, index + 2, "");
                        style.replace(end - 4, end - 2, "");
                        count++;
                    }
                    tvDescribe.setText(style);
                }
            }, tid);
        } else if (!StringUtils.isEmpty(info.getDownload_url())) {// 没有详情的任务自带下载地址
            // Buttons are enabled without a detail fetch; onClick then downloads straight from the
            // URL the task came with.
            fl_download.setEnabled(true);
            vDownloadProgressBar.setEnabled(true);
        }
    }

    /**
     * Copies the stored path, download ID, completion flag and row ID into info before
     * createOrUpdate, so a write after a server refresh updates the existing row and does not wipe
     * local download state.
     */
    private void saveTaskInfo() {
        MoneySpeedInfo task = CpaTaskBusiness.getInstance(this).findByPackageName(info.getPackage_name());
        if (task != null) {
            String path = task.getDownloadPath();
            long downloadId = task.getDownload_id();
            int id = task.getId();
            int isComplete = task.getIsDownloadComplete();
            info.setDownloadPath(path);
            info.setDownload_id(downloadId);
            info.setIsDownloadComplete(isComplete);
            info.setId(id);
        }
        CpaTaskBusiness.getInstance(this).createOrUpdate(info);
    }

    /**
     * Each row shows the rule's reward in U币 and a 1-based number. When status is 3, every row is
     * grey. Otherwise a row is green when done and grey when not, and the row at currentRuleIndex
     * is redrawn red as in progress, even if it is marked done.
     */
    private void setupRuleAdapter(final MoneySpeedInfo info) {
        ruleAdapter = new BaseListAdapter<RuleBean>(MoneySpeedDataActivity.this, info.getRule(), R.layout.activity_game_data_day_item) {
            @Override
            public void bindView(ItemHolder viewHolder, RuleBean item, int position) {
                TextView ruleContent = viewHolder.findView(R.id.item_name);
                TextView tvMoney = viewHolder.findView(R.id.item_money);
                TextView tvRequest = viewHolder.findView(R.id.tv_status);
                View left_line = viewHolder.findView(R.id.view_line);
                Button button = viewHolder.findView(R.id.button);
                tvMoney.setText(item.getReward_1() + "U币");
                button.setText(position + 1 + "");                // 绿色常规 灰色不可用  红色当前任务
                ruleContent.setText(item.getDescription());
                tvMoney.setEnabled(true);
                if (3 == status) {
                    tvRequest.setText("任务已到量（无奖励）");
                    tvRequest.setTextColor(getResources().getColor(R.color.grey_B8B8B8));
                    tvMoney.setBackgroundResource(R.drawable.shape_cornner_unable_5dp);
                    button.setTextColor(getResources().getColor(R.color.black));
                    button.getPaint().setFakeBoldText(false);
                    button.setBackgroundResource(R.drawable.bg_special_disease_circle_off);
                } else {
                    if (item.getIsDone() == 1) {// 该任务已完成
                        tvRequest.setText("（任务已完成）");
                        tvRequest.setTextColor(getResources().getColor(R.color.green_download));
                        tvMoney.setBackgroundResource(R.drawable.shape_cornner_green_money);
                        button.setTextColor(Color.WHITE);
                        button.getPaint().setFakeBoldText(true);
                        tvMoney.setEnabled(false);
                        button.setBackgroundResource(R.drawable.bg_special_disease_circle_green);
                    } else {// 该任务未开始
                        tvRequest.setText("任务未开始（请勿卸载）");
                        tvRequest.setTextColor(getResources().getColor(R.color.grey_B8B8B8));
                        tvMoney.setBackgroundResource(R.drawable.shape_cornner_unable_5dp);
                        button.setTextColor(getResources().getColor(R.color.black));
                        button.getPaint().setFakeBoldText(false);
                        button.setBackgroundResource(R.drawable.bg_special_disease_circle_off);
                    }
                    // 如果currentRuleIndex==position 代表它是当前任务
                    if (position == currentRuleIndex) {
                        tvRequest.setText("（任务进行中）");
                        tvRequest.setTextColor(getResources().getColor(R.color.red));
                        tvMoney.setEnabled(false);
                        button.setTextColor(Color.WHITE);
                        button.getPaint().setFakeBoldText(true);
                        button.setBackgroundResource(R.drawable.bg_special_disease_circle_on);
                        tvMoney.setBackgroundResource(R.drawable.shape_cornner_red_5dp);
                    }
                }

                left_line.setVisibility(View.VISIBLE);
                // The connecting line is hidden on the last row so it does not run past the final
                // rule.
                if (position == info.getRule().size() - 1) {
                    left_line.setVisibility(View.GONE);
                }

            }
        };
    }

    /**
     * The dialog switches to loading and then to success or error. On success the access code is
     * recorded, so later taps on submit are refused as repeats.
     */
    private void submitPhoneNumber(final AlertDialog dialog, final Editable input, String tid) {
        dialog.showLoading();
        ApiClient.getInstance().paramSubmit(this, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                info.setAccess_code(input.toString());
                dialog.showSuccess();
            }

            @Override
            public void onFailure() {
                dialog.showError("提交失败");
            }
        }, tid, input.toString());
    }

    /**
     * The listener's callbacks touch views only through handler.post, since the observer may call
     * them off the main thread. onResult stops observing and switches the button to install only
     * when a saved row for this package exists.
     */
    private void registerDownloadObserver() {
        downloadObserver = DownloadObserverFactory.getInstance().createObserver(handler,
                this, new ValueListener() {
                    @Override
                    public void onRangeChanged(final long total, final long current) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Integer percent of bytes received. Example: 5000000 of 20000000
                                // gives 25, shown on both progress bars and the label.
                                int progress = (int) (current * 100 / total);
                                vDownloadProgressBar.setTextColor(getResources().getColor(R.color.blue));
                                vDownloadProgressBar.setProgress(progress, progress + "%");
                                tv_download.setText(progress + "%");
                                pbDownload.setProgress(progress);
                            }
                        });
                    }

                    @Override
                    public void onResult(String localPath) {
                        // Observation stops once the file is ready; reopening the screen creates
                        // and registers a new observer.
                        getContentResolver().unregisterContentObserver(downloadObserver);
                        MoneySpeedInfo task = CpaTaskBusiness.getInstance(MoneySpeedDataActivity.this).findByPackageName(info.getPackage_name());
                        if (task != null) {// 已有任务记录时更新进度条
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    pbDownload.setProgress(100);
                                    tv_download.setText("安装");
                                    vDownloadProgressBar.setProgress(100);
                                    vDownloadProgressBar.setCompleteText("安装");
                                }
                            });
                        }
                    }

                });
    }

    /**
     * A non-empty list only swaps the URLs on the existing adapter, so the pager must already hold
     * one. A null or empty list installs a new empty adapter and wires up the pager and indicator.
     * initViews calls this before loadTaskDetail, so the detail response normally takes the first
     * branch.
     */
    private void setupImages(List<ImageObj> list) {
        if (null != list && list.size() > 0) {
            List<String> images = new ArrayList<>();
            for (int i = 0; i < list.size(); i++)
                images.add(list.get(i).getImgurl());
            imageAdapter.setImageUrls(images);
            imageAdapter.notifyDataSetChanged();
        } else {
            List<String> emptyList = new ArrayList<>();
            imageAdapter = new ImagePagerAdapter(emptyList);
            vViewPager.getOverscrollView().setAdapter(imageAdapter);
            vViewPager.getOverscrollView().setPageMargin(DensityUtils.dip2px(this, 5));
            // Keeps up to five pages on each side alive so flipping back does not reload images.
            vViewPager.getOverscrollView().setOffscreenPageLimit(5);
            indicator.setViewPager(vViewPager.getOverscrollView());
        }
    }

    private ImagePagerAdapter imageAdapter;

    /**
     * Pages are plain ImageViews created on demand and loaded by Glide from the current URL list;
     * each page is half the pager's width, so two screenshots show at once.
     */
    class ImagePagerAdapter extends PagerAdapter {

        /**
         * setImageUrls replaces this list; the caller then calls notifyDataSetChanged.
         */
        private List<String> imageUrls = null;

        public void setImageUrls(List<String> imageUrls) {
            this.imageUrls = imageUrls;
        }

        public ImagePagerAdapter(List<String> imageUrls) {
            this.imageUrls = imageUrls;
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(MoneySpeedDataActivity.this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(MoneySpeedDataActivity.this).load(imageUrls.get(position)).error(R.mipmap.icon_avatar_default)
                    .thumbnail(0.2f).centerCrop().into(image);
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return image;
        }

        @Override
        public float getPageWidth(int position) {
            return 0.5f;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so identity comparison
            // is enough.
            return view == object;
        }

    }

    /**
     * Sends the device info request for this task's tid; its success callback does nothing.
     */
    private void requestStepInfo(Context context) {
        ApiClient.getInstance().deviceInfo(context, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
            }
        }, info.getTid());
    }

}
