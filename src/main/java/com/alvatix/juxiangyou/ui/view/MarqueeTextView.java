/*
 * Forces a single-line marquee that repeats forever (limit -1). Reporting isFocused as always true
 * keeps TextView scrolling it without the view holding focus.
 */
package com.alvatix.juxiangyou.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 无需获得焦点就一直滚动的跑马灯文字
 */
public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
