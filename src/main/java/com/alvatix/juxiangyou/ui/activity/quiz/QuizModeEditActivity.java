/*
 * Edits one custom mode: a name plus a stake value for each of 28 numbers, held in quizList and
 * shown by the Speed28Container ll28. A tap on a preset block overwrites quizList through
 * YzjcUtil.convertMNodeBean and then refreshes ll28. The presets sit in the main grid and in a
 * right-hand drawer, which a block of type -3 opens. When the intent carries an ID, fillFromIntent
 * preloads the name and values and saveMode edits that mode; otherwise saveMode adds a new one.
 * After a successful save the activity finishes and posts a ModeRefreshEvent so the mode list
 * reloads.
 */
package com.alvatix.juxiangyou.ui.activity.quiz;

import android.graphics.Color;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.alvatix.juxiangyou.BaseActivity;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.adapter.HeaderFooterAdapter;
import com.alvatix.juxiangyou.adapter2.BaseViewHolder;
import com.alvatix.juxiangyou.adapter2.ModeHolder;
import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.api.HttpCallback;
import com.alvatix.juxiangyou.bean.ModeInfoBean;
import com.alvatix.juxiangyou.bean.QuizBean;
import com.alvatix.juxiangyou.eventbus.ModeRefreshEvent;
import com.alvatix.juxiangyou.ui.dialog.LoadingDialog;
import com.alvatix.juxiangyou.ui.view.HeadBar;
import com.alvatix.juxiangyou.ui.view.ModeDividerDecoration;
import com.alvatix.juxiangyou.ui.view.MyGridLayoutManager;
import com.alvatix.juxiangyou.ui.view.Speed28Container;
import com.alvatix.juxiangyou.util.DensityUtils;
import com.alvatix.juxiangyou.util.YzjcUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class QuizModeEditActivity extends BaseActivity {

    @Bind(R.id.headbar)
    HeadBar head;
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.tv_total)
    TextView tvTotal;
    @Bind(R.id.ll_value28)
    Speed28Container ll28;
    @Bind(R.id.ll_menu_button)
    LinearLayout llMenuBtn;
    @Bind(R.id.rl_menu)
    RelativeLayout rlMenu;
    @Bind(R.id.dl)
    DrawerLayout dl;
    @Bind(R.id.rv)
    RecyclerView mRv;
    @Bind(R.id.rvMenu)
    RecyclerView mRvMenu;

    /**
     * Holds 28 entries, one per number from 0 to 27. ll28 displays it, preset clicks and
     * fillFromIntent write into it, and saveMode reads it, so all of them rely on its order and
     * size.
     */
    private List<QuizBean> quizList;

    /**
     * Each adapter is built on the first setupRecycler call for its grid and reused afterwards;
     * later calls only swap its items.
     */
    private HeaderFooterAdapter blockAdapter;
    private HeaderFooterAdapter menuAdapter;

    /**
     * Empty or null means a new mode, which makes saveMode call addSpeed28Model instead of
     * editSpeed28Model.
     */
    private String modeId;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_quiz_mode_add);
    }

    @Override
    protected void onDestroy() {
        // Only defers to the base class: this activity posts events but never registers on the
        // bus, so there is nothing to unregister.
        super.onDestroy();
    }

    @Override
    protected void afterInit() {
        head.setTitle("\u7f16\u8f91\u6a21\u5f0f");
        head.initLeftImage(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.mipmap.icon_back);
        head.initRightImage(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveMode();
            }
        }, R.mipmap.icon_ok);
    }

    @Override
    protected void initViews() {
        quizList = new ArrayList<>();

        // Builds the 28 entries numbered 0 to 27, which become the keys N0 to N27 on save.
        for (int i = 0; i < 28; i++) {
            quizList.add(new QuizBean(i));
        }
        // Null when the editor is opened from the list's header button, which passes no extras.
        modeId = getIntent().getStringExtra("ID");//如果路由，不为空
        //锁住右边抽屉，不能手势打开
        dl.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        dl.setDrawerShadow(R.drawable.drawer_shadow, Gravity.RIGHT);
        // A transparent scrim leaves the grid behind the open drawer undimmed.
        dl.setScrimColor(Color.TRANSPARENT);

        //创建系统默认加载的模式和自定义系统模式
        YzjcUtil.createModeEditDefault();
        // The main grid gets 5 columns and the drawer grid 3; both go through setupRecycler, which
        // tells them apart by view id.
        setupRecycler(YzjcUtil.createSystemMode(true), mRv, 5);
        initMenu();

        // ll28 must be initialised with quizList before fillFromIntent, which writes values into
        // it and then calls ll28.refreshView.
        ll28.init(this, quizList);
        ll28.hiddenRatio();//不显示倍率

        if(TextUtils.isEmpty(modeId) == false) {
            fillFromIntent(modeId);
        }

        mRv.addItemDecoration(new ModeDividerDecoration(DensityUtils.dip2px(this, 5)));
        mRvMenu.addItemDecoration(new ModeDividerDecoration(DensityUtils.dip2px(this, 7)));
    }

    private void initMenu() {
        // Hides the menu button row, so the drawer is reached only through a type -3 block.
        llMenuBtn.setVisibility(View.GONE);

        setupRecycler(YzjcUtil.createSystemmNormalMode(),
                mRvMenu, 3);
    }

    /**
     * Sets a new grid layout manager on every call but builds each adapter only once. The view
     * with id rv gets blockAdapter; any other view gets menuAdapter and also sizes the drawer
     * panel. The vertical margin is set only on the first call, on the manager created then.
     */
    private void setupRecycler(final List<ModeInfoBean> modes, RecyclerView rv, int span) {
        int screenW = DensityUtils.getScreenW(this);
        MyGridLayoutManager manager = new MyGridLayoutManager(this, span);
        manager.setOrientation(MyGridLayoutManager.VERTICAL);
        rv.setLayoutManager(manager);

        if (rv.getId() == R.id.rv) {
            if (blockAdapter == null) {
                manager.setVerticalMargin(DensityUtils.dip2px(this, 5));
                blockAdapter = new HeaderFooterAdapter(modes, null, null) {

                    @Override
                    public int getItemType(int pos) {
                        return 0;
                    }

                    @Override
                    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
                        View v = LayoutInflater.from(QuizModeEditActivity.this).inflate(R.layout.item_mode_block, parent, false);
                        return new ModeHolder(v, this);
                    }

                    @Override
                    public int getDataCount() {
                        return modes.size();
                    }
                };
                blockAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        ModeInfoBean bean = modes.get(pos);
                        // A type -3 block opens the drawer instead of applying values. Any other
                        // block resets the total text to 0, copies its values into quizList and
                        // redraws ll28.
                        if(-3 == bean.getType()) {
                            dl.openDrawer(Gravity.RIGHT);
                        } else {
                            tvTotal.setText("0");
                            YzjcUtil.convertMNodeBean(bean, quizList);
                            ll28.refreshView();
                        }
                    }
                });
                rv.setAdapter(blockAdapter);
            } else {
                blockAdapter.setItems(modes);
                blockAdapter.notifyDataSetChanged();
            }
        } else {
            // The drawer panel takes 60% of the screen width, for example 648 px on a 1080 px wide
            // screen; the int cast drops any fraction.
            rlMenu.getLayoutParams().width = (int) (screenW * 0.6f);
            if (menuAdapter == null) {
                manager.setVerticalMargin(DensityUtils.dip2px(this, 7));
                menuAdapter = new HeaderFooterAdapter(modes, null, null) {

                    @Override
                    public int getItemType(int pos) {
                        return 0;
                    }

                    @Override
                    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
                        View v = LayoutInflater.from(QuizModeEditActivity.this).inflate(R.layout.item_mode_block, parent, false);
                        return new ModeHolder(v, this);
                    }

                    @Override
                    public int getDataCount() {
                        return modes.size();
                    }
                };
                menuAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        // Works like a main-grid click but has no drawer case. The item comes from
                        // menuAdapter, so it follows whatever list setItems last gave it.
                        tvTotal.setText("0");
                        ModeInfoBean bean = menuAdapter.getItem(pos);
                        YzjcUtil.convertMNodeBean(bean, quizList);
                        ll28.refreshView();
                    }
                });
                rv.setAdapter(menuAdapter);
            } else {
                menuAdapter.setItems(modes);
                menuAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * 从列表跳转后数据填充
     */
    private void fillFromIntent(String id) {
        // Values are applied only when exactly 28 were passed; each one is parsed as a long into
        // the entry at the same index. For example, "500" at index 3 sets number 3 to 500.
        // Otherwise quizList keeps its initial values and only the name is filled in.
        String name = getIntent().getStringExtra("modelName");
        ArrayList<String> values = getIntent().getStringArrayListExtra("speed28Value");
        etName.setText(name);
        if(values != null && values.size() == 28) {
            for (int i = 0; i < quizList.size(); i++) {
                quizList.get(i).setValue(Long.parseLong(values.get(i)));
            }
        }
        ll28.refreshView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res;
        // Back with the drawer open closes the drawer and consumes the key; every other key goes
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && dl.isDrawerOpen(rlMenu)) {
            dl.closeDrawers();
            res = true;
        } else {
            res = super.onKeyDown(keyCode, event);
        }
        return res;
    }


    /**
     * The checks run in this order and stop at the first failure: empty name, name longer than 8
     * characters, then all values summing to 0.
     */
    private void saveMode() {
        if(TextUtils.isEmpty(etName.getText())) {
            showToast("\u6a21\u5f0f\u540d\u79f0\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }

        if(etName.getText().length() > 8) {
            showToast("\u6a21\u5f0f\u540d\u79f0\u5fc5\u987b\u5c0f\u4e8e\u7b49\u4e8e8\u4e2a\u5b57\u7b26");
            return;
        }
        // 打包数据
        JSONObject object = new JSONObject();
        // Every entry is sent, zeros included, keyed by "N" plus its number. For example, 100 at
        // number 13 and 0 elsewhere gives N13 = 100 and a sum of 100, which passes the check.
        long sum = 0;
        for (int i = 0; i < quizList.size(); i++) {
            object.put("N" + quizList.get(i).getNumber(), quizList.get(i).getValue());
            sum += quizList.get(i).getValue();
        }

        if(sum == 0) {
            showToast("\u8bf7\u8f93\u5165\u6295\u6ce8\u6570\u989d");
            return;
        }

        // Dismissed in onComplete of whichever request runs.
        final LoadingDialog dialog = new LoadingDialog(this, "\u5904\u7406\u4e2d\u3002\u3002");
        dialog.show();

        if(TextUtils.isEmpty(modeId)) {
            ApiClient.getInstance().addSpeed28Model(this, new HttpCallback() {
                @Override
                public void onSuccess(String data) {
                    JSONObject object = JSONObject.parseObject(data);
                    // The server's msg field is shown as the confirmation text; the edit path
                    // shows no message.
                    showToast(object.getString("msg"));
                    finish();
                    // QuizModeActivity is registered on the bus, so this event makes it call
                    // autoRefresh and reload the list.
                    EventBus.getDefault().post(new ModeRefreshEvent());
                }

                @Override
                public void onComplete() {
                    dialog.dismiss();
                }
            }, object.toJSONString(), etName.getText().toString());
        } else {
            ApiClient.getInstance().editSpeed28Model(this, new HttpCallback() {
                @Override
                public void onSuccess(String data) {
                    finish();
                    EventBus.getDefault().post(new ModeRefreshEvent());
                }

                @Override
                public void onComplete() {
                    dialog.dismiss();
                }
            }, modeId, object.toJSONString(), etName.getText().toString());
        }
    }
}
