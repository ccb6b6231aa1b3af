/*
 * Binds scan history entries into rows with a name, a relative time and an icon. getView reuses a
 * tagged Holder and hands the creation time to RelativeTimeTextView in milliseconds. It loads the
 * picture through Picasso, falling back to the launcher icon.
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
import com.squareup.picasso.Picasso;
import com.welromex.content.object.ScanHistory;
import com.welromex.damode.R;

import java.util.List;

public class ScanHistoryAdapter extends BaseAdapter {

    private List<ScanHistory> mScanHistories;
    private Context mContext;


    private LayoutInflater inflater = null;

    public ScanHistoryAdapter(Context context, List<ScanHistory> scanHistories) {
        super();
        mScanHistories = scanHistories;
        mContext = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return mScanHistories.size();
    }

    @Override
    public ScanHistory getItem(int position) {
        return mScanHistories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row slots rather than entries.
        return position;
    }

    public class Holder {
        TextView mNameTextView;
        RelativeTimeTextView mTimeTextView;
        ImageView mIconImageView;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // The item is read before the view is prepared. Its created date must be non-null, since
        // getTime() is called on it on every bind.
        ScanHistory scanHistory = getItem(position);
        View view = convertView;
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            view = inflater.inflate(R.layout.list_item_scan_history, null);
            holder.mNameTextView = (TextView) view.findViewById(R.id.name_textView);
            holder.mTimeTextView = (RelativeTimeTextView) view.findViewById(R.id.time_textView);
            holder.mIconImageView = (ImageView) view.findViewById(R.id.icon_imageView);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        holder.mNameTextView.setText(scanHistory.name);
        holder.mTimeTextView.setReferenceTime(scanHistory.created.getTime());

        // A null or empty picture gets the launcher icon. Both branches go through Picasso, so a
        // load still pending for a recycled view is replaced rather than finishing later over the
        // new row's icon.
        if (scanHistory.picture != null && !scanHistory.picture.isEmpty()) {
            Picasso.with(mContext).load(scanHistory.picture).fit().centerInside().into(holder.mIconImageView);
        } else {
            Picasso.with(mContext).load(R.mipmap.ic_launcher).into(holder.mIconImageView);
        }


        return view;
    }
}
