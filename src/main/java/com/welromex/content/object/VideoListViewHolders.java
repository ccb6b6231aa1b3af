/*
 * Caches one video row's thumbnail, caption and relative-time views for a RecyclerView, so the
 * adapter can fill them without repeated lookups. A tap anywhere on the row becomes a playVideo
 * call on the hosting ListVideosActivity with the row's position.
 */
package com.welromex.content.object;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.welromex.content.ui.ListVideosActivity;
import com.welromex.damode.R;

public class VideoListViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
    public ImageView mThumbnailImageView;
    public TextView mCaptionTextView;
    public RelativeTimeTextView mTimeTextView;

    private Context mContext;

    public VideoListViewHolders(View itemView, Context context) {
        super(itemView);
        // The holder itself listens for taps on the whole row. context must be a
        // ListVideosActivity, because onClick casts it; any other Context throws
        // ClassCastException on the first tap.
        itemView.setOnClickListener(this);
        mContext = context;

        mThumbnailImageView = (ImageView) itemView.findViewById(R.id.thumbnail_imageView);
        mCaptionTextView = (TextView) itemView.findViewById(R.id.caption_textView);
        mTimeTextView = (RelativeTimeTextView) itemView.findViewById(R.id.time_textView);
    }

    /**
     * The position is read at tap time rather than cached, and the activity must index the same
     * list that the adapter shows.
     */
    @Override
    public void onClick(View v) {
        ((ListVideosActivity) mContext).playVideo(getPosition());
    }
}
