/*
 * Holds one pin row's views: title, description and background image. A click passes the holder's
 * position to PinterestActivity.viewDetailFeed, which works only when the context given at
 * construction is that activity.
 */
package com.welromex.content.pinterest;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welromex.content.ui.PinterestActivity;
import com.welromex.damode.R;

public class PinFeedHolders extends RecyclerView.ViewHolder implements View.OnClickListener {

    TextView name_textView;
    ImageView background_imageView;
    TextView description_textView;

    private Context mContext;


    public PinFeedHolders(View itemView, Context context) {
        super(itemView);
        itemView.setOnClickListener(this);
        mContext = context;

        name_textView = itemView.findViewById(R.id.name_textView);
        description_textView = itemView.findViewById(R.id.description_textView);
        background_imageView = itemView.findViewById(R.id.background_imageView);
    }

    @Override
    public void onClick(View view) {
        // With any other context the click does nothing.
        if (mContext instanceof PinterestActivity)
            ((PinterestActivity) mContext).viewDetailFeed(getPosition());
    }
}
