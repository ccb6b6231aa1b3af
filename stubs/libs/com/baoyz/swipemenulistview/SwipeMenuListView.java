/*
 * Stand-in for the SwipeMenuListView library (com.baoyz.swipemenulistview:library, not served): a
 * ListView whose rows each have a menu of buttons made by the SwipeMenuCreator (kept per position
 * until the adapter's data changes). Swiping a row in the swipe direction, or smoothOpenMenu, shows
 * its menu over the row, at its left end for DIRECTION_RIGHT, else at its right end; a tap on a
 * button calls the OnMenuItemClickListener with (position, menu, index) and the menu closes unless
 * the listener returns true. A tap outside closes it.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

public class SwipeMenuListView extends ListView {

    /** Swiping a row to the right opens its menu, shown at the row's left end. */
    public static final int DIRECTION_RIGHT = -1;
    /** The default: swiping to the left opens the menu at the row's right end. */
    private static final int DIRECTION_LEFT = 1;

    public interface OnMenuItemClickListener {
        /** Returns true to keep the menu open. */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private final SparseArray<SwipeMenu> mMenus = new SparseArray<>();
    private final int mTouchSlop;
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private int mSwipeDirection = DIRECTION_LEFT;
    private PopupWindow mOpenMenu;
    private int mOpenPosition = INVALID_POSITION;
    private ListAdapter mObservedAdapter;

    private float mDownX;
    private float mDownY;
    private int mDownPosition = INVALID_POSITION;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            resetMenus();
        }

        @Override
        public void onInvalidated() {
            resetMenus();
        }
    };

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
        resetMenus();
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    public void setSwipeDirection(int direction) {
        mSwipeDirection = direction;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mObservedAdapter != null) {
            mObservedAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mObservedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mDataObserver);
        }
        resetMenus();
        super.setAdapter(adapter);
    }

    /** Shows the menu of the row at position, scrolling the row into view first if needed. */
    public void smoothOpenMenu(final int position) {
        if (position < 0 || position >= getCount()) {
            return;
        }
        if (mOpenMenu != null && mOpenMenu.isShowing() && mOpenPosition == position) {
            return;
        }
        View row = getChildAt(position - getFirstVisiblePosition());
        if (row == null) {
            setSelection(position);
            post(new Runnable() {
                @Override
                public void run() {
                    View shown = getChildAt(position - getFirstVisiblePosition());
                    if (shown != null) {
                        showMenu(position, shown);
                    }
                }
            });
        } else {
            showMenu(position, row);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownPosition = pointToPosition((int) mDownX, (int) mDownY);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                boolean towardDirection = mSwipeDirection == DIRECTION_RIGHT ? dx > 0 : dx < 0;
                if (mDownPosition != INVALID_POSITION && towardDirection
                        && Math.abs(dx) > 2 * mTouchSlop && Math.abs(dx) > 2 * Math.abs(dy)) {
                    int position = mDownPosition;
                    mDownPosition = INVALID_POSITION;
                    // The gesture is a swipe, not a tap or a scroll of the list.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    smoothOpenMenu(position);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        closeMenu();
        super.onDetachedFromWindow();
    }

    private SwipeMenu getMenu(int position) {
        SwipeMenu menu = mMenus.get(position);
        if (menu == null && mMenuCreator != null) {
            menu = new SwipeMenu();
            mMenuCreator.create(menu);
            mMenus.put(position, menu);
        }
        return menu;
    }

    private void showMenu(final int position, View row) {
        final SwipeMenu menu = getMenu(position);
        if (menu == null || menu.getMenuItems().isEmpty()) {
            return;
        }
        closeMenu();

        LinearLayout bar = new LinearLayout(getContext());
        bar.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            final int index = i;
            SwipeMenuItem item = menu.getMenuItems().get(i);
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setText(item.getTitle());
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            button.setTextColor(item.getTitleColor());
            button.setBackground(item.getBackground());
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean keepOpen = mOnMenuItemClickListener != null
                            && mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
                    if (!keepOpen) {
                        closeMenu();
                    }
                }
            });
            int width = item.getWidth() > 0 ? item.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT;
            bar.addView(button, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        bar.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(row.getHeight(), MeasureSpec.EXACTLY));
        int menuWidth = Math.min(bar.getMeasuredWidth(), row.getWidth());

        PopupWindow popup = new PopupWindow(bar, menuWidth, row.getHeight(), true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mOpenMenu = null;
                mOpenPosition = INVALID_POSITION;
            }
        });

        int[] location = new int[2];
        row.getLocationInWindow(location);
        int x = mSwipeDirection == DIRECTION_RIGHT ? location[0] : location[0] + row.getWidth() - menuWidth;
        mOpenMenu = popup;
        mOpenPosition = position;
        popup.showAtLocation(this, Gravity.NO_GRAVITY, x, location[1]);
    }

    private void closeMenu() {
        if (mOpenMenu != null) {
            mOpenMenu.dismiss();
        }
    }

    private void resetMenus() {
        closeMenu();
        mMenus.clear();
    }
}
