/*
 * Process-wide registry of open activities. Screens add themselves; callers can then finish one
 * screen, all of them, or all but the splash screen, or end the process after finishing
 * everything.
 */
package com.alvatix.juxiangyou.util;

import android.app.Activity;

import com.alvatix.juxiangyou.ui.activity.SplashActivity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 已打开界面的栈, 用于统一关闭界面和退出应用
 */
public class ActivityStack {
    private static ActivityStack instance;
    private final Stack<Activity> activities = new Stack<>();

    private ActivityStack() {
    }

    /**
     * Lazily creates the single instance; synchronized so two threads can't each create one.
     */
    public static synchronized ActivityStack create() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * 移出栈并关闭
     */
    public void finishActivity(Activity activity) {
        activities.remove(activity);
        // Skips finish() for an activity that is already finishing, so it is never finished twice.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    public void finishAllActivity() {
        // Iterates over a copy so the stack can change during the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    /**
     * 关闭除启动页外的所有界面
     */
    public void finishAllActivityNoSplash() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!(activity instanceof SplashActivity)) {
                // Splash activities stay open and stay in the stack.
                activities.remove(activity);
                activity.finish();
            }
        }
    }

    /**
     * 退出应用: 关闭所有界面并结束进程
     */
    public void AppExit() {
        finishAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 旧版的调用形式, 同 AppExit(); 进程由 killProcess 结束, 不带退出码
     */
    public void AppExit(int status) {
        AppExit();
    }
}
