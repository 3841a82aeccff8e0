/*
 * Lets the user spread U-bean bets over 28 numbered entries for one period and submit them before
 * the deadline. initViews reads the current and previous period and the server time from the
 * launch extras, fills the header, and builds the 28 QuizBean entries. After a 1.5 second delay it
 * initialises the number panel, then loads the custom modes and the user's earlier bets. Mode
 * buttons in the grid and in the side drawer write values into that same shared list, and the
 * panel redraws from it. A countdown based on the server time turns canBet off in the last five
 * seconds. submitBet adds earlier bets to the new values per number, posts them, fires a refresh
 * event and closes the screen.
 */
package com.alvatix.juxiangyou.ui.activity.quiz;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvatix.juxiangyou.BaseActivity;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.adapter.HeaderFooterAdapter;
import com.alvatix.juxiangyou.adapter2.BaseViewHolder;
import com.alvatix.juxiangyou.adapter2.ModeHolder;
import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.api.HttpCallback;
import com.alvatix.juxiangyou.bean.GlobalInfoBean;
import com.alvatix.juxiangyou.bean.ModeInfoBean;
import com.alvatix.juxiangyou.bean.QuizBean;
import com.alvatix.juxiangyou.bean.QuizListBean;
import com.alvatix.juxiangyou.database.GlobalInfoBusiness;
import com.alvatix.juxiangyou.eventbus.QuizRefreshEvent;
import com.alvatix.juxiangyou.ui.dialog.LoadingDialog;
import com.alvatix.juxiangyou.ui.view.HeadBar;
import com.alvatix.juxiangyou.ui.view.ModeDividerDecoration;
import com.alvatix.juxiangyou.ui.view.MyGridLayoutManager;
import com.alvatix.juxiangyou.ui.view.Speed28Container;
import com.alvatix.juxiangyou.util.DensityUtils;
import com.alvatix.juxiangyou.util.FastJSONParser;
import com.alvatix.juxiangyou.util.StringUtils;
import com.alvatix.juxiangyou.util.TextUtil;
import com.alvatix.juxiangyou.util.YzjcUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class QuizCathecticActivity extends BaseActivity {

    public static int[] emptyInts = new int[]{};
    @Bind(R.id.headbar)
    HeadBar head;
    @Bind(R.id.tv_title_quiz)
    TextView tvTitle;
    @Bind(R.id.tv_ucoin)
    TextView tvCoin;
    @Bind(R.id.tv_current_total)
    TextView tvCurrentTotal;
    @Bind(R.id.tv_last_total)
    TextView tvLastTotal;
    @Bind(R.id.tv_last_number)
    TextView tvLastNumber;
    @Bind(R.id.tv_current_people)
    TextView tvCurrentPeople;
    @Bind(R.id.ll_value28)
    Speed28Container ll28;
    @Bind(R.id.tv_cost)
    TextView tvCost;
    @Bind(R.id.rl_menu)
    RelativeLayout rlMenu;
    @Bind(R.id.dl)
    DrawerLayout dl;
    @Bind(R.id.rv)
    RecyclerView mRv;
    @Bind(R.id.rvMenu)
    RecyclerView mRvMenu;
    @Bind(R.id.btn_choose_custom)
    TextView btnCustom;
    /**
     * Loaded in initViews; its uBean balance is shown in the header and checked against the new
     * stake in submitBet.
     */
    private GlobalInfoBean globalInfo;
    /**
     * 当前期开盘对象
     **/
    private QuizListBean quizItem;
    /**
     * Previous period, optional; used only to show its total and its three drawn numbers.
     */
    private QuizListBean lastItem;
    private CountDownTimer countDownTimer;
    /**
     * Shared by the number panel, both mode handlers and submitBet; index i holds the bean built
     * with QuizBean(i), so positions line up with the 28-entry server arrays.
     */
    private List<QuizBean> quizBeans = new ArrayList<>();
    /**
     * Earlier bets per index from loadBetInfo; it stays empty until that call succeeds and then
     * holds 28 entries, which is what submitBet relies on when it indexes it by position.
     */
    private List<Long> myBets = new ArrayList<>();
    /**
     * Milliseconds, which is why it is divided by 1000 before being compared with the period's
     * cDate in seconds.
     */
    private long serverTime;
    /**
     * Shown in initViews and dismissed only in loadBetInfo's onFinish.
     */
    private LoadingDialog loadingDialog;
    /**
     * Both adapters are created on the first setupRecycler call for their RecyclerView; later
     * calls only swap items.
     */
    private HeaderFooterAdapter blockAdapter;
    private HeaderFooterAdapter menuAdapter;
    /**
     * Backing list of the drawer grid; it is refilled in place and then handed to setupRecycler so
     * the adapter is notified.
     */
    private List<ModeInfoBean> menuModes = new ArrayList<>();
    /**
     * Filled by loadModes with the server-side modes; stays empty if none arrive.
     */
    private List<ModeInfoBean> customModes = new ArrayList<>();
    /**
     * Set to false near the deadline and never set back to true.
     */
    private boolean canBet = true;
    /**
     * Runs the delayed panel setup; its pending callbacks are removed in onDestroy.
     */
    private Handler handler = new Handler();

    @Override
    protected void initLayout() {
        setContentView(R.layout.fragment_quiz_cathectic);
    }

    @Override
    protected void afterInit() {

        head.setTitle("");
        head.initLeftImage(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.mipmap.icon_back);
        head.initRightImage(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // quizBeans is only filled after initViews finds a quizItem, so without an item
                // this check makes the confirm button do nothing.
                if (quizItem == null || quizBeans.size() <= 0) {
                    return;
                }
                submitBet();    // 提交投注
            }
        }, R.mipmap.icon_ok);
    }

    @Override
    protected void initViews() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            quizItem = bundle.getParcelable("item");
            serverTime = bundle.getLong("time");
            lastItem = bundle.getParcelable("lastItem");
        }
        // Without a current period the screen stays bare: no entries, no modes, no loading dialog
        // and no countdown.
        if (quizItem == null) {
            return;
        }
        if (quizItem != null) {
            // Initial remaining seconds, e.g. cDate 1000 and serverTime 970000 ms give 1000 - 970
            // = 30.
            tvTitle.setText(quizItem.getPeriodNO() + "期，距离截止时间还剩：" + (quizItem.getcDate() - this.serverTime / 1000) + "");
            tvCurrentTotal.setText(StringUtils.toAmericanNumber(quizItem.getTotalF()));
            tvCurrentPeople.setText(quizItem.getTotalNum() + "");
        }
        if (lastItem != null) {
            tvLastTotal.setText(StringUtils.toAmericanNumber(lastItem.getTotalF()));
            String n1 = lastItem.getNum1();
            String n2 = lastItem.getNum2();
            String n3 = lastItem.getNum3();
            // The sum is shown only when all three numbers are present, e.g. "3","5","9" shows
            // "3+5+9=17"; a non-numeric value leaves the text as it was.
            if (!StringUtils.isEmpty(n1) && !StringUtils.isEmpty(n2) && !StringUtils.isEmpty(n3)) {
                try {
                    int n = Integer.parseInt(n1) + Integer.parseInt(n2) + Integer.parseInt(n3);
                    tvLastNumber.setText(n1 + "+" + n2 + "+" + n3 + "=" + n);
                } catch (NumberFormatException e) {

                }
            }
        }
        // Exactly 28 entries; every later loop and the server arrays assume this count.
        for (int i = 0; i < 28; i++) {
            QuizBean bean = new QuizBean(i);
            quizBeans.add(bean);
        }
        globalInfo = GlobalInfoBusiness.getInstance(this).find();
        tvCoin.setText(StringUtils.toAmericanNumber(globalInfo.getuBean())); // 填充U豆余额

        // 菜单相关代码
        dl.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // 消除改阴影
        dl.setScrimColor(Color.TRANSPARENT);
        // 设置阴影
        dl.setDrawerShadow(R.drawable.drawer_shadow, Gravity.RIGHT);


        // The drawer above is locked closed, so it can't be swiped open; it opens only through
        // openDrawer when a block with type -3 is tapped. initMenu builds that drawer grid before
        // the main 5-column grid is set up.
        initMenu();
        setupRecycler(YzjcUtil.createSystemMode(true), mRv, 5);
        mRv.addItemDecoration(new ModeDividerDecoration(DensityUtils.dip2px(this, 5)));
        mRvMenu.addItemDecoration(new ModeDividerDecoration(DensityUtils.dip2px(this, 7)));

        // The dialog stays up until loadBetInfo finishes, covering the 1.5 second delay and the
        // request.
        loadingDialog = new LoadingDialog(QuizCathecticActivity.this, "");
        loadingDialog.show();
        // 延时初始化号码面板并载入模式和投注信息
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The panel is initialised only after the delay, and the two requests start after
                // it, so their results can refresh a panel that already exists.
                ll28.init(QuizCathecticActivity.this, quizBeans);
                // 载入模式
                loadModes();
                // 读取单笔投注信息
                loadBetInfo();

            }
        }, 1500);


        // Started at once rather than after the delay, so the deadline follows the server time
        // handed in.
        startCountDown();
    }

    /**
     * Chooses its branch by the RecyclerView's id: rv gets the mode block grid, any other view
     * gets the drawer grid. Each view gets its layout manager and adapter only once; later calls
     * reuse the adapter, set the given list and notify it.
     */
    private void setupRecycler(List<ModeInfoBean> blockModes, RecyclerView recyclerView, int column) {
        int screenWidth = DensityUtils.getScreenW(QuizCathecticActivity.this);

        if (R.id.rv == recyclerView.getId()) {    // 模式按钮
            if (recyclerView.getLayoutManager() == null) {
                int tempDivider = DensityUtils.dip2px(QuizCathecticActivity.this, 5);
                MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(QuizCathecticActivity.this, column);
                gridLayoutManager.setOrientation(MyGridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(gridLayoutManager);
                gridLayoutManager.setVerticalMargin(tempDivider);
            }
            if (blockAdapter == null) {
                blockAdapter = new HeaderFooterAdapter(blockModes, null, null) {
                    @Override
                    public int getItemType(int position) {
                        return 0;
                    }

                    @Override
                    public BaseViewHolder createItemViewHolder(ViewGroup parent, int itemType) {
                        View view = LayoutInflater.from(QuizCathecticActivity.this).inflate(R.layout.item_mode_block, parent, false);
                        return new ModeHolder(view, this);
                    }

                    @Override
                    public int getDataCount() {
                        return blockModes.size();
                    }

                };

                blockAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {


                        ModeInfoBean bean = blockModes.get(pos);
                        // Type -3 opens the drawer; any other mode is converted into values on
                        // quizBeans, and the panel redraws from them.
                        if (-3 == bean.getType()) {
                            dl.openDrawer(Gravity.RIGHT);
                        } else {
                            YzjcUtil.convertMNodeBean(bean, quizBeans);
                            ll28.refreshView();
                        }
                    }
                });

                recyclerView.setAdapter(blockAdapter);

            } else {

                blockAdapter.setItems(blockModes);
                blockAdapter.notifyDataSetChanged();
            }

        } else {    // 特殊模式选择

            if (recyclerView.getLayoutManager() == null) {
                int tempDivider = DensityUtils.dip2px(QuizCathecticActivity.this, 7);
                MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(QuizCathecticActivity.this, column);
                gridLayoutManager.setOrientation(MyGridLayoutManager.VERTICAL);

                recyclerView.setLayoutManager(gridLayoutManager);
                gridLayoutManager.setVerticalMargin(tempDivider);
            }

            // The drawer takes 60% of the screen width, e.g. 1080 px gives 648 px.
            rlMenu.getLayoutParams().width = (int) (screenWidth * 0.6f);

            if (menuAdapter == null) {
                menuAdapter = new HeaderFooterAdapter(blockModes, null, null) {
                    @Override
                    public int getItemType(int position) {
                        return 0;
                    }

                    @Override
                    public BaseViewHolder createItemViewHolder(ViewGroup parent, int itemType) {
                        View view =
                                LayoutInflater.from(QuizCathecticActivity.this).inflate(R.layout.item_mode_block, parent,
                                        false);
                        return new ModeHolder(view, this);
                    }

                    @Override
                    public int getDataCount() {
                        return blockModes.size();
                    }

                };

                menuAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {

                        // Reads through the adapter, so the item comes from whichever list the
                        // adapter currently holds.
                        ModeInfoBean bean = menuAdapter.getItem(pos);
                        // A mode without its own value list is converted by YzjcUtil; otherwise
                        // entry i of its list is parsed as a long and written to quizBeans at
                        // index i.
                        if (bean.getSpeed28Value() == null || bean.getSpeed28Value().size() <= 0) {
                            YzjcUtil.convertMNodeBean(bean, quizBeans);
                        } else {
                            for (int i = 0; i < bean.getSpeed28Value().size(); i++) {
                                quizBeans.get(i).setValue(Long.parseLong(bean.getSpeed28Value().get(i)));
                            }
                        }
                        ll28.refreshView();
                    }
                });
                recyclerView.setAdapter(menuAdapter);

            } else {

                menuAdapter.setItems(blockModes);
                menuAdapter.notifyDataSetChanged();
            }

        }

    }

    /**
     * Loads the system modes only if the list is still empty, so a second call keeps the current
     * list. Each time the drawer closes it goes back to the system modes, so it always opens on
     * them.
     */
    private void initMenu() {

        // 加载系统模式
        if (menuModes.size() == 0) {
            menuModes.addAll(YzjcUtil.createSystemmNormalMode());
        }
        setupRecycler(menuModes, mRvMenu, 3);

        dl.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                menuModes.clear();
                menuModes.addAll(YzjcUtil.createSystemmNormalMode());
                setupRecycler(menuModes, mRvMenu, 3);
                btnCustom.setText("");
            }
        });

    }

    /**
     * Only the custom button has a case; a click on the save button reaches the super call alone.
     */
    @Override
    @OnClick({R.id.btn_choose_custom, R.id.btn_choose_save})
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_choose_custom:
                // The branch depends on the button's current text. One branch swaps in the
                // server-loaded custom modes and returns without change when none have loaded. The
                // other branch restores the system modes.
                if ("".equals(btnCustom.getText())) {
                    // 加载用户自定义模式
                    if (customModes.size() == 0) {
                        return;
                    }
                    menuModes.clear();
                    menuModes.addAll(customModes);
                    btnCustom.setText("");

                } else {

                    // 加载系统模式
                    menuModes.clear();
                    menuModes.addAll(YzjcUtil.createSystemmNormalMode());
                    btnCustom.setText("");
                }
                setupRecycler(menuModes, mRvMenu, 3);
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open drawer and consumes the key; only with the drawer closed does
        // it reach the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && dl.isDrawerOpen(rlMenu)) {
            dl.closeDrawers();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /***
     * 提交投注
     */
    private void submitBet() {

        // Checked first, so a late tap is refused before any totals are built.
        if (!canBet) {
            showToast("剩余时间小于5秒，不能投注");
            return;
        }
        JSONObject bettings = new JSONObject();
        long betValue = 0;
        // betValue counts only the new stakes, while each number's entry also adds its earlier
        // bet, e.g. new 100 on a number with 50 already placed sends 150 for it.
        for (int i = 0; i < quizBeans.size(); i++) {
            betValue += quizBeans.get(i).getValue();
            bettings.put(quizBeans.get(i).getNumber() + "", myBets.size() > 0 ? quizBeans.get(i).getValue() + myBets.get(i) : quizBeans.get(i).getValue());
        }

        if (betValue == 0) {
            showToast("投注U豆不能为0");
            return;
        }
        // The balance is compared with the new stake alone, not with the earlier bets added into
        // the payload.
        if (globalInfo.getuBean() < betValue) {
            showToast("");
            return;
        }
        final LoadingDialog dialog = new LoadingDialog(this, "");
        dialog.show();
        dialog.setCancelable(true);
        // On success it shows the server's msg, posts a QuizRefreshEvent and closes the screen;
        // onFinish dismisses the dialog whether or not the request succeeded.
        ApiClient.getInstance().saveBetting(this, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                JSONObject jsonObject = JSONObject.parseObject(response);
                showToast(jsonObject.getString("msg"));
                EventBus.getDefault().post(new QuizRefreshEvent(true));
                finish();
            }

            @Override
            public void onFinish() {
                dialog.dismiss();
            }
        }, quizItem.getPeriodNO(), bettings.toJSONString());

    }

    /**
     * 打开用户的投注信息
     */
    private void loadBetInfo() {

        // Fetches the user's existing bets and the per-number ratios for this period. Arrays are
        // applied only when they have exactly 28 entries, matching quizBeans by index.
        ApiClient.getInstance().betting(this, new HttpCallback() {
            @Override
            public void onSuccess(String response) {

                JSONObject responseObject = JSON.parseObject(response);
                JSONArray bettingInfos = responseObject.getJSONObject("data").getJSONArray("bettingInfo");  // 单笔投注
                JSONArray ratios = responseObject.getJSONObject("data").getJSONArray("");      // 对应的投注比例

                if (null != bettingInfos && bettingInfos.size() == 28) {

                    long totalBet = 0;
                    // The running total is rewritten on every pass, so the last pass shows the
                    // full sum. The label prefix is seven characters long, so colouring from index
                    // 7 to the end colours only the number.
                    for (int i = 0; i < quizBeans.size(); i++) {
                        totalBet += bettingInfos.getLong(i);
                        myBets.add(bettingInfos.getLong(i));
                        tvCost.setText("我已投注U豆：" + StringUtils.toAmericanNumber(totalBet));
                        TextUtil.setTextColour(tvCost, 7, tvCost.getText().length(), 0xffeb413d);
                    }
                }
                if (null != ratios && ratios.size() == 28) {
                    for (int i = 0; i < quizBeans.size(); i++) {
                        quizBeans.get(i).setRate(ratios.getFloat(i));
                    }
                    // Only the ratios are redrawn here; the stake values on the panel are left as
                    // they are.
                    ll28.refreshRatio();
                }
            }

            @Override
            public void onFinish() {
                // Closes the dialog opened in initViews whatever the outcome of the request.
                loadingDialog.dismiss();
            }
        }, quizItem.getPeriodNO());

    }

    /**
     * Counts down to the period's cDate measured from the server time handed in, not from the
     * device clock.
     */
    private void startCountDown() {

        // Cancels any earlier timer so that two timers never write the title and canBet at the
        // same time.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // In seconds, e.g. cDate 1000 and serverTime 970000 ms give 30, so the timer runs for
        // 30000 ms.
        long remainTime = quizItem.getcDate() - (serverTime / 1000);

        // With a remainder of zero or less, CountDownTimer finishes at once, so betting is
        // disabled straight away.
        countDownTimer = new CountDownTimer(remainTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvTitle.setText(quizItem.getPeriodNO() + "期，距离截止时间还剩：" + (millisUntilFinished / 1000) + "");
                // Ticks come once per second, so canBet turns off at the first tick below 5000 ms
                // and stays off.
                if (millisUntilFinished < 5000) {
                    canBet = false;
                }
            }

            @Override
            public void onFinish() {
                canBet = false;
                tvTitle.setText("已开奖，请返回上一页刷新查看结果");
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer and drops the pending delayed setup, so neither touches views after the
        // activity is gone.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Loads the user's saved modes for the drawer's custom list. A null or empty result keeps the
     * previous customModes; failures are ignored.
     */
    private void loadModes() {

        ApiClient.getInstance().getSpeed28ModelList(this, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                JSONObject responseObject = JSONObject.parseObject(response);
                JSONArray datas = responseObject.getJSONArray("data");

                List<ModeInfoBean> models =
                        FastJSONParser.getBeanList(datas.toString(), ModeInfoBean.class);

                if (null == models || models.isEmpty()) {
                    return;
                }
                // The list is replaced rather than appended to, so repeated loads don't duplicate
                // modes.
                customModes.clear();
                customModes.addAll(models);
            }

            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onFinish() {

            }
        });

    }
}
