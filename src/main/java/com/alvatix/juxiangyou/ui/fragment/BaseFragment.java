/*
 * Tints the host window's system bars red when created, tracks whether the fragment is shown in a
 * pager through the user-visible hint, and reports page start and end to Umeng analytics on resume
 * and pause. Subclasses supply initContentView, which onVisible runs each time the fragment
 * becomes visible, and onAttach keeps the host as a BaseActivity for them.
 */
package com.alvatix.juxiangyou.ui.fragment;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment {
    protected BaseActivity activity;

    /** 当前Fragment是否可见 */
    protected boolean visible;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Lollipop and later the translucent flags are cleared so that the window can paint
        // both bars with setStatusBarColor and setNavigationBarColor, and the layout flags let
        // content extend under the bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION|WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.red));
            getActivity().getWindow().setNavigationBarColor(getResources().getColor(R.color.red));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            //给状态栏着色
            com.readystatesoftware.systembartint.SystemBarTintManager tintManager = new com.readystatesoftware.systembartint.SystemBarTintManager(getActivity());
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(getResources().getColor(R.color.red));
        }
    }

    /** 这个方法可以监听ViewPager中的Fragement是否可见 */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each call runs onVisible or onHidden, so initContentView runs again every time the page
        // becomes visible.
        if (this.getUserVisibleHint()) {
            this.visible = true;
            onVisible();
        } else {
            this.visible = false;
            onHidden();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is not a BaseActivity.
        this.activity = (BaseActivity) activity;
    }

    /** 初始化布局 */
    protected abstract void initContentView();

    protected void onVisible() {
        initContentView();
    }

    protected void onHidden() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The class name is the page name, so start and end pair up for each subclass.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

}
