/*
 * Clickable text span that passes clicks to a View.OnClickListener.
 */
package com.alvatix.juxiangyou.util;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 可点击的文字片段, 点击交给 listener
 */
public class IntentSpan extends ClickableSpan {
    private final View.OnClickListener listener;

    public IntentSpan(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        // widget is the TextView holding the clicked span.
        listener.onClick(widget);
    }
}
