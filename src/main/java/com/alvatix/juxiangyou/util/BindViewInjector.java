/*
 * Reflectively assigns each @BindView field of a dialog the view with the annotation's id, and can
 * make the dialog that view's click or radio-check listener.
 */
package com.alvatix.juxiangyou.util;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioGroup;

import java.lang.reflect.Field;

/**
 * 按 @BindView 注解给对话框的字段绑定 View; click/radioCheck 为 true 时把对话框自身设为监听器
 */
public class BindViewInjector {

    public static void bindView(Dialog dialog) {
        // Only fields declared by the dialog's own class; inherited fields are not bound.
        for (Field field : dialog.getClass().getDeclaredFields()) {
            BindView bind = field.getAnnotation(BindView.class);
            if (bind == null) {
                continue;
            }
            // Searches the dialog's content, so setContentView must already have run.
            View view = dialog.findViewById(bind.id());
            try {
                field.setAccessible(true);
                field.set(dialog, view);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (bind.click()) {
                // The dialog must implement the listener interface, and radioCheck views must be
                // RadioGroups, or the casts throw.
                view.setOnClickListener((View.OnClickListener) dialog);
            }
            if (bind.radioCheck()) {
                ((RadioGroup) view).setOnCheckedChangeListener((RadioGroup.OnCheckedChangeListener) dialog);
            }
        }
    }
}
