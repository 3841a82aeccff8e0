/*
 * Base for one login page step: the constructor binds annotated views from the activity's layout,
 * then calls onInit and then setup, so subclasses see their bound fields in both hooks.
 */
package com.alvatix.juxiangyou.ui.activity.login;

import android.view.View;

import butterknife.ButterKnife;

import com.alvatix.juxiangyou.BaseActivity;

/**
 * 登陆步骤基类
 */
public abstract class BaseStep implements View.OnClickListener {
    protected final BaseActivity activity;
    protected long lastClickTime;

    public BaseStep(BaseActivity activity) {
        this.activity = activity;
        ButterKnife.bind(this, activity);
        onInit();
        setup();
    }

    public void onInit() {

    }

    public abstract void setup();

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) activity.findViewById(id);
    }
}
