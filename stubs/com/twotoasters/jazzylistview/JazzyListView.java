package com.twotoasters.jazzylistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Stand-in for JazzyListView (not served by any registry): a plain ListView, without the scroll
 * effects.
 */
public class JazzyListView extends ListView {
    public JazzyListView(Context context) {
        super(context);
    }

    public JazzyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JazzyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
