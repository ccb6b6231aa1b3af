/*
 * Stand-in for the CarouselLayoutManager library (com.azoft.carousellayoutmanager:carousel, not
 * served): when a carousel stops scrolling between two items, scrolls on smoothly until the
 * nearest item is exactly in the centre.
 */
package com.azoft.carousellayoutmanager;

import android.support.v7.widget.RecyclerView;

public class CenterScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof CarouselLayoutManager)) {
            return;
        }
        int offset = ((CarouselLayoutManager) layoutManager).getOffsetToCenterItem();
        if (offset != 0) {
            if (((CarouselLayoutManager) layoutManager).getOrientation() == CarouselLayoutManager.HORIZONTAL) {
                recyclerView.smoothScrollBy(offset, 0);
            } else {
                recyclerView.smoothScrollBy(0, offset);
            }
        }
    }
}
