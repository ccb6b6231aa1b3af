/*
 * Holds the views of one message row, split into a sent half and a received half that
 * MessagesAdapter toggles and fills. The views are looked up once in the constructor, so binding
 * only sets their content. A tap on the whole row goes to a PinterestActivity host as a feed
 * detail request for the row's position; other hosts ignore it.
 */
package com.welromex.content.ui.reservation;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.welromex.content.ui.PinterestActivity;
import com.welromex.damode.R;

public class MessagesHolders extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Checked only on tap, to find the host activity; MessagesAdapter passes its own Context here.
     */
    private Context mContext;

    View send_view;
    RelativeTimeTextView date_message_textView;
    TextView text_message_textView;
    RecyclerView send_images_recyclerView;

    View receive_view;
    RelativeTimeTextView date_receive_message_textView;
    TextView text_receive_message_textView;
    RecyclerView receive_images_recyclerView;

    public MessagesHolders(View itemView, Context context) {
        super(itemView);

        // Registering here means each recycled holder keeps one listener rather than getting a new
        // one on every bind.
        itemView.setOnClickListener(this);

        mContext = context;

        send_view = itemView.findViewById(R.id.send_view);
        date_message_textView = (RelativeTimeTextView) itemView.findViewById(R.id.date_message_textView);
        send_images_recyclerView = (RecyclerView) itemView.findViewById(R.id.send_images_recyclerView);
        text_message_textView = (TextView) itemView.findViewById(R.id.text_message_textView);

        receive_view = itemView.findViewById(R.id.receive_view);
        date_receive_message_textView = (RelativeTimeTextView) itemView.findViewById(R.id.date_receive_message_textView);
        receive_images_recyclerView = (RecyclerView) itemView.findViewById(R.id.receive_images_recyclerView);
        text_receive_message_textView = (TextView) itemView.findViewById(R.id.text_receive_message_textView);
    }

    @Override
    public void onClick(View view) {
        if(mContext instanceof PinterestActivity){
            ((PinterestActivity)mContext).viewDetailFeed(getPosition());
        }
    }
}
