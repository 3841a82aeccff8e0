/*
 * Lighter fragment base without lazy loading or analytics. onCreateView inflates through
 * createView, binds ButterKnife and, only on a fresh start, runs initViews and then initData. The
 * host is kept as a BaseActivity for launching activities through jumpTo. The class also offers a
 * per-instance 500 ms fast-click check, cancels toasts on pause and cancels its tagged Volley
 * requests when the view is destroyed. newInstance builds subclasses reflectively with an empty
 * argument Bundle.
 */
package com.alvatix.juxiangyou;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.util.ToastUtil;

//简单版
public abstract class BaseSimpleFragment extends Fragment implements View.OnClickListener {
    /**
     * Set by a cast in onAttach, so the host must extend BaseActivity.
     */
    protected BaseActivity activity;
    /**
     * Runs after ButterKnife binding, so bound views are available, and only when
     * savedInstanceState is null.
     */
    protected abstract void initViews();

    /**
     * Class.newInstance requires an accessible no-argument constructor. The empty Bundle lets
     * callers put arguments into getArguments() before the fragment is added.
     */
    public static <T extends BaseSimpleFragment> T newInstance(Class<T> clazz) {
        T t = null;
        try {
            t = clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        t.setArguments(new Bundle());
        return t;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        // Restored fragments skip both initViews and initData.
        if (savedInstanceState == null) {
            initViews();
            initData();
        }
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
    }

    /**
     * Builds an explicit Intent for cls with the host from onAttach as context, and launches it
     * through the fragment's startActivity.
     */
    public void jumpTo(final Class cls) {
        Intent intent = new Intent(activity, cls);
        startActivity(intent);
    }

    public void jumpTo(final Class cls, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState);

    /**
     * Empty hook that runs right after initViews.
     */
    protected void initData() {
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Protected, so subclasses can read or reset the time of the last accepted click.
     */
    protected long lastClickTime;

    /**
     * A call within 500 ms of the last accepted click returns true without moving the timestamp.
     * For example, after an accepted click at 2000, a call at 2400 returns true and a call at 2600
     * is accepted.
     */
    public boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        if (0 < timeD && timeD < 500) {
            return true;
        } else {
            lastClickTime = currentTime;
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any pending toast is cancelled whenever the fragment pauses.
        ToastUtil.cancel();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);

        ApiClient.getInstance();
        // Cancels Volley requests tagged with the string derived from this fragment's class name,
        // through the host's application.
        String tag = ApiClient.getSimpleClassName(this.getClass().getName());
        BaseApplication app = (BaseApplication) activity.getApplication();
        app.requestQueue.cancelAll(tag);
    }
}
