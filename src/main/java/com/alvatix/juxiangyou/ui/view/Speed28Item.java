/*
 * Builds one betting row in code: a 30dp number image, then a number-only EditText and a ratio
 * TextView that share the remaining width equally through weight 1. The two text views get fixed
 * ids so callers can reach them with findViewById. Every item uses the same ids, so a lookup must
 * start from the specific item. position is fixed at construction and sent with the text to the
 * callback after every edit.
 */
package com.alvatix.juxiangyou.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.listener.BeanChangeListener;
import com.alvatix.juxiangyou.util.DensityUtils;

/**
 * 单个竞猜项：号码图片、投注输入框(et_value)、赔率(tv_ratio)
 */
public class Speed28Item extends LinearLayout {

    private final int position;
    private final ImageView ivNumber;
    private BeanChangeListener callback;

    public Speed28Item(Context context, int position) {
        super(context);
        this.position = position;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The same 4dp value serves as the row padding and as the EditText's side margins.
        int padding = DensityUtils.dip2px(context, 4);
        setPadding(padding, padding, padding, padding);

        ivNumber = new ImageView(context);
        int size = DensityUtils.dip2px(context, 30);
        addView(ivNumber, new LayoutParams(size, size));

        EditText etValue = new EditText(context);
        etValue.setId(R.id.et_value);
        etValue.setInputType(InputType.TYPE_CLASS_NUMBER);
        etValue.setSingleLine();
        etValue.setTextSize(14);
        LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        lp.setMargins(padding, 0, padding, 0);
        addView(etValue, lp);
        etValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every change, including clearing the box, which reports an empty
                // string. Edits made before setCallback are not reported.
                if (callback != null)
                    callback.onTextChange(Speed28Item.this.position, s.toString());
            }
        });

        TextView tvRatio = new TextView(context);
        tvRatio.setId(R.id.tv_ratio);
        tvRatio.setGravity(Gravity.CENTER);
        tvRatio.setTextSize(14);
        addView(tvRatio, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setImageRes(int resId) {
        ivNumber.setImageResource(resId);
    }

    public void setCallback(BeanChangeListener callback) {
        this.callback = callback;
    }
}
