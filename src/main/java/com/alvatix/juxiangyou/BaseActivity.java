/*
 * Base for the app's activities: onCreate calls the subclass's initLayout, then init binds
 * ButterKnife and either relaunches the app from its launch entry or runs initViews and afterInit,
 * tints the system bars with getThemeColor and registers the activity in ActivityStack. Every
 * startActivity, startActivityForResult, startActivityFromFragment and finish routed through this
 * class plays a slide-left or slide-right transition, and NoAnim and bottom variants skip or
 * change it. onStop and onDestroy dismiss ApiClient's shared dialog, and onDestroy also cancels
 * this class's tagged Volley requests and removes it from the stack. Clicks reach subclasses
 * through widgetClick, and onResume and onPause report page start and end to Umeng analytics.
 */
package com.alvatix.juxiangyou;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.ui.view.NestRadioGroup;
import com.alvatix.juxiangyou.util.ActivityStack;
import com.alvatix.juxiangyou.util.AnimUtil;
import com.alvatix.juxiangyou.util.Logs;
import com.alvatix.juxiangyou.util.ToastUtil;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends FragmentActivity
        implements View.OnClickListener, NestRadioGroup.OnCheckedChangeListener {

    /**
     * Set in init, so it is null until init has run and stays null in initLayout.
     */
    protected BaseApplication app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logs.i(getClass().getName() + "oncreate");
        // initLayout must set the content view here, because init binds ButterKnife right after
        // and the bound views must already exist.
        initLayout();
        init(savedInstanceState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The dialog belongs to the ApiClient singleton rather than to this activity, so it is
        // closed whenever any activity stops while it is showing.
        if (ApiClient.getInstance().getDialog() != null
                && ApiClient.getInstance().getDialog().isShowing()) {
            ApiClient.getInstance().getDialog().dismiss();
        }
    }

    protected abstract void initLayout();

    protected void init(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        app = (BaseApplication) getApplication();
        // A non-null savedInstanceState means the system is recreating this activity. Unless
        // BaseApplication.isRestarting is set, the app restarts from its launch activity with
        // CLEAR_TOP and this instance finishes without running initViews or afterInit and without
        // joining ActivityStack.
        if (savedInstanceState != null && !app.isRestarting) {
            Intent intent = getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage(getBaseContext().getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // These are the overridden startActivity and finish, so the relaunch also plays the
            // slide-left and slide-right transitions.
            startActivity(intent);
            finish();
        } else {
            initViews();
            afterInit();
            // Lollipop and later color both bars directly. KitKat only offers translucent bars, so
            // SystemBarTintManager draws a tinted view behind the status bar. Below KitKat the
            // bars are left as they are.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // getThemeColor returns a color resource id, which getColor resolves to the actual
                // color value.
                window.setStatusBarColor(getResources().getColor(getThemeColor()));
                window.setNavigationBarColor(getResources().getColor(getThemeColor()));

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                SystemBarTintManager tintManager = new SystemBarTintManager(this);
                tintManager.setStatusBarTintEnabled(true);
                tintManager.setStatusBarTintColor(getResources().getColor(getThemeColor()));
            }
            // Only activities that took the normal path are added here, while onDestroy asks the
            // stack to finish every instance.
            ActivityStack.create().addActivity(this);
        }
    }

    protected abstract void initViews();

    /**
     * Color resource used for both system bars, R.color.red by default; subclasses override it to
     * change the tint.
     */
    public int getThemeColor(){return R.color.red;}

    /**
     * Empty hook run after initViews and before the bars are tinted.
     */
    protected void afterInit() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logs.i(getClass().getName() + "ondestroy");
        ButterKnife.unbind(this);
        ApiClient.getInstance();
        // Volley's cancelAll cancels only requests whose tag equals this string, which is derived
        // from the activity's class name.
        String tag = ApiClient.getSimpleClassName(this.getClass().getName());
        BaseApplication app = (BaseApplication) getApplication();
        // requestQueue is static on BaseApplication and is reached here through the instance.
        app.requestQueue.cancelAll(tag);
        ApiClient.getInstance().dismissDialog();
        ActivityStack.create().finishActivity(this);

    }


    /**
     * Every launch, including jumpTo and the restart in init, slides in from the left.
     * startActivityNoAnim calls super directly to skip it.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingLeft(this);
    }
    public void startActivityNoAnim(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        super.startActivityFromFragment(fragment, intent, requestCode);
        overridePendingLeft(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingLeft(this);
    }

    /**
     * Every finish, including startActivityAndFinish and the restart in init, plays the
     * slide-right transition. finishNoAnim and finishWithBottomAnim call super.finish so that this
     * override's animation is not applied.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingRight(this);
    }

    public void finishWithBottomAnim(){
        super.finish();
        overridePendingTransition(AnimUtil.bottomIn(),AnimUtil.bottomOut());
    }
    public void finishNoAnim(){
        super.finish();
    }

    /**
     * overridePendingTransition takes effect only when it is called right after startActivity or
     * finish, which is why each override calls it immediately after super.
     */
    public void overridePendingLeft(Activity activity) {
        activity.overridePendingTransition(AnimUtil.leftIn(), AnimUtil.leftOut());
    }

    public void overridePendingRight(Activity activity) {
        activity.overridePendingTransition(AnimUtil.rightIn(), AnimUtil.rightOut());
    }

    /**
     * Starts cls first and then finishes this activity, so the back stack no longer holds it.
     */
    public void startActivityAndFinish(final Class<?> cls) {
        jumpTo(cls);
        finish();
    }

    public void startActivityAndFinish(final Class<?> cls, Bundle bundle) {
        jumpTo(cls, bundle);
        finish();
    }

    public void jumpTo(final Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        startActivity(intent);
    }

    public void jumpTo(final Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, cls);
        startActivity(intent);
    }

    public void showToast(String msg) {
        ToastUtil.showShortToast(this, msg);
    }

    /**
     * Empty hook that onClick forwards every click to. Subclasses that register this activity as a
     * View.OnClickListener override it.
     */
    public void widgetClick(View v) {
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    /**
     * Empty by default; subclasses override it to react to NestRadioGroup selection changes.
     */
    @Override
    public void onCheckedChanged(NestRadioGroup group, int checkId) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name is the full class name, and onPause ends the page under the same name, so
        // each start pairs with an end.
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pending toast is cancelled whenever the activity pauses.
        ToastUtil.cancel();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    /**
     * Holds one timestamp shared by every caller in the process, unlike isFastClick below, which
     * keeps one per activity instance.
     */
    public static class DoubleClickGuard {
        private static long lastTime = 0;

        public static boolean isFastClick() {
            long currentTime = System.currentTimeMillis();
            long timeD = currentTime - lastTime;
            // The 0 < timeD test treats a second call in the same millisecond, or after the clock
            // went back, as a normal click that resets the timer.
            if (0 < timeD && timeD < 500) {
                return true;
            } else {
                // Only accepted clicks move lastTime, so the 500 ms window runs from the last
                // accepted click. For example, a click accepted at 1000 makes a call at 1300
                // return true, and one at 1600 return false and become the new reference.
                lastTime = currentTime;
                return false;
            }
        }
    }

    private long lastClickTime;

    /**
     * Same 500 ms rule as DoubleClickGuard, but with state kept per activity instance, so clicks
     * in different activities never block each other.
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
}
