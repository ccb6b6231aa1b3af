package com.welromex.content.shared;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * LinearLayout that Picasso can load an image into: the loaded picture becomes the layout's
 * background (used for the skin's menu and header backgrounds).
 */
public class ImageLinearLayout extends LinearLayout implements Target {

    public ImageLinearLayout(Context context) {
        super(context);
    }

    public ImageLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        setBackground(new BitmapDrawable(getResources(), bitmap));
    }

    /**
     * A failed load keeps the current background.
     */
    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
    }

    /**
     * No placeholder: the current background stays until the picture arrives.
     */
    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
