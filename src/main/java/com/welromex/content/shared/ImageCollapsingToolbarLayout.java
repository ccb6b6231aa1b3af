/*
 * Collapsing toolbar that is also a Picasso Target, so a Picasso request can load an image
 * straight into it and the loaded bitmap becomes the layout's background. Only a successful load
 * changes anything.
 */
package com.welromex.content.shared;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.util.AttributeSet;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Custom collaspsing toolbar layout ui to load image as layout background
 * programatically. Uses Picasso to load image to address
 */

public class ImageCollapsingToolbarLayout extends CollapsingToolbarLayout implements Target {

    public ImageCollapsingToolbarLayout(Context context) {
        super(context);
    }

    public ImageCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageCollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Passing getResources() lets the drawable scale the bitmap for the screen density rather
        // than drawing it at its raw pixel size.
        BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
        this.setBackground(bd);
    }

    /**
     * A failed load is ignored, and so is the placeholder below, so the layout keeps whatever
     * background it already had.
     */
    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
