/*
 * Carousel item view that shows an image over a caption fixed at construction. The constructors
 * chain down to the four-argument one, which inflates the item layout into this frame, keeps the
 * image and caption views, and sets the caption text once. After that, the image is set either
 * from a drawable resource or loaded asynchronously from a URL with Picasso.
 */
package com.welromex.content.ui.gallery.carousel.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welromex.damode.R;

public class ImagePanel extends FrameLayout {

    private Context mContext;
    private TextView mTextViewHolder;
    private ImageView mImageViewHolder;

    public ImagePanel(Context context, String description) {
        this(context, null, description);
    }

    public ImagePanel(Context context, AttributeSet attrs, String description) {
        this(context, attrs, 0, description);
    }

    public ImagePanel(Context context, AttributeSet attrs, int defStyleAttr, String description) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initImagePanel(description);
    }


    public void setImageResId(int resId) {
        mImageViewHolder.setImageResource(resId);
    }

    public void setImageUrl(String url) {
        // fit waits until the view has been laid out and sizes the image to the view's bounds.
        // centerInside scales the image to lie wholly within those bounds while keeping its aspect
        // ratio.
        Picasso.with(mContext)
                .load(url)
                .fit()
                .centerInside()
                .into(mImageViewHolder);
    }

    private void initImagePanel(String description) {

        // Because attachToRoot is true, inflate returns this panel, so the cast is to this
        // FrameLayout and the lookups below search its newly added children.
        FrameLayout mPanelContainer = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.carousel_image_view_item, this, true);

        mImageViewHolder = (ImageView) mPanelContainer.findViewById(R.id.imageView);
        mTextViewHolder = (TextView) mPanelContainer.findViewById(R.id.caption_textView);
        mTextViewHolder.setText(description);
    }
}
