/*
 * Base for fragments that load their data lazily. loadData runs once per view lifetime, at the
 * moment when both the view exists and setUserVisibleHint(true) has been received, whichever comes
 * later. onCreateView inflates through createView and binds ButterKnife, setUserVisibleHint
 * retries the load, and onDestroyView clears the flags so that a recreated view loads again. The
 * host is kept as a BaseActivity from onAttach, and its application's Volley queue is used to
 * cancel this fragment's tagged requests. Clicks and NestRadioGroup changes are forwarded to
 * onViewClick and onGroupChecked.
 */
package com.alvatix.juxiangyou;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.ui.view.NestRadioGroup;
import com.alvatix.juxiangyou.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment
        implements View.OnClickListener, NestRadioGroup.OnCheckedChangeListener {

    /**
     * Set in onAttach by a cast, so the host must extend BaseActivity or attaching throws
     * ClassCastException.
     */
    protected BaseActivity activity;
    private boolean isViewCreated;
    /**
     * Starts false and is set only by setUserVisibleHint, so a fragment that never receives
     * setUserVisibleHint(true) never calls loadData.
     */
    private boolean isVisibleToUser;
    /**
     * Marks that loadData has already run for the current view.
     */
    private boolean isDataLoaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = createView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);

        isViewCreated = true;

        // On restore neither lazyLoad nor initEvents runs here, so loading waits for the next
        // setUserVisibleHint(true).
        if (savedInstanceState == null) {
            lazyLoad();
            initEvents();
        }
        return view;
    }

    protected void lazyLoad() {
        // If the visible hint arrives before onCreateView, the first call stops at !isViewCreated
        // and the call from onCreateView then loads. Any later hint stops at isDataLoaded.
        if (!isViewCreated || !isVisibleToUser || isDataLoaded) {
            return;
        }
        // The flag is set before loadData, so a nested lazyLoad call made from loadData returns
        // instead of loading twice.
        isDataLoaded = true;
        loadData();
    }

    /**
     * Called each time the fragment becomes visible. Subclasses that override it must call super
     * to keep lazy loading working.
     */
    protected void onUserVisible() {
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getUserVisibleHint returns the value just passed to super.
        if (getUserVisibleHint()) {
            this.isVisibleToUser = true;
            onUserVisible();
        } else {
            this.isVisibleToUser = false;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState);

    protected void initEvents() {
    }

    /**
     * Runs at most once between onCreateView and onDestroyView.
     */
    protected abstract void loadData();

    public void onViewClick(View view) {

    }

    public void onGroupChecked(NestRadioGroup group, int checkedId) {

    }

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    @Override
    public void onCheckedChanged(NestRadioGroup group, int checkedId) {
        onGroupChecked(group, checkedId);
    }

    /**
     * Reports the page start by class name. Unlike BaseActivity, this does not call
     * MobclickAgent.onResume.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());

    }

    @Override
    public void onPause() {
        super.onPause();
        ToastUtil.cancel();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment is handed to LeakCanary's RefWatcher once its view is destroyed.
        BaseApplication.getRefWatcher(getActivity()).watch(this);
        ButterKnife.unbind(this);
        // Both flags are reset so that lazyLoad fetches the data again when the view is recreated.
        isViewCreated = false;
        isDataLoaded = false;

        ApiClient.getInstance();
        // Cancels Volley requests tagged with the string derived from this fragment's class name,
        // using the application of the host saved in onAttach.
        String tag = ApiClient.getSimpleClassName(this.getClass().getName());
        BaseApplication app = (BaseApplication) activity.getApplication();
        app.requestQueue.cancelAll(tag);

    }

    /**
     * Has its own static timestamp, separate from BaseActivity.DoubleClickGuard, and applies the
     * same 500 ms rule.
     */
    public static class DoubleClickGuard {
        private static long lastTime = 0;

        public static boolean isFastClick() {
            long currentTime = System.currentTimeMillis();
            long timeD = currentTime - lastTime;
            if (0 < timeD && timeD < 500) {
                return true;
            } else {
                lastTime = currentTime;
                return false;
            }
        }
    }
}
