/*
 * Stand-in for the CarouselLayoutManager library (com.azoft.carousellayoutmanager:carousel, not
 * served): how a post layout listener changes one laid-out item: scale and translation.
 */
package com.azoft.carousellayoutmanager;

public class ItemTransformation {

    final float mScaleX;
    final float mScaleY;
    final float mTranslationX;
    final float mTranslationY;

    public ItemTransformation(float scaleX, float scaleY, float translationX, float translationY) {
        mScaleX = scaleX;
        mScaleY = scaleY;
        mTranslationX = translationX;
        mTranslationY = translationY;
    }
}
