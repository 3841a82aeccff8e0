/*
 * A list footer with a progress spinner and a status line, inflated into itself and bound in init.
 * Callers drive it through setFootState with one of the six int codes. Each code toggles the two
 * views, and the error and no-more codes also load their message from resources. Any other value
 * leaves the views unchanged.
 */
package com.alvatix.juxiangyou.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.util.Logs;

import in.srain.cube.views.ptr.header.MaterialProgressDrawable;

public class FootView extends LinearLayout {
    public static final int REFRESH = 0;

    public static final int LOAD_COMPLETE = 1;

    public static final int LOADING = 2;

    public static final int LOAD_ERROR = 3;

    public static final int LOAD_NO_MORE = 4;
    public static final int LOAD_NO = 5;
    @Bind(R.id.tv_footer)
    TextView tvFooter;
    @Bind(R.id.pb_foot)
    ProgressBar pbFoot;

    public FootView(Context context) {
        super(context);
        init(context);
    }

    public FootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.foot_loadmore, this, false);
        addView(view);
        // Binding has to come after addView, because the ids are looked up among this view's
        // children.
        ButterKnife.bind(this);
        MaterialProgressDrawable progressDrawable = new MaterialProgressDrawable(
                getContext(), pbFoot);
        progressDrawable.setAlpha(255);
        progressDrawable.updateSizes(1);
        pbFoot.setIndeterminateDrawable(progressDrawable);
    }

    public void setFootState(int foot) {
        switch (foot) {
            // No break: REFRESH falls into LOAD_COMPLETE, so both views end up hidden.
            case REFRESH:
                pbFoot.setVisibility(View.INVISIBLE);
                tvFooter.setVisibility(View.INVISIBLE);
            case LOAD_COMPLETE:
                pbFoot.setVisibility(View.INVISIBLE);
                break;
            // Only the spinner changes, so a message shown earlier stays visible while loading.
            case LOADING:
                Logs.i("loading");
                pbFoot.setVisibility(View.VISIBLE);
                break;
            case LOAD_ERROR:
                pbFoot.setVisibility(View.INVISIBLE);
                tvFooter.setVisibility(View.VISIBLE);
                tvFooter.setText(getResources().getString(R.string.foot_error));
                break;
            case LOAD_NO_MORE:
                pbFoot.setVisibility(View.INVISIBLE);
                tvFooter.setVisibility(View.VISIBLE);
                tvFooter.setText(getResources().getString(R.string.foot_nomore));
                break;
            // GONE also removes the footer's space; the fall into default has no further effect.
            case LOAD_NO:
                pbFoot.setVisibility(View.GONE);
                tvFooter.setVisibility(View.GONE);
            default:
                break;
        }

    }

}
