/*
 * Keeps a swipeable list of the user's custom modes in step with the server. Every refresh runs
 * loadModes, which refills modeList and rebinds the adapter; a refresh can come from a pull, the
 * deferred start-up call or a ModeRefreshEvent. A row tap hands that mode's id, name and values to
 * QuizModeEditActivity, while the header's right button opens the editor with nothing. The delete
 * action asks for confirmation first, then deleteMode removes the mode on the server and then from
 * modeList. The swiping flag, set by the swipe listener, blocks pull-to-refresh while a row is
 * being swiped.
 */
package com.alvatix.juxiangyou.ui.activity.quiz;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.alvatix.juxiangyou.BaseActivity;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.adapter.BaseListAdapter;
import com.alvatix.juxiangyou.adapter.ItemHolder;
import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.api.HttpCallback;
import com.alvatix.juxiangyou.bean.ModeInfoBean;
import com.alvatix.juxiangyou.eventbus.ModeRefreshEvent;
import com.alvatix.juxiangyou.ui.dialog.AlertDialog;
import com.alvatix.juxiangyou.ui.dialog.LoadingDialog;
import com.alvatix.juxiangyou.ui.view.HeadBar;
import com.alvatix.juxiangyou.ui.view.NestRadioGroup;
import com.alvatix.juxiangyou.ui.view.swipemenu.SwipeMenu;
import com.alvatix.juxiangyou.ui.view.swipemenu.SwipeMenuCreator;
import com.alvatix.juxiangyou.ui.view.swipemenu.SwipeMenuItem;
import com.alvatix.juxiangyou.ui.view.swipemenu.SwipeMenuListView;
import com.alvatix.juxiangyou.util.DensityUtils;
import com.alvatix.juxiangyou.util.FastJSONParser;
import com.alvatix.juxiangyou.util.SystemTool;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * List of saved custom modes with pull-to-refresh. Tapping a row opens the editor with that mode,
 * and swiping a row shows a delete action. The list reloads when a ModeRefreshEvent arrives.
 */
public class QuizModeActivity extends BaseActivity implements View.OnClickListener,
        NestRadioGroup.OnCheckedChangeListener {

    /**
     * swipelistview 和 pull to refresh listview 冲突。滑动时暂时关掉下拉刷新
     */
    private boolean swiping;

    /**
     * The adapter holds this same instance, so loadModes refills it in place rather than replacing
     * it. Positions from row clicks and the swipe menu index straight into it.
     */
    private List<ModeInfoBean> modeList;
    private BaseListAdapter<ModeInfoBean> adapter;

    @Bind(R.id.headbar)
    HeadBar head;
    @Bind(R.id.swipe_list_view)
    SwipeMenuListView lv;
    @Bind(R.id.ptr_root)
    PtrClassicFrameLayout ptr;
    @Bind(R.id.tv_noitem)
    TextView tvNoitem;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in initLayout; without it the bus would keep delivering
        // refresh events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for each ModeRefreshEvent, which QuizModeEditActivity
     * posts after a successful add or edit. autoRefresh goes through the PtrHandler below and so
     * reloads the list.
     */
    public void onEventMainThread(ModeRefreshEvent event) {
        ptr.autoRefresh();//触发下拉刷新
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_quiz_mode);
        EventBus.getDefault().register(this);
    }


    @Override
    protected void afterInit() {
        head.setTitle("\u81ea\u5b9a\u4e49\u6a21\u5f0f\u02bd");
        head.initLeftImage(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.mipmap.icon_back);
        head.initRightImage(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are passed, so the editor sees no ID and saves as a new mode.
                jumpTo(QuizModeEditActivity.class);
            }
        }, R.mipmap.icon_more);
    }

    @Override
    protected void initViews() {
        initListView();

        SystemTool.setUpPullToRefreshConfig(this, ptr);
        ptr.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                loadModes();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                boolean can = PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
                // A refresh is allowed only when the list can be pulled down from the top and no
                // row is being swiped.
                return !swiping & can;
            }
        });

        modeList = new ArrayList<>();

        adapter = new BaseListAdapter<ModeInfoBean>(this, modeList, R.layout.item_quiz_mode) {
            @Override
            public void bindView(ItemHolder holder, ModeInfoBean item, int position) {
                TextView tvName = holder.findView(R.id.tv_name);
                TextView tvPrice = holder.findView(R.id.tv_cost);
                tvName.setText(item.getModelName());
                // Shows the cost value followed by a fixed unit suffix.
                tvPrice.setText(item.getInsertF() + "U\u8c46");
            }
        };
        lv.setAdapter(adapter);
        // 进入时下拉刷新，载入模式列表
        ptr.post(new Runnable() {
            @Override
            public void run() {
                ptr.autoRefresh();
            }
        });
    }

    private void initListView() {
        // Width of the delete button: 90 dp converted to pixels once and reused for every row's
        // menu.
        final int itemWidth = DensityUtils.dip2px(this, 90);

        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());

                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF3,
                        0x46, 0x41)));
                deleteItem.setWidth(itemWidth);
                deleteItem.setIcon(R.mipmap.icon_delete);
                // The menu holds only the delete item, so onMenuItemClick does not need to look at
                // its index.
                menu.addMenuItem(deleteItem);
            }
        };

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //放置当前选中模式 id 和 名称
                ModeInfoBean bean = modeList.get(position);
                // Keys must match what QuizModeEditActivity reads from its intent: a non-empty ID
                // switches it to edit mode, and speed28Value is applied only when it has exactly
                // 28 entries. The values are copied into an ArrayList because a Bundle stores
                // string lists only in that form.
                Bundle bundle = new Bundle();
                bundle.putString("ID", bean.getID());
                bundle.putString("modelName", bean.getModelName());
                bundle.putStringArrayList("speed28Value", new ArrayList<String>(bean.getSpeed28Value()));
                jumpTo(QuizModeEditActivity.class, bundle);
            }
        });

        // set creator
        lv.setMenuCreator(creator);

        // Keeps the swiping flag current for checkCanDoRefresh, so a horizontal swipe is not taken
        // as a pull-down.
        lv.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
                swiping = true;
            }

            @Override
            public void onSwipeEnd(int position) {
                swiping = false;
            }
        });

        // set MenuItemClickListener
        lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

                // position is captured here and used only after the user confirms. Any button
                // other than id 1 just closes the dialog.
                final AlertDialog dialog = new AlertDialog(QuizModeActivity.this);
                dialog.setTitle("\u63d0\u9192");
                dialog.setBackgroundType(0);
                dialog.setContentText("\u662f\u5426\u5220\u9664\uff1f");
                dialog.setOnButtonClickListener(new AlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(AlertDialog dialog, int buttonId) {
                        dialog.dismiss();
                        if (buttonId == 1) {
                            deleteMode(position);
                        }
                    }
                });
                dialog.show();
                return false;
            }
        });
    }


    /**
     * The response's data array is parsed into ModeInfoBean objects. A non-empty result hides the
     * empty-list text and replaces modeList's contents; a null or empty one only shows that text.
     */
    private void loadModes() {
        ApiClient.getInstance().getSpeed28ModelList(this, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                JSONObject object = JSONObject.parseObject(data);
                List<ModeInfoBean> beans = FastJSONParser.getBeanList(object.getJSONArray("data").toString(), ModeInfoBean.class);
                if(beans != null && beans.isEmpty() == false) {
                    tvNoitem.setVisibility(View.GONE);
                    modeList.clear();
                    modeList.addAll(beans);
                    // Setting the adapter again makes the list redraw from the refilled modeList.
                    lv.setAdapter(adapter);
                } else {
                    tvNoitem.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String errMsg) {
            }

            @Override
            public void onComplete() {
                // Ends the refresh started by the pull or by autoRefresh. onFailure changes
                // nothing else.
                ptr.refreshComplete();
            }
        });
    }

    /**
     * The id is read before the request, and on success the same position is removed locally and
     * the adapter notified, with no reload from the server. The loading dialog is closed in
     * onComplete.
     */
    public void deleteMode(final int position) {
        String id = modeList.get(position).getID();
        final LoadingDialog loadingDialog = new LoadingDialog(this, "\u6b63\u5728\u5220\u9664...");
        loadingDialog.show();
        ApiClient.getInstance().deleteSpeed28Model(this, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                modeList.remove(position);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onComplete() {
                loadingDialog.dismiss();
            }
        }, id);
    }
}
