/*
 * Renders a conversation in a RecyclerView where each row holds both a sent and a received layout,
 * and only one is made visible per message, depending on Message.isSend. Message text is parsed as
 * HTML, and the timestamp is shown relative to a reference time. When a message has attachments, a
 * horizontal nested RecyclerView gets a fresh layout manager and a MessagePicturesAdapter built
 * from the attachments' picture URLs. The hosting Context is passed on so that thumbnail taps
 * reach it.
 */
package com.welromex.content.ui.reservation;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welromex.content.object.Message;
import com.welromex.content.object.Reservation;
import com.welromex.content.shared.CustomLinearLayoutManager;
import com.welromex.damode.R;

import java.util.ArrayList;
import java.util.List;

public class MessagesAdapter extends RecyclerView.Adapter<MessagesHolders>{

    private List<Message> mMessagesList;
    private Context mContext;

    public MessagesAdapter(Context context, List<Message> mMessagesList){
        this.mMessagesList = mMessagesList;
        this.mContext = context;
    }

    @Override
    public MessagesHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_messages, null);
        MessagesHolders rcv = new MessagesHolders(layoutView, this.mContext);
        return rcv;
    }

    @Override
    public void onBindViewHolder(MessagesHolders holder, int position) {
        Message message = mMessagesList.get(position);
        // Both visibilities are set on every bind because holders are recycled; a row last used
        // for a received message would otherwise still show its received half.
        if(message.isSend()){
            holder.send_view.setVisibility(View.VISIBLE);
            holder.receive_view.setVisibility(View.GONE);

            // getCreatedDate must be non-null; its millisecond value becomes the reference time
            // the label counts from.
            holder.date_message_textView.setReferenceTime(message.getCreatedDate().getTime());
            holder.text_message_textView.setText(Html.fromHtml(message.getMessage()));
            // A null or empty attachment list hides the image strip, which also clears a strip
            // left visible by a recycled row.
            if(message.attachments != null && !message.attachments.isEmpty()){
                holder.send_images_recyclerView.setVisibility(View.VISIBLE);
                // A new layout manager and adapter are built on every bind, so the strip holds
                // only this message's pictures, e.g. two attachments give a two-item adapter.
                RecyclerView.LayoutManager layoutManager = new CustomLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                holder.send_images_recyclerView.setLayoutManager(layoutManager);
                List<String> urls = new ArrayList<>();
                for(Reservation.Attachment attachment : message.attachments){
                    urls.add(attachment.getPicture());
                }
                MessagePicturesAdapter adapter = new MessagePicturesAdapter(mContext, urls);
                holder.send_images_recyclerView.setAdapter(adapter);
            }
            else{
                holder.send_images_recyclerView.setVisibility(View.GONE);
            }
        }
        else{
            // Received messages mirror the sent branch, using the receive_ views instead.
            holder.receive_view.setVisibility(View.VISIBLE);
            holder.send_view.setVisibility(View.GONE);

            holder.date_receive_message_textView.setReferenceTime(message.getCreatedDate().getTime());
            holder.text_receive_message_textView.setText(Html.fromHtml(message.getMessage()));
            if(message.attachments != null && !message.attachments.isEmpty()){
                holder.receive_images_recyclerView.setVisibility(View.VISIBLE);
                RecyclerView.LayoutManager layoutManager = new CustomLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                holder.receive_images_recyclerView.setLayoutManager(layoutManager);
                List<String> urls = new ArrayList<>();
                for(Reservation.Attachment attachment : message.attachments){
                    urls.add(attachment.getPicture());
                }
                MessagePicturesAdapter adapter = new MessagePicturesAdapter(mContext, urls);
                holder.receive_images_recyclerView.setAdapter(adapter);
            }
            else{
                holder.receive_images_recyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.mMessagesList.size();
    }
}
