/*
 * Binds a list of PinFeed items to rows built by PinFeedHolders. Each row shows the title, the
 * plain-text description and the pin image as background. The list is held by reference, so the
 * caller must notify the adapter after changing it.
 */
package com.welromex.content.pinterest;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.welromex.damode.R;

import java.util.List;

public class PinFeedsAdapter extends RecyclerView.Adapter<PinFeedHolders> {

    private List<PinFeed> mPinFeeds;
    private Context mContext;


    public PinFeedsAdapter(Context context, List<PinFeed> pinFeeds) {
        this.mPinFeeds = pinFeeds;
        this.mContext = context;
    }

    @Override
    public PinFeedHolders onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Uses the same null-parent inflation as the boards adapter. The adapter's context goes to
        // the holder so clicks can reach PinterestActivity.
        View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_pin_feeds, null);
        PinFeedHolders rcv = new PinFeedHolders(layoutView, mContext);
        return rcv;
    }

    @Override
    public void onBindViewHolder(PinFeedHolders holder, int position) {
        PinFeed pinFeed = mPinFeeds.get(position);
        // Without an image the background view is cleared, so a recycled holder does not show a
        // previous pin's picture.
        if (!pinFeed.getImage().isEmpty()) {
            // Without fit, Picasso decodes the image at full size.
            Picasso.with(mContext)
                    .load(pinFeed.getImage())
                    .into(holder.background_imageView);
        } else {
            Picasso.with(mContext).cancelRequest(holder.background_imageView);
            holder.background_imageView.setImageDrawable(null);
        }
        holder.name_textView.setText(pinFeed.title);
        // On the first bind this parses the HTML and caches it on the PinFeed.
        holder.description_textView.setText(pinFeed.getDescriptionText());
    }

    @Override
    public int getItemCount() {
        return mPinFeeds.size();
    }
}
