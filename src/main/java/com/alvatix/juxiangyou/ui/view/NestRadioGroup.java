/*
 * A LinearLayout that acts as a radio group for RadioButtons nested at any depth below it. Each
 * child is scanned recursively when it is added, and every RadioButton found gets the shared
 * childListener. checkedId holds the single checked id, and every change goes through
 * setCheckedId, which notifies the group listener. protectFromCheckedChange silences childListener
 * while the group toggles buttons itself, so only user taps run it.
 */
package com.alvatix.juxiangyou.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 可嵌套布局的RadioGroup：子布局中任意层级的RadioButton互斥选中
 */
public class NestRadioGroup extends LinearLayout {

    private int checkedId = -1;
    private boolean protectFromCheckedChange = false;
    private OnCheckedChangeListener onCheckedChangeListener;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (protectFromCheckedChange || !isChecked)
                return;
            // The previous button is unchecked under protection, so its own false callback is
            // ignored; only then is the new id recorded and reported.
            setCheckedStateForView(checkedId, false);
            setCheckedId(buttonView.getId());
        }
    };

    public NestRadioGroup(Context context) {
        super(context);
    }

    public NestRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        watch(child);
        super.addView(child, index, params);
    }

    /**
     * 递归查找RadioButton并接管其选中事件
     */
    private void watch(View view) {
        if (view instanceof RadioButton) {
            if (view.getId() == View.NO_ID)
                view.setId(view.hashCode());
            RadioButton button = (RadioButton) view;
            if (button.isChecked()) {
                setCheckedStateForView(checkedId, false);
                setCheckedId(button.getId());
            }
            button.setOnCheckedChangeListener(childListener);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                watch(group.getChildAt(i));
        }
    }

    public void check(int id) {
        // Checking the current id again does nothing and sends no callback. check(-1) clears the
        // selection and reports -1 to the listener.
        if (id != -1 && id == checkedId)
            return;
        setCheckedStateForView(checkedId, false);
        setCheckedStateForView(id, true);
        setCheckedId(id);
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    private void setCheckedId(int id) {
        checkedId = id;
        if (onCheckedChangeListener != null)
            onCheckedChangeListener.onCheckedChanged(this, checkedId);
    }

    private void setCheckedStateForView(int viewId, boolean checked) {
        View view = findViewById(viewId);
        // findViewById searches the whole subtree of this group, so nested buttons are found. An
        // id of -1, or an id that is not a RadioButton, is skipped.
        if (viewId != -1 && view instanceof RadioButton) {
            protectFromCheckedChange = true;
            ((RadioButton) view).setChecked(checked);
            protectFromCheckedChange = false;
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(NestRadioGroup group, int checkedId);
    }

    public static class LayoutParams extends LinearLayout.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
