/*
 * A ListView with a loading footer that reports when the list reaches its end. The constructor
 * makes the list its own scroll listener, gives a new FootView a material spinner and adds it as a
 * footer; setHeader adds at most one header. onScroll calls the ScrollBottom listener whenever the
 * last position is visible, so it can fire many times during one scroll. removeFootView detaches
 * the footer for good, after which getFootView returns null.
 */
package com.alvatix.juxiangyou.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.alvatix.juxiangyou.R;

import in.srain.cube.views.ptr.header.MaterialProgressDrawable;

public class AutoScrollListView extends ListView
        implements AbsListView.OnScrollListener {

    private FootView footView = null;
    private View headView = null;
    private ScrollBottom scrollBottomListener;

    public AutoScrollListView(Context context, AttributeSet attr) {
        super(context, attr);
        // A later setOnScrollListener call by a caller would replace this listener and stop the
        // bottom callback.
        setOnScrollListener(this);
        footView = new FootView(context);
        ProgressBar progress = (ProgressBar) footView.findViewById(R.id.pb_foot);
        MaterialProgressDrawable progressDrawable = new MaterialProgressDrawable(
                getContext(), progress);
        progressDrawable.setAlpha(255);
        progress.setIndeterminateDrawable(progressDrawable);
        addFooterView(footView);
    }

    public void setHeader(View header) {
        if (headView == null) {
            headView = header;
            addHeaderView(headView);
        }


    }

    public FootView getFootView() {
        return footView;
    }

    public void removeFootView() {
        if (footView != null) {
            removeFooterView(footView);
            footView = null;
        }
    }

    public boolean isFootNull() {
        if (footView == null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // While the footer is attached it holds the last position, so this fires as soon as the
        // footer shows.
        if (view.getLastVisiblePosition() == view.getCount() - 1) {

            if (scrollBottomListener != null) {
                scrollBottomListener.scrollBottom();
            }

        }


    }

    public void setScrollBottomListener(ScrollBottom listener) {
        scrollBottomListener = listener;
    }

    public interface ScrollBottom {
        void scrollBottom();
    }

}
