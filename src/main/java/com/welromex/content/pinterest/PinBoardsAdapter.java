/*
 * Binds a list of boards to rows built by PinBoardHolders. Each row shows the board name, a
 * relative time taken from modified, and up to eight pin images. The list is held by reference, so
 * the caller must notify the adapter after changing it. Every slot is either loaded through
 * Picasso or reset to the default drawable, so a recycled row keeps no earlier board's images.
 */
package com.welromex.content.pinterest;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.welromex.damode.R;

import java.util.List;

public class PinBoardsAdapter extends RecyclerView.Adapter<PinBoardHolders> {

    private List<PinBoards.PinBoard> mPinBoards;
    private Context mContext;


    public PinBoardsAdapter(Context context, List<PinBoards.PinBoard> pinBoards) {
        this.mPinBoards = pinBoards;
        this.mContext = context;
    }

    @Override
    public PinBoardHolders onCreateViewHolder(ViewGroup viewGroup, int i) {
        // A null parent means the inflater ignores the root's layout_* attributes.
        View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_board, null);
        // Passes the adapter's context, not the parent's, so the holder's click can reach the
        // activity.
        PinBoardHolders rcv = new PinBoardHolders(layoutView, mContext);
        return rcv;
    }

    @Override
    public void onBindViewHolder(PinBoardHolders holder, int position) {
        PinBoards.PinBoard pinBoard = mPinBoards.get(position);

        holder.name_textView.setText(pinBoard.name);
        holder.time_textView.setReferenceTime(pinBoard.modified.getTime());

        // Slot k (0 to 7) shows pin k when the list holds more than k pins and that pin's image is
        // non-empty. With three pins, pic_11, pic_12 and pic_21 load and the other five show the
        // default. getImage must not return null here.
        List<PinFeed> pinFeeds = pinBoard.getPinFeeds();
        if (pinFeeds.size() > 0 && !pinFeeds.get(0).getImage().isEmpty())
            loadPicture(pinFeeds.get(0).getImage(), holder.pic_11);
        else
            showDefault(holder.pic_11);

        if (pinFeeds.size() > 1 && !pinFeeds.get(1).getImage().isEmpty())
            loadPicture(pinFeeds.get(1).getImage(), holder.pic_12);
        else
            showDefault(holder.pic_12);

        if (pinFeeds.size() > 2 && !pinFeeds.get(2).getImage().isEmpty())
            loadPicture(pinFeeds.get(2).getImage(), holder.pic_21);
        else
            showDefault(holder.pic_21);

        if (pinFeeds.size() > 3 && !pinFeeds.get(3).getImage().isEmpty())
            loadPicture(pinFeeds.get(3).getImage(), holder.pic_22);
        else
            showDefault(holder.pic_22);

        if (pinFeeds.size() > 4 && !pinFeeds.get(4).getImage().isEmpty())
            loadPicture(pinFeeds.get(4).getImage(), holder.pic_31);
        else
            showDefault(holder.pic_31);

        if (pinFeeds.size() > 5 && !pinFeeds.get(5).getImage().isEmpty())
            loadPicture(pinFeeds.get(5).getImage(), holder.pic_32);
        else
            showDefault(holder.pic_32);

        if (pinFeeds.size() > 6 && !pinFeeds.get(6).getImage().isEmpty())
            loadPicture(pinFeeds.get(6).getImage(), holder.pic_41);
        else
            showDefault(holder.pic_41);

        if (pinFeeds.size() > 7 && !pinFeeds.get(7).getImage().isEmpty())
            loadPicture(pinFeeds.get(7).getImage(), holder.pic_42);
        else
            showDefault(holder.pic_42);
    }

    /**
     * A pending load into the slot is cancelled first, so it cannot overwrite the default.
     */
    private void showDefault(ImageView imageView) {
        Picasso.with(mContext).cancelRequest(imageView);
        imageView.setImageResource(R.drawable.bg_default_images);
    }

    /**
     * fit waits until the view is measured, then scales to its size; centerCrop fills the slot.
     * Picasso cancels any earlier request for the same view.
     */
    private void loadPicture(String url, ImageView imageView) {
        Picasso.with(mContext)
                .load(url)
                .fit()
                .centerCrop()
                .into(imageView);
    }

    @Override
    public int getItemCount() {
        return mPinBoards.size();
    }
}
