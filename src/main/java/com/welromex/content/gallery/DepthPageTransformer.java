package com.welromex.content.gallery;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page transition for the picture slider: the page leaving to the left slides away as usual, while
 * the page coming from the right rises from behind it, fading in and growing from three quarters
 * of its size.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            // Off screen on either side.
            page.setAlpha(0f);
        } else if (position <= 0) {
            // The current page, or the one moving out to the left: default slide.
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else {
            // The page coming in from the right: fade in, and cancel the pager's own slide so it
            // stays in place behind the leaving page while it grows.
            page.setAlpha(1f - position);
            page.setTranslationX(page.getWidth() * -position);
            float scale = MIN_SCALE + (1f - MIN_SCALE) * (1f - position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
