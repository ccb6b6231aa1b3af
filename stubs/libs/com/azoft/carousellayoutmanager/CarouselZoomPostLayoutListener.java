/*
 * Stand-in for the CarouselLayoutManager library (com.azoft.carousellayoutmanager:carousel, not
 * served): the zoom effect: the centre item at full size, each item farther from the centre
 * smaller, pulled toward the centre so the smaller items keep overlapping their neighbours.
 */
package com.azoft.carousellayoutmanager;

import android.view.View;

public class CarouselZoomPostLayoutListener extends CarouselLayoutManager.PostLayoutListener {

    @Override
    public ItemTransformation transformChild(View child, float itemPositionToCenterDiff, int orientation) {
        float distance = Math.abs(itemPositionToCenterDiff);
        // 1 at the centre, 2/3 one item away, 1/2 two items away...
        float scale = 2f / (2f + distance);
        float size = orientation == CarouselLayoutManager.HORIZONTAL ? child.getWidth() : child.getHeight();
        // Shift by the room the shrinking freed on the centre side.
        float shift = -Math.signum(itemPositionToCenterDiff) * size * (1f - scale) / 2f;
        if (orientation == CarouselLayoutManager.HORIZONTAL) {
            return new ItemTransformation(scale, scale, shift, 0f);
        }
        return new ItemTransformation(scale, scale, 0f, shift);
    }
}
