/*
 * Stand-in for the CarouselLayoutManager library (com.azoft.carousellayoutmanager:carousel, not
 * served): a RecyclerView.LayoutManager laying its items (all the size of the first one) in a row
 * or a column around the centre of the list, closer together than their size so that neighbours
 * overlap, the item nearest the centre drawn in front. A PostLayoutListener (for instance
 * CarouselZoomPostLayoutListener) then scales and shifts each item by its distance to the centre.
 * With circleLayout the items repeat endlessly. OnCenterItemSelectionListeners hear when another
 * item comes to the centre.
 */
package com.azoft.carousellayoutmanager;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class CarouselLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    /** Distance between the centres of neighbouring items, in item sizes. */
    private static final float ITEM_SPACING = 0.75f;

    public interface OnCenterItemSelectionListener {
        void onCenterItemChanged(int adapterPosition);
    }

    /** Changes each laid-out item by its distance to the centre, in items (negative: before it). */
    public abstract static class PostLayoutListener {
        public abstract ItemTransformation transformChild(View child, float itemPositionToCenterDiff, int orientation);
    }

    private final int mOrientation;
    private final boolean mCircleLayout;
    private final List<OnCenterItemSelectionListener> mSelectionListeners = new ArrayList<>();
    private PostLayoutListener mPostLayoutListener;

    /** Scroll state in items: the item at this position is in the centre. */
    private float mScrollPosition;
    private int mItemWidth;
    private int mItemHeight;
    private int mCenterItemPosition = RecyclerView.NO_POSITION;

    public CarouselLayoutManager(int orientation, boolean circleLayout) {
        mOrientation = orientation;
        mCircleLayout = circleLayout;
    }

    public void setPostLayoutListener(PostLayoutListener postLayoutListener) {
        mPostLayoutListener = postLayoutListener;
        requestLayout();
    }

    public void addOnItemSelectionListener(OnCenterItemSelectionListener listener) {
        mSelectionListeners.add(listener);
    }

    int getOrientation() {
        return mOrientation;
    }

    /** Pixels to scroll so that the item nearest the centre is exactly there. */
    int getOffsetToCenterItem() {
        return Math.round((Math.round(mScrollPosition) - mScrollPosition) * getStep());
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    @Override
    public void scrollToPosition(int position) {
        mScrollPosition = position;
        requestLayout();
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        mScrollPosition = 0;
        mItemWidth = 0;
        mItemHeight = 0;
        mCenterItemPosition = RecyclerView.NO_POSITION;
        removeAllViews();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int count = state.getItemCount();
        if (count == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        detachAndScrapAttachedViews(recycler);
        // All items take the size of the first one.
        View first = recycler.getViewForPosition(0);
        addView(first);
        measureChildWithMargins(first, 0, 0);
        mItemWidth = getDecoratedMeasuredWidth(first);
        mItemHeight = getDecoratedMeasuredHeight(first);
        detachAndScrapView(first, recycler);

        mScrollPosition = normalize(mScrollPosition, count);
        fill(recycler, count);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler, state);
    }

    private int scrollBy(int distance, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int count = state.getItemCount();
        float step = getStep();
        if (count == 0 || step <= 0) {
            return 0;
        }
        float before = mScrollPosition;
        mScrollPosition = normalize(mScrollPosition + distance / step, count);
        int consumed = mCircleLayout ? distance : Math.round((mScrollPosition - before) * step);
        fill(recycler, count);
        return consumed;
    }

    private float getStep() {
        return (mOrientation == HORIZONTAL ? mItemWidth : mItemHeight) * ITEM_SPACING;
    }

    private float normalize(float position, int count) {
        if (mCircleLayout) {
            float wrapped = position % count;
            return wrapped < 0 ? wrapped + count : wrapped;
        }
        return Math.max(0, Math.min(count - 1, position));
    }

    /** Lays out the items within sight around the centre, the farthest first so the nearest is on top. */
    private void fill(RecyclerView.Recycler recycler, int count) {
        detachAndScrapAttachedViews(recycler);
        float step = getStep();
        if (step <= 0) {
            return;
        }
        int span = mOrientation == HORIZONTAL
                ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
        int reach = (int) Math.ceil(span / 2f / step) + 1;
        if (mCircleLayout) {
            // Each item once, on the side nearer the centre.
            reach = Math.min(reach, (count - 1) / 2);
        }

        int center = Math.round(mScrollPosition);
        List<Integer> virtualPositions = new ArrayList<>();
        for (int distance = reach + 1; distance >= 1; distance--) {
            virtualPositions.add(center - distance);
            virtualPositions.add(center + distance);
        }
        virtualPositions.add(center);

        int centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        int centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        List<Integer> added = new ArrayList<>();
        for (int virtual : virtualPositions) {
            int position = mCircleLayout ? ((virtual % count) + count) % count : virtual;
            if (position < 0 || position >= count || added.contains(position)) {
                continue;
            }
            float diff = virtual - mScrollPosition;
            if (Math.abs(diff) > reach + 1) {
                continue;
            }
            added.add(position);
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int width = getDecoratedMeasuredWidth(view);
            int height = getDecoratedMeasuredHeight(view);
            int itemCenterX = mOrientation == HORIZONTAL ? Math.round(centerX + diff * step) : centerX;
            int itemCenterY = mOrientation == VERTICAL ? Math.round(centerY + diff * step) : centerY;
            layoutDecorated(view, itemCenterX - width / 2, itemCenterY - height / 2,
                    itemCenterX - width / 2 + width, itemCenterY - height / 2 + height);
            transform(view, diff);
        }

        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            removeAndRecycleView(holder.itemView, recycler);
        }
        notifyCenterItem(normalizeIndex(center, count));
    }

    private int normalizeIndex(int position, int count) {
        return mCircleLayout ? ((position % count) + count) % count : Math.max(0, Math.min(count - 1, position));
    }

    private void transform(View view, float diff) {
        if (mPostLayoutListener == null) {
            return;
        }
        ItemTransformation transformation = mPostLayoutListener.transformChild(view, diff, mOrientation);
        view.setScaleX(transformation.mScaleX);
        view.setScaleY(transformation.mScaleY);
        view.setTranslationX(transformation.mTranslationX);
        view.setTranslationY(transformation.mTranslationY);
    }

    private void notifyCenterItem(final int position) {
        if (position == mCenterItemPosition) {
            return;
        }
        mCenterItemPosition = position;
        // Told after the layout pass, so listeners may change the adapter.
        postOnAnimation(new Runnable() {
            @Override
            public void run() {
                for (OnCenterItemSelectionListener listener : new ArrayList<>(mSelectionListeners)) {
                    listener.onCenterItemChanged(position);
                }
            }
        });
    }
}
