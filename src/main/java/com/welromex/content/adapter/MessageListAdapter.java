package com.welromex.content.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.welromex.content.object.Message;
import com.welromex.damode.R;

import java.util.List;

/**
 * Messages of one reservation for a ListView. Each row holds a sent and a received bubble; the
 * row shows the sent one for messages written by this user (isSend) and the received one
 * otherwise, with the message text (HTML) and how long ago it was written.
 */
public class MessageListAdapter extends BaseAdapter {

    private List<Message> mMessages;
    private LayoutInflater mInflater;

    public MessageListAdapter(Context context, List<Message> messages) {
        mMessages = messages;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mMessages == null ? 0 : mMessages.size();
    }

    @Override
    public Message getItem(int position) {
        return mMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_message_list, parent, false);
            holder = new ViewHolder();
            holder.mSendView = convertView.findViewById(R.id.send_view);
            holder.mReceiveView = convertView.findViewById(R.id.receive_view);
            holder.mSendTextView = (TextView) convertView.findViewById(R.id.text_message_textView);
            holder.mSendDateTextView = (RelativeTimeTextView) convertView.findViewById(R.id.date_message_textView);
            holder.mReceiveTextView = (TextView) convertView.findViewById(R.id.text_receive_message_textView);
            holder.mReceiveDateTextView = (RelativeTimeTextView) convertView.findViewById(R.id.date_receive_message_textView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Message message = getItem(position);
        CharSequence text = message.getMessage() == null ? "" : Html.fromHtml(message.getMessage());
        long time = message.getCreatedDate().getTime();
        // Both branches set both visibilities, because a recycled row keeps the previous state.
        if (message.isSend()) {
            holder.mSendView.setVisibility(View.VISIBLE);
            holder.mReceiveView.setVisibility(View.GONE);
            holder.mSendTextView.setText(text);
            holder.mSendDateTextView.setReferenceTime(time);
        } else {
            holder.mReceiveView.setVisibility(View.VISIBLE);
            holder.mSendView.setVisibility(View.GONE);
            holder.mReceiveTextView.setText(text);
            holder.mReceiveDateTextView.setReferenceTime(time);
        }
        return convertView;
    }

    private static class ViewHolder {
        View mSendView;
        View mReceiveView;
        TextView mSendTextView;
        RelativeTimeTextView mSendDateTextView;
        TextView mReceiveTextView;
        RelativeTimeTextView mReceiveDateTextView;
    }
}
