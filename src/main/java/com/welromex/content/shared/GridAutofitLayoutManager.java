package com.welromex.content.shared;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;

/**
 * GridLayoutManager whose column count follows the list's width: as many columns of the given
 * width (in pixels) as fit, at least one, recomputed when the width changes.
 */
public class GridAutofitLayoutManager extends GridLayoutManager {

    private int mColumnWidth;
    private boolean mColumnWidthChanged = true;
    private int mLastWidth = -1;

    public GridAutofitLayoutManager(Context context, int columnWidth) {
        // The span count is replaced as soon as the list's width is known.
        super(context, 1);
        setColumnWidth(checkedColumnWidth(context, columnWidth));
    }

    /**
     * A width of 0 or less falls back to 48 dp.
     */
    private int checkedColumnWidth(Context context, int columnWidth) {
        if (columnWidth <= 0) {
            columnWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                    context.getResources().getDisplayMetrics());
        }
        return columnWidth;
    }

    public void setColumnWidth(int newColumnWidth) {
        if (newColumnWidth > 0 && newColumnWidth != mColumnWidth) {
            mColumnWidth = newColumnWidth;
            mColumnWidthChanged = true;
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int width = getWidth();
        int height = getHeight();
        if (mColumnWidth > 0 && width > 0 && height > 0 && (mColumnWidthChanged || width != mLastWidth)) {
            int totalSpace;
            if (getOrientation() == VERTICAL) {
                totalSpace = width - getPaddingRight() - getPaddingLeft();
            } else {
                totalSpace = height - getPaddingTop() - getPaddingBottom();
            }
            setSpanCount(Math.max(1, totalSpace / mColumnWidth));
            mColumnWidthChanged = false;
            mLastWidth = width;
        }
        super.onLayoutChildren(recycler, state);
    }
}
