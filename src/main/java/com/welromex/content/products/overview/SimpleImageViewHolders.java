/*
 * Holds the single image view of an image-only product row and, like ProductSimpleHolders, passes
 * a tap to the summary fragment as the row's position.
 */
package com.welromex.content.products.overview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.welromex.content.products.ProductSummaryFragment;
import com.welromex.damode.R;

public class SimpleImageViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener{
    ImageView imageView;
    private Context mContext;
    private ProductSummaryFragment mProductSummaryFragment;

    public SimpleImageViewHolders(View itemView, Context context, ProductSummaryFragment productSummaryFragment) {
        super(itemView);
        itemView.setOnClickListener(this);
        mContext = context;
        imageView = (ImageView)itemView.findViewById(R.id.imageView);
        mProductSummaryFragment = productSummaryFragment;
    }

    @Override
    public void onClick(View view) {
        // Taps are dropped when no fragment was given or it is no longer added to an activity.
        if (mProductSummaryFragment != null && mProductSummaryFragment.isAdded()) {
            mProductSummaryFragment.showMoreProduct(getPosition());
        }
    }
}
