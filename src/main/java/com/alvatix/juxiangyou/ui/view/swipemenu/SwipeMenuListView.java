/*
 * ListView whose rows slide left to reveal a right-aligned button menu. setAdapter wraps each row
 * in a MenuRow that carries the SwipeMenuCreator's items. onInterceptTouchEvent records the
 * touched row and takes the gesture either to close an open menu or once a horizontal drag begins.
 * onTouchEvent then slides that row, snaps it open or shut on release, and keeps the open one in
 * openRow.
 */
package com.alvatix.juxiangyou.ui.view.swipemenu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * 左滑露出菜单的ListView：每行的菜单由SwipeMenuCreator创建，滑过菜单宽度一半松手即打开，
 * 点击其他位置或点击菜单项后关闭
 */
public class SwipeMenuListView extends ListView {

    /**
     * Read only when a row view is first built; rows built before it is set keep their menus.
     */
    private SwipeMenuCreator menuCreator;
    private OnSwipeListener onSwipeListener;
    private OnMenuItemClickListener onMenuItemClickListener;
    private final int touchSlop;
    /**
     * startOffset is the row's offset when the drag was recognised, so dragging an already open
     * row resumes from there.
     */
    private float downX, downY, startOffset;
    private int touchPosition;
    /**
     * Null when the down is off any row (INVALID_POSITION gives a negative child index) or lands
     * on a child that isn't a MenuRow.
     */
    private MenuRow touchRow;
    /**
     * The row left open by the last release; only this row is closed by a tap elsewhere.
     */
    private MenuRow openRow;
    /**
     * closing lasts for the whole gesture whose down closed a menu, so onTouchEvent swallows its
     * later events.
     */
    private boolean swiping, closing;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.onSwipeListener = onSwipeListener;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // null passes through unwrapped; the caller's adapter stays reachable through
        // getWrappedAdapter.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /**
     * Needs a row with a non-empty menu, x moved past the slop and y still under it: with slop 16,
     * 20 across and 5 down qualifies, while 20 across and 16 down does not.
     */
    private boolean isHorizontalDrag(MotionEvent ev) {
        return touchRow != null && touchRow.menuWidth > 0 && Math.abs(ev.getX() - downX) > touchSlop
                && Math.abs(ev.getY() - downY) < touchSlop;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            touchPosition = pointToPosition((int) downX, (int) downY);
            // Children are only the visible rows, so the index is counted from the first visible
            // position.
            View view = getChildAt(touchPosition - getFirstVisiblePosition());
            touchRow = view instanceof MenuRow ? (MenuRow) view : null;
            // 有打开的菜单时，点在菜单以外只关闭菜单
            closing = openRow != null && openRow.offset > 0
                    && !(touchRow == openRow && downX > openRow.getWidth() - openRow.offset);
            // For a 1080px row opened 300px, a down on that row at x above 780 hits the menu and
            // passes through to its buttons. An offset of 0 means the row was already shut, for
            // example by a menu click.
            if (closing) {
                openRow.smoothTo(0);
                openRow = null;
                // Intercepting the down keeps it from the child and routes the whole gesture to
                // onTouchEvent's closing branch.
                return true;
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isHorizontalDrag(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (closing) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                closing = false;
            return true;
        }
        if (action == MotionEvent.ACTION_MOVE) {
            // Runs once per gesture; after this, ancestors can no longer intercept the drag.
            if (!swiping && isHorizontalDrag(ev)) {
                swiping = true;
                startOffset = touchRow.offset;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (onSwipeListener != null)
                    onSwipeListener.onSwipeStart(touchPosition);
                // 取消列表自身的点击和滚动
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
            if (swiping) {
                // The offset grows as the finger moves left: startOffset 0, down at 500 and now at
                // 380 give 120; setOffset clamps it to 0..menuWidth.
                touchRow.setOffset(startOffset + downX - ev.getX());
                return true;
            }
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && swiping) {
            swiping = false;
            // Snaps open only past half the menu: with a 300px menu, offset 160 opens to 300,
            // while 150 closes to 0.
            boolean open = touchRow.offset > touchRow.menuWidth / 2;
            touchRow.smoothTo(open ? touchRow.menuWidth : 0);
            openRow = open ? touchRow : null;
            if (onSwipeListener != null)
                onSwipeListener.onSwipeEnd(touchPosition);
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    /**
     * Return true to leave the menu open after the click; false, or no listener, slides it shut.
     * index is the item's place in the menu.
     */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * 一行：下层是靠右的菜单，上层是原来的内容；左滑时两者一起左移offset
     */
    private class MenuRow extends FrameLayout {

        private final View content;
        private final View menuView;
        private final int menuWidth;
        private int position;
        private float offset;

        /**
         * With no creator the menu is empty, menuWidth is 0 and the row never swipes. The content
         * is added after the menu so it draws over it.
         */
        MenuRow(View content) {
            super(SwipeMenuListView.this.getContext());
            this.content = content;
            final SwipeMenu menu = new SwipeMenu(getContext());
            if (menuCreator != null)
                menuCreator.create(menu);
            LinearLayout menuLayout = new LinearLayout(getContext());
            int width = 0;
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                ImageView itemView = new ImageView(getContext());
                itemView.setScaleType(ImageView.ScaleType.CENTER);
                itemView.setImageDrawable(item.getIcon());
                itemView.setBackgroundDrawable(item.getBackground());
                final int index = i;
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is read at click time, not captured, so a recycled row reports
                        // the item it shows now.
                        if (onMenuItemClickListener == null
                                || !onMenuItemClickListener.onMenuItemClick(position, menu, index))
                            smoothTo(0);
                    }
                });
                menuLayout.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
                width += item.getWidth();
            }
            menuWidth = width;
            menuView = menuLayout;
            // Pinned to the right edge at the items' total width, e.g. items of 150 and 200 give
            // 350.
            addView(menuView, new LayoutParams(width, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
            addView(content);
            setOffset(0);
        }

        /**
         * With a 300px menu and offset 120, the content shifts -120 and the menu +180, showing the
         * menu's left 120px beside the content.
         */
        void setOffset(float offset) {
            this.offset = Math.max(0, Math.min(menuWidth, offset));
            content.setTranslationX(-this.offset);
            menuView.setTranslationX(menuWidth - this.offset);
        }

        void smoothTo(float target) {
            ValueAnimator animator = ValueAnimator.ofFloat(offset, target);
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setOffset((Float) animation.getAnimatedValue());
                }
            });
            animator.start();
        }
    }

    /**
     * 把原adapter的每一行包进MenuRow
     */
    private class MenuAdapter implements WrapperListAdapter {

        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        /**
         * A recycled MenuRow keeps its content view and lets the wrapped adapter rebind it,
         * ignoring the returned view, so that adapter must fill convertView in place. Because view
         * types are delegated, the reused content always matches the type of this position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row;
            if (convertView instanceof MenuRow) {
                row = (MenuRow) convertView;
                adapter.getView(position, row.content, parent);
            } else {
                row = new MenuRow(adapter.getView(position, null, parent));
            }
            row.position = position;
            row.setOffset(0);
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go straight to the wrapped adapter, so its change notifications refresh
            // this list.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
