/*
 * Fills a ListView-style widget through BaseAdapter with one row per Shop. getView inflates the
 * row layout only when no recycled view is offered, and caches its child views in a Holder stored
 * as the view's tag, so later calls just rebind data. Each bind sets a status label and icon from
 * the shop's numeric status, the name, an optional address, a distance text, and an image that
 * Picasso loads asynchronously with the launcher icon as fallback. The adapter keeps a reference
 * to the caller's list rather than a copy.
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
import com.welromex.content.NailSpaApplication;
import com.welromex.content.object.Shop;
import com.welromex.damode.R;

import java.util.List;

public class FindUsAdapter extends BaseAdapter {
    private Context mContext;
    private List<Shop> mShops;
    private LayoutInflater inflater = null;

    public FindUsAdapter(Context context, List<Shop> shops) {
        mContext = context;
        mShops = shops;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mShops.size();
    }

    @Override
    public Shop getItem(int position) {
        return mShops.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so an id belongs to a slot and not to a particular shop
        // once the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        Holder holder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // children looked up once; otherwise the Holder saved in the tag is reused.
        if (rowView == null) {
            // With a null root, the layout_ attributes on the row layout's root element are not
            // applied from a parent.
            rowView = inflater.inflate(R.layout.list_item_find_us, null);
            holder = new Holder();

            holder.mNameTextView = (TextView) rowView.findViewById(R.id.name_textView);
            holder.mAddressTextView = (TextView) rowView.findViewById(R.id.address_textView);
            holder.mDistanceTextView = (TextView) rowView.findViewById(R.id.distance_textView);
            holder.mIconImageView = (ImageView) rowView.findViewById(R.id.icon_imageView);
            holder.mStatusTextView = (TextView) rowView.findViewById(R.id.status_textView);
            holder.mStatusImageView = (ImageView) rowView.findViewById(R.id.status_imageView);

            rowView.setTag(holder);
        } else {
            holder = (Holder) rowView.getTag();
        }

        Shop shop = getItem(position);

        // Status 2 shows the translated "open" text and icon, 3 shows "closed", and every other
        // value falls to the "na" text and icon, so an unknown code still gets a label.
        switch (shop.getStatus()) {
            case 2:
                holder.mStatusTextView.setText(NailSpaApplication.getInstance().getStringTranslated("open"));
                Picasso.with(mContext).load(R.drawable.ic_status_open).fit().centerInside().into(holder.mStatusImageView);
                break;
            case 3:
                holder.mStatusTextView.setText(NailSpaApplication.getInstance().getStringTranslated("closed"));
                Picasso.with(mContext).load(R.drawable.ic_status_closed).fit().centerInside().into(holder.mStatusImageView);
                break;
            default:
                holder.mStatusTextView.setText(NailSpaApplication.getInstance().getStringTranslated("na"));
                Picasso.with(mContext).load(R.drawable.ic_status_na).fit().centerInside().into(holder.mStatusImageView);
        }

        holder.mNameTextView.setText(shop.getName());
        // The address view is hidden for null or empty text and made visible again otherwise,
        // because a recycled row may have been hidden by an earlier shop.
        if (shop.getAddress() == null || shop.getAddress().isEmpty()) {
            holder.mAddressTextView.setVisibility(View.GONE);
        } else {
            holder.mAddressTextView.setText(shop.getAddress());
            holder.mAddressTextView.setVisibility(View.VISIBLE);
        }
        holder.mDistanceTextView.setText(shop.getDistanceString(true));
        // Image source priority is a non-empty logo first, then a non-null picture; an empty
        // result means nothing to fetch. Example: logo "" and picture null leave urlImage empty,
        // so the launcher icon is shown.
        String urlImage = "";
        if (shop.logo != null && !shop.logo.isEmpty()) {
            urlImage = shop.logo;
        } else if (shop.getPicture() != null) {
            urlImage = shop.getPicture();
        }

        if (!urlImage.isEmpty()) {
            final Holder finalHolder = holder;
            // If the download fails, onError puts the launcher icon in its place; the final copy
            // of holder is what lets the anonymous callback reach the image view.
            Picasso.with(mContext).load(urlImage).fit().centerInside().into(holder.mIconImageView, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    Picasso.with(mContext).load(R.mipmap.ic_launcher).fit().centerInside().into(finalHolder.mIconImageView);
                }
            });
        } else {
            Picasso.with(mContext).load(R.mipmap.ic_launcher).fit().centerInside().into(holder.mIconImageView);
        }

        return rowView;
    }

    /**
     * Cached child views of one row, kept in the row's tag so findViewById runs only when the row
     * is inflated.
     */
    public class Holder {
        TextView mNameTextView;
        TextView mAddressTextView;
        TextView mDistanceTextView;
        ImageView mIconImageView;
        TextView mStatusTextView;
        ImageView mStatusImageView;
    }
}
