package com.welromex.content.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.welromex.content.object.Reservation;
import com.welromex.damode.R;

import java.util.List;
import java.util.Locale;

/**
 * Rows of the business CRM list: the customer's name and email, the last message of the ticket
 * and how long ago it was updated. The list is the activity's own list, refilled in place.
 */
public class CRMBusinessAdapter extends BaseAdapter {

    private List<Reservation> mReservations;
    private LayoutInflater mInflater;

    public CRMBusinessAdapter(Context context, List<Reservation> reservations) {
        mReservations = reservations;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mReservations == null ? 0 : mReservations.size();
    }

    @Override
    public Reservation getItem(int position) {
        return mReservations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_crm_business, parent, false);
            holder = new ViewHolder();
            holder.mNameTextView = (TextView) convertView.findViewById(R.id.name_textView);
            holder.mEmailTextView = (TextView) convertView.findViewById(R.id.email_textView);
            holder.mLastMessageTextView = (TextView) convertView.findViewById(R.id.last_message_textView);
            holder.mLastUpdateTextView = (RelativeTimeTextView) convertView.findViewById(R.id.last_update_textView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Reservation reservation = getItem(position);
        holder.mNameTextView.setText(reservation.mName == null ? "" : reservation.mName);
        if (reservation.mEmail != null && !reservation.mEmail.isEmpty()) {
            holder.mEmailTextView.setText(String.format(Locale.US, "(%s)", reservation.mEmail));
            holder.mEmailTextView.setVisibility(View.VISIBLE);
        } else {
            holder.mEmailTextView.setVisibility(View.GONE);
        }

        // Messages are written as HTML, as in the conversation screen.
        String lastMessage = reservation.mLastMessage != null ? reservation.mLastMessage : reservation.getMessage();
        holder.mLastMessageTextView.setText(lastMessage == null ? "" : Html.fromHtml(lastMessage).toString().trim());

        if (reservation.mLastUpdate != null) {
            holder.mLastUpdateTextView.setReferenceTime(reservation.mLastUpdate.getTime());
            holder.mLastUpdateTextView.setVisibility(View.VISIBLE);
        } else {
            holder.mLastUpdateTextView.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView mNameTextView;
        TextView mEmailTextView;
        TextView mLastMessageTextView;
        RelativeTimeTextView mLastUpdateTextView;
    }
}
