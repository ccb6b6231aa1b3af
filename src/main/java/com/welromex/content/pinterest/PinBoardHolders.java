/*
 * Holds the views of one board row: a name, a relative-time text and eight image slots that
 * PinBoardsAdapter fills. The whole row is clickable. A click passes the holder's adapter position
 * to PinterestBoardsActivity.viewBoard, which works only when the context given at construction is
 * that activity.
 */
package com.welromex.content.pinterest;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.welromex.content.ui.PinterestBoardsActivity;
import com.welromex.damode.R;

public class PinBoardHolders extends RecyclerView.ViewHolder implements View.OnClickListener {

    TextView name_textView;
    ImageView pic_11;
    ImageView pic_12;
    ImageView pic_21;
    ImageView pic_22;
    ImageView pic_31;
    ImageView pic_32;
    ImageView pic_41;
    ImageView pic_42;

    RelativeTimeTextView time_textView;

    private Context mContext;


    /**
     * The context is kept only for the click handler. PinBoardsAdapter passes its own context here
     * rather than the parent view's.
     */
    public PinBoardHolders(View itemView, Context context) {
        super(itemView);
        itemView.setOnClickListener(this);
        mContext = context;

        name_textView = itemView.findViewById(R.id.name_textView);
        time_textView = itemView.findViewById(R.id.time_textView);

        pic_11 = itemView.findViewById(R.id.image_11);
        pic_12 = itemView.findViewById(R.id.image_12);
        pic_21 = itemView.findViewById(R.id.image_21);
        pic_22 = itemView.findViewById(R.id.image_22);
        pic_31 = itemView.findViewById(R.id.image_31);
        pic_32 = itemView.findViewById(R.id.image_32);
        pic_41 = itemView.findViewById(R.id.image_41);
        pic_42 = itemView.findViewById(R.id.image_42);
    }

    @Override
    public void onClick(View view) {
        // With any other context the click does nothing.
        if (mContext instanceof PinterestBoardsActivity)
            ((PinterestBoardsActivity) mContext).viewBoard(getPosition());
    }
}
