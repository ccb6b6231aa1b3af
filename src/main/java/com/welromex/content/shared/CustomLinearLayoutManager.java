package com.welromex.content.shared;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * LinearLayoutManager for the small RecyclerViews nested in rows and scroll views (picture strips
 * of messages, farming steps, order lines). They are measured to the size of their items
 * (wrap_content), skip predictive animations, and a layout pass that meets data changed under it
 * (the nested lists are refilled while the outer list binds) is logged instead of crashing the
 * screen.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    private static final String TAG = "CustomLinearLayoutMgr";

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e(TAG, "Inconsistent item count during layout", e);
        }
    }
}
