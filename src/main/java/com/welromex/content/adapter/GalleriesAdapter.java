/*
 * Supplies Gallery rows to a ListView-style widget through BaseAdapter, showing each gallery's
 * name, description and picture. Row views are recycled through a Holder kept in the view tag.
 * Picasso fetches the pictures, and the launcher icon appears when a picture is missing or fails
 * to load.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.welromex.content.object.Gallery;
import com.welromex.damode.R;

import java.util.List;

public class GalleriesAdapter extends BaseAdapter {
    private List<Gallery> mGalleries;
    private Context mContext;
    private LayoutInflater inflater = null;

    public GalleriesAdapter(Context context, List<Gallery> galleries) {
        mGalleries = galleries;
        mContext = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mGalleries.size();
    }

    @Override
    public Gallery getItem(int position) {
        return mGalleries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Gallery gallery = getItem(position);
        View rowView = convertView;
        Holder holder;
        // This tests convertView, which is the same reference as rowView here: a new row is
        // inflated and its views cached, and a recycled row reuses its tagged Holder.
        if (convertView == null) {
            holder = new Holder();
            rowView = inflater.inflate(R.layout.list_item_gallery_catagory, null);
            holder.mNameTextView = (TextView) rowView
                    .findViewById(R.id.name_textView);
            holder.mDescriptionTextView = (TextView) rowView
                    .findViewById(R.id.description_textView);
            holder.mIconImageView = (ImageView) rowView
                    .findViewById(R.id.icon_imageView);

            rowView.setTag(holder);
        } else {
            holder = (Holder) rowView.getTag();
        }

        holder.mNameTextView.setText(gallery.getName());
        holder.mDescriptionTextView.setText(gallery.getDescription());
        // A null or empty picture skips the network load. No fit or centerInside is applied here,
        // so the image is placed without being resized to the view first.
        if (gallery.getPicture() != null && !gallery.getPicture().isEmpty()) {
            final Holder finalHolder = holder;
            Picasso.with(mContext).load(gallery.getPicture()).into(holder.mIconImageView, new Callback() {
                @Override
                public void onSuccess() {

                }

                // A failed load swaps in the launcher icon through the final copy of the holder.
                @Override
                public void onError() {
                    Picasso.with(mContext).load(R.mipmap.ic_launcher).into(finalHolder.mIconImageView);
                }
            });
        } else {
            Picasso.with(mContext).load(R.mipmap.ic_launcher).into(holder.mIconImageView);
        }

        return rowView;
    }

    /**
     * Cached child views of one gallery row, stored as the row's tag.
     */
    public class Holder {
        TextView mNameTextView;
        TextView mDescriptionTextView;
        ImageView mIconImageView;
    }
}
