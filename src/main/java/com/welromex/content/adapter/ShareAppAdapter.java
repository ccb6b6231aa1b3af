/*
 * Backs a list widget with the given ShareApp list, showing a name and an icon per row. getView
 * reuses a recycled row when one is supplied and reads its Holder from the view tag; otherwise it
 * inflates a new row and creates a fresh Holder.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welromex.content.object.ShareApp;
import com.welromex.damode.R;

import java.util.List;

public class ShareAppAdapter extends BaseAdapter {

    /**
     * Per instance, set by the constructor.
     */
    private LayoutInflater inflater = null;
    private List<ShareApp> mShareApps;
    private Context mContext;

    public ShareAppAdapter(Context context, List<ShareApp> shareApps) {
        mShareApps = shareApps;
        mContext = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mShareApps.size();
    }

    @Override
    public ShareApp getItem(int position) {
        return mShareApps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are simply positions, so an id changes whenever items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        Holder holder;
        if (rowView == null) {
            // A new row stores its looked-up views in its tag; the else branch relies on every
            // reused row having been created here with that tag.
            holder = new Holder();
            rowView = inflater.inflate(R.layout.list_item_share_app, null);
            holder.mNameTextView = (TextView) rowView.findViewById(R.id.name_textView);
            holder.mIconImageView = (ImageView) rowView.findViewById(R.id.icon_imageView);
            rowView.setTag(holder);
        } else {
            holder = (Holder) rowView.getTag();
        }

        ShareApp shareApp = getItem(position);

        holder.mNameTextView.setText(shareApp.name);
        // The icon is loaded through Picasso on every bind, including for reused rows, so the
        // previous item's icon is replaced.
        Picasso.with(mContext).load(shareApp.iconDrawable).fit().centerInside().into(holder.mIconImageView);

        return rowView;
    }

    public class Holder {
        TextView mNameTextView;
        ImageView mIconImageView;
    }
}
