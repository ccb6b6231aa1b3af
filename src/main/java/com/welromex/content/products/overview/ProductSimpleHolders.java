/*
 * Holds the thumbnail, name and price views of one product row and forwards a tap on the row to
 * the summary fragment, passing the row's adapter position.
 */
package com.welromex.content.products.overview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welromex.content.products.ProductSummaryFragment;
import com.welromex.damode.R;

public class ProductSimpleHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView mNameTextView;
    public TextView mPriceTextView;
    public ImageView mThumbnailImageView;
    private Context mContext;
    private ProductSummaryFragment mProductSummaryFragment;

    public ProductSimpleHolders(View itemView, Context context, ProductSummaryFragment productSummaryFragment) {
        super(itemView);
        // The holder itself is the row's click listener, so a tap anywhere on the row reaches
        // onClick.
        itemView.setOnClickListener(this);
        mContext = context;
        mThumbnailImageView = (ImageView)itemView.findViewById(R.id.thumbnail_imageView);
        mNameTextView = (TextView)itemView.findViewById(R.id.name_textView);
        mPriceTextView = (TextView)itemView.findViewById(R.id.price_textView);
        mProductSummaryFragment = productSummaryFragment;
    }

    @Override
    public void onClick(View view) {
        // The fragment may be null or detached from its activity; in either case the tap is
        // ignored rather than calling into it.
        if (mProductSummaryFragment != null && mProductSummaryFragment.isAdded()) {
            mProductSummaryFragment.showMoreProduct(getPosition());
        }
    }
}
