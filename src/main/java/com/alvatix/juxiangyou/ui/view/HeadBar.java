/*
 * A top bar that inflates view_head_bar into itself and exposes a left icon, a right icon, a
 * title, a middle radio group and a progress wheel. Every constructor runs init, which adds the
 * layout and then binds the fields, so every other method relies on that bind. Callers configure
 * the bar through initLeftImage, initRightImage, setTitle or initMiddleRadioGroup. cancelProgress
 * undoes the swap that showProgress makes between the right icon and the wheel.
 */
package com.alvatix.juxiangyou.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.util.AnimUtil;
import com.alvatix.juxiangyou.util.DensityUtils;
import com.alvatix.juxiangyou.util.StringUtils;

/**
 * 顶部头部
 */
public class HeadBar extends LinearLayout {

    @Bind(R.id.iv_left)
    ImageView ivLeft;

    @Bind(R.id.ll_left_container)
    RelativeLayout llLeft;

    @Bind(R.id.iv_right)
    ImageView ivRight;

    @Bind(R.id.ll_right_container)
    RelativeLayout llRight;
    @Bind(R.id.tv_title)
    TextView tvTitle;

    @Bind(R.id.rg)
    RadioGroup mRg;

    @Bind(R.id.header_root)
    RelativeLayout vLayout;

    @Bind(R.id.progressWheel)
    ProgressWheel progressWheel;

    public HeadBar(Context context) {
        super(context);
        init(context);
    }

    public HeadBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HeadBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // No parent is passed to inflate, so layout_ attributes on the layout's root are not
        // applied, and addView gives it this LinearLayout's default params.
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.view_head_bar, null);
        addView(view);
        // This must follow addView, because the ids are looked up in this view's hierarchy, which
        // holds them only once the layout is added.
        ButterKnife.bind(this);
    }

    public void showProgress() {
        ivRight.setVisibility(INVISIBLE);
        progressWheel.setVisibility(VISIBLE);
    }

    public void cancelProgress() {
        // Hiding the wheel is left to AnimUtil, while the right icon is shown again at once.
        AnimUtil.setHideHelpAnimation(progressWheel);
        ivRight.setVisibility(VISIBLE);
    }

    /**
     * 设置标题
     *
     * @param text
     */
    public void setTitle(String text) {
        // Empty text is ignored, so this cannot clear a title. The null check covers a field
        // replaced through setTvTitle.
        if (!StringUtils.isEmpty(text) && tvTitle != null)
            tvTitle.setText(text);
    }

    public void initTitle(OnClickListener l) {
        if (l != null)
            tvTitle.setOnClickListener(l);
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    /**
     * This only redirects the field: the TextView in the inflated layout stays where it is, and
     * later setTitle or initTitle calls act on the new reference.
     */
    public void setTvTitle(TextView tvTitle) {
        this.tvTitle = tvTitle;
    }

    public ImageView getIvLeft() {
        return ivLeft;
    }

    public void setIvLeft(ImageView ivLeft) {
        this.ivLeft = ivLeft;
    }

    public RadioGroup getRadioGroup() {
        return mRg;
    }

    /**
     * A null listener leaves any earlier listener on the container. A resId of 0 hides the
     * container with INVISIBLE, so its space stays reserved, and any nonzero id shows it and sets
     * the icon. initRightImage follows the same rules on the right side.
     */
    public void initLeftImage(OnClickListener l, int resId) {
        if (l != null)
            llLeft.setOnClickListener(l);
        if (resId != 0) {
            llLeft.setVisibility(VISIBLE);
            ivLeft.setImageResource(resId);
        } else {
            llLeft.setVisibility(INVISIBLE);
        }
    }

    public void initRightImage(OnClickListener l, int resId) {
        if (l != null)
            llRight.setOnClickListener(l);
        if (resId != 0) {
            llRight.setVisibility(VISIBLE);
            ivRight.setImageResource(resId);
        } else {
            llRight.setVisibility(INVISIBLE);
        }
    }

    /**
     * @param titles   标题
     * @param listener 监听事件
     * @param type     样式
     */
    public void initMiddleRadioGroup(String[] titles, RadioGroup.OnCheckedChangeListener listener, int type) {
        // Replaces the text title with the group, and the new buttons are appended to whatever the
        // group already holds.
        mRg.setVisibility(VISIBLE);
        tvTitle.setVisibility(GONE);
        mRg.setOnCheckedChangeListener(listener);
        // Any nonzero type selects the second style: a background for the group here, plus
        // per-button backgrounds and margins in the loop.
        if (type != 0) {
            mRg.setBackgroundResource(R.drawable.shape_top_radio_alpha);
        }
        for (int i = 0; i < titles.length; i++) {
            RadioButton btn = new RadioButton(getContext());
            RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            // Weight 1 on every button splits the group's space evenly between the buttons.
            lp.weight = 1;
            int padding = DensityUtils.dip2px(getContext(), 10);
            btn.setPadding(padding, padding, padding, padding);
            btn.setGravity(Gravity.CENTER);

            btn.setTextColor(getResources().getColorStateList(R.color.white2red));
            // A transparent button drawable hides the radio circle, leaving only the text and the
            // background.
            btn.setButtonDrawable(android.R.color.transparent);
            // Ids are R.id.rb_headbar_1 + i, so a checked id minus R.id.rb_headbar_1 gives the title index.
            btn.setId(R.id.rb_headbar_1 + i);
            btn.setText(titles[i]);
            btn.setSingleLine();
            btn.setTextSize(13);
            if (type != 0) {
                btn.setBackgroundResource(R.drawable.state_top_radio_type1);
                int margin = DensityUtils.dip2px(getContext(), 2);
                // Only left, top and bottom margins are set, so neighbouring buttons never double
                // a gap. The last button also gets a right margin, so three titles give four equal
                // gaps: one before each button and one after the third.
                lp.setMargins(margin, margin, 0, margin);
                if (i == titles.length - 1)
                    lp.setMargins(margin, margin, margin, margin);
            } else {
                // In the default style the first and last buttons get the left and right corner
                // backgrounds and the middle ones a plain one. A single title gets no background
                // at all.
                if (titles.length > 1) {
                    if (i == 0) {
                        btn.setBackgroundResource(R.drawable.state_cornner_left_white);
                    } else if (i == titles.length - 1) {
                        btn.setBackgroundResource(R.drawable.state_cornner_right_white);
                    } else {
                        btn.setBackgroundResource(R.drawable.state_white);
                    }
                }
            }
            mRg.addView(btn, lp);
        }
    }

    public RelativeLayout getvLayout() {
        return vLayout;
    }

    public void setvLayout(RelativeLayout vLayout) {
        this.vLayout = vLayout;
    }
}
