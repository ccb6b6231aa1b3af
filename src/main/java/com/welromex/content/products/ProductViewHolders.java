/*
 * Holds the views of one product row in a RecyclerView and opens that product's detail when the
 * row is tapped. The constructor finds the thumbnail, name, price, discount and rating views once
 * and keeps them in public fields, so binding code such as ProductsAdapter can set them directly.
 * It also registers the holder as the row's click listener.
 */
package com.welromex.content.products;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welromex.content.ui.ProductsActivity;
import com.welromex.damode.R;

import io.techery.properratingbar.ProperRatingBar;

public class ProductViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {

    public ImageView mThumbnailImageView;
    public TextView  mNameTextView;
    public TextView mPriceTextView;
    public TextView mDiscountTextView;
    public TextView mDiscountPercentTextView;
    public ProperRatingBar mRatingView;

    /**
     * onClick casts this to ProductsActivity, so the holder must be created with that activity as
     * its context.
     */
    private Context mContext;

    public ProductViewHolders(View itemView, Context context) {
        super(itemView);
        // The whole row is clickable, not just one child view.
        itemView.setOnClickListener(this);

        mContext = context;
        mThumbnailImageView = itemView.findViewById(R.id.thumbnail_imageView);
        mNameTextView = itemView.findViewById(R.id.name_textView);
        mPriceTextView = itemView.findViewById(R.id.price_textView);
        mDiscountTextView = itemView.findViewById(R.id.discount_textView);
        mDiscountPercentTextView = itemView.findViewById(R.id.discount_percent_textView);
        mRatingView = itemView.findViewById(R.id.rating_view);
    }

    /**
     * Passes the holder's current position to viewDetailProduct, so the index refers to the
     * adapter's list as it is at tap time.
     */
    @Override
    public void onClick(View view) {
        ((ProductsActivity)(mContext)).viewDetailProduct(getPosition());
    }

}
