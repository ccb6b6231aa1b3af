package com.welromex.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.welromex.content.object.ListNotification;
import com.welromex.damode.R;

import java.util.List;

/**
 * History of the push notifications sent for the application: the title (when there is one), the
 * message and how long ago it was sent. The list is the activity's own list; new pages are
 * appended and a freshly sent message is put at the top.
 */
public class NotificationHistoryAdapter extends BaseAdapter {

    private List<ListNotification.Notification> mNotifications;
    private LayoutInflater mInflater;

    public NotificationHistoryAdapter(Context context, List<ListNotification.Notification> notifications) {
        mNotifications = notifications;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mNotifications == null ? 0 : mNotifications.size();
    }

    @Override
    public ListNotification.Notification getItem(int position) {
        return mNotifications.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_notification_history, parent, false);
            holder = new ViewHolder();
            holder.mTitleTextView = (TextView) convertView.findViewById(R.id.title_textView);
            holder.mMessageTextView = (TextView) convertView.findViewById(R.id.message_textView);
            holder.mCreatedTextView = (RelativeTimeTextView) convertView.findViewById(R.id.created_textView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ListNotification.Notification notification = getItem(position);
        if (notification.title != null && !notification.title.isEmpty()) {
            holder.mTitleTextView.setText(notification.title);
            holder.mTitleTextView.setVisibility(View.VISIBLE);
        } else {
            holder.mTitleTextView.setVisibility(View.GONE);
        }
        holder.mMessageTextView.setText(notification.message == null ? "" : notification.message);
        if (notification.created != null) {
            holder.mCreatedTextView.setReferenceTime(notification.created.getTime());
            holder.mCreatedTextView.setVisibility(View.VISIBLE);
        } else {
            holder.mCreatedTextView.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView mTitleTextView;
        TextView mMessageTextView;
        RelativeTimeTextView mCreatedTextView;
    }
}
