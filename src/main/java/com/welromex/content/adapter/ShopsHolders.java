/*
 * Holds the six views of one shop row and forwards a tap on the row to the fragment's
 * showShopDetail with the row's current adapter position.
 */
package com.welromex.content.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welromex.content.ui.fragment.ShopsPagingFragment;
import com.welromex.damode.R;

public class ShopsHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * These fields are package-private, so ShopsAdapter writes to them directly on each bind.
     */
    ImageView mIconImageView;
    TextView mNameTextView;
    TextView mAddressTextView;
    TextView mDistanceTextView;
    TextView mStatusTextView;
    ImageView mStatusImageView;

    private ShopsPagingFragment mShopsPagingFragment;

    public ShopsHolders(View itemView, ShopsPagingFragment shopsPagingFragment) {
        super(itemView);
        itemView.setOnClickListener(this);

        mShopsPagingFragment = shopsPagingFragment;

        // Both row layouts that ShopsAdapter can inflate must contain all six ids, because the
        // adapter uses every one of these fields on each bind.
        mNameTextView = (TextView) itemView.findViewById(R.id.name_textView);
        mAddressTextView = (TextView) itemView.findViewById(R.id.address_textView);
        mDistanceTextView = (TextView) itemView.findViewById(R.id.distance_textView);
        mIconImageView = (ImageView) itemView.findViewById(R.id.icon_imageView);
        mStatusTextView = (TextView) itemView.findViewById(R.id.status_textView);
        mStatusImageView = (ImageView) itemView.findViewById(R.id.status_imageView);
    }

    @Override
    public void onClick(View view) {
        // Like other adapter positions, this can be NO_POSITION (-1) during a layout change; the
        // tap is ignored then.
        if (getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        // The position is read at tap time, so the fragment gets the row's index in the adapter's
        // current list.
        mShopsPagingFragment.showShopDetail(getAdapterPosition());
    }
}
