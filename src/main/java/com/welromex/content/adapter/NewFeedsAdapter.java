/*
 * Builds the rows of a news feed list from NewFeed items, recycling each row's views through a
 * Holder stored in the row's tag. Each bind sets a relative timestamp from the item's creation
 * time. It then shows or hides a link block, a message and a picture by checking the item's fields
 * for null or empty. The link block appears only when the item has a non-null name other than
 * "Timeline Photos" (case ignored) and a non-null link; inside it, the name and the description
 * with its separator are toggled on their own. Pictures load asynchronously with Picasso, and a
 * failed load puts the launcher icon in their place.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.welromex.content.object.NewFeed;
import com.welromex.damode.R;

import java.util.List;

public class NewFeedsAdapter extends BaseAdapter {

    private List<NewFeed> mNewFeeds;
    /**
     * Per instance, set by the constructor.
     */
    private LayoutInflater inflater = null;
    /**
     * Context passed to Picasso for both the picture load and the fallback icon load.
     */
    private Context mContext;

    public NewFeedsAdapter(Context context, List<NewFeed> newFeeds) {

        this.mNewFeeds = newFeeds;
        this.mContext = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.mNewFeeds.size();
    }

    @Override
    public NewFeed getItem(int position) {
        return this.mNewFeeds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class Holder {
        ImageView mImageView;
        RelativeTimeTextView mTimeTextView;
        View mLinkView;
        TextView mNameTextView;
        TextView mLinkTextView;
        TextView mMessageTextView;
        View mSeparatorView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Fetched before the row is prepared because every branch below reads it.
        final NewFeed newFeed = getItem(position);
        Holder holder;
        View rowView;
        rowView = convertView;
        // A fresh row inflates the layout and caches its seven child views in a Holder; later
        // binds only read that holder back from the tag.
        if (convertView == null) {
            holder = new Holder();

            rowView = inflater.inflate(R.layout.list_item_new_feed, null);
            holder.mTimeTextView = (RelativeTimeTextView) rowView.findViewById(R.id.time_textView);
            holder.mLinkView = rowView.findViewById(R.id.link_view);
            holder.mImageView = (ImageView) rowView.findViewById(R.id.imageView);
            holder.mLinkTextView = (TextView) rowView.findViewById(R.id.link_textView);
            holder.mNameTextView = (TextView) rowView.findViewById(R.id.name_textView);
            holder.mMessageTextView = (TextView) rowView.findViewById(R.id.message_textView);
            holder.mSeparatorView = rowView.findViewById(R.id.link_separator_view);

            rowView.setTag(holder);
        } else {

            holder = (Holder) rowView.getTag();
        }

        // getCreatedTime must be non-null; its epoch milliseconds become the reference time the
        // view counts from.
        holder.mTimeTextView.setReferenceTime(newFeed.getCreatedTime().getTime());

        // For example, an item named "Timeline Photos" that has a link hides the whole link block,
        // and so does any item whose name or link is null.
        if (newFeed.getName() != null && !newFeed.getName().equalsIgnoreCase("Timeline Photos") && newFeed.getLink() != null) {
            holder.mLinkView.setVisibility(View.VISIBLE);

            // An empty but non-null name keeps the link block visible but hides the name line.
            if (!newFeed.getName().isEmpty()) {
                holder.mNameTextView.setVisibility(View.VISIBLE);
                holder.mNameTextView.setText(newFeed.getName());
            } else {
                holder.mNameTextView.setVisibility(View.GONE);
            }

            // When the link is empty, the description and separator are hidden.
            if (!newFeed.getLink().isEmpty()) {
                // The description text and its separator always switch together, so the separator
                // never shows without text beside it.
                if (newFeed.getDescription() != null && !newFeed.getDescription().isEmpty()) {
                    holder.mLinkTextView.setText(newFeed.getDescription());
                    holder.mLinkTextView.setVisibility(View.VISIBLE);
                    holder.mSeparatorView.setVisibility(View.VISIBLE);
                } else {
                    holder.mLinkTextView.setVisibility(View.GONE);
                    holder.mSeparatorView.setVisibility(View.GONE);
                }
            } else {
                holder.mLinkTextView.setVisibility(View.GONE);
                holder.mSeparatorView.setVisibility(View.GONE);
            }
        } else
            holder.mLinkView.setVisibility(View.GONE);

        // Every toggle sets visibility in both branches, since a recycled row may still carry the
        // state of its previous item.
        if (newFeed.getMessage() != null && !newFeed.getMessage().isEmpty()) {
            holder.mMessageTextView.setText(newFeed.getMessage());
            holder.mMessageTextView.setVisibility(View.VISIBLE);
        } else
            holder.mMessageTextView.setVisibility(View.GONE);

        // The presence check reads getPicture, but the image actually loaded comes from
        // getFullPicture.
        if (newFeed.getPicture() != null && !newFeed.getPicture().isEmpty()) {
            holder.mImageView.setVisibility(View.VISIBLE);

            // Copy of the holder for the anonymous callback, which can capture only final locals.
            final Holder finalHolder = holder;
            // When the load fails, onError reloads the same view with the launcher icon; onSuccess
            // needs no extra work.
            Picasso.with(mContext).load(newFeed.getFullPicture()).into(holder.mImageView, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    Picasso.with(mContext).load(R.mipmap.ic_launcher).into(finalHolder.mImageView);
                }
            });

        } else
            holder.mImageView.setVisibility(View.GONE);

        return rowView;
    }
}
