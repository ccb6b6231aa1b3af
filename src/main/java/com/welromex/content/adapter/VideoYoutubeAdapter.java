/*
 * Binds a list of VideoYoutube entries to RecyclerView rows that show a caption, a publish time
 * and a thumbnail. Row views come from VideoListViewHolders, which are built with the adapter's
 * context. Thumbnails load through Picasso and fall back to the launcher icon when there is no
 * usable URL.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.welromex.content.object.VideoListViewHolders;
import com.welromex.content.object.VideoYoutube;
import com.welromex.damode.R;

import java.util.List;

public class VideoYoutubeAdapter extends RecyclerView.Adapter<VideoListViewHolders> {

    private List<VideoYoutube> mVideoYoutubeList;
    private Context mContext;

    public VideoYoutubeAdapter(Context context, List<VideoYoutube> videoYoutubes) {
        mVideoYoutubeList = videoYoutubes;
        mContext = context;
    }

    @Override
    public VideoListViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_youtube_item_list, null);
        VideoListViewHolders rcv = new VideoListViewHolders(layoutView, mContext);
        return rcv;
    }

    @Override
    public void onBindViewHolder(VideoListViewHolders holder, int position) {
        VideoYoutube videoYoutube = mVideoYoutubeList.get(position);
        holder.mCaptionTextView.setText(videoYoutube.getCaption());
        // The time view gets the publish date as epoch milliseconds from Date.getTime().
        holder.mTimeTextView.setReferenceTime(videoYoutube.getPublishedDate().getTime());

        // Only the first thumbnail URL is used. An empty list and an empty first URL both load the
        // launcher icon, so a recycled row never keeps the image of the video it showed before.
        if (!videoYoutube.getThumbnail().isEmpty()) {
            String urlThumbnail = videoYoutube.getThumbnail().get(0);
            if (!urlThumbnail.isEmpty()) {
                // fit() waits until the view has its size and scales the image to it. centerInside
                // keeps the whole image visible.
                Picasso.with(mContext).load(urlThumbnail).fit().centerInside().into(holder.mThumbnailImageView);
            } else {
                Picasso.with(mContext).load(R.mipmap.ic_launcher).fit().centerInside().into(holder.mThumbnailImageView);
            }
        } else {
            Picasso.with(mContext).load(R.mipmap.ic_launcher).fit().centerInside().into(holder.mThumbnailImageView);
        }
    }

    @Override
    public int getItemCount() {
        return this.mVideoYoutubeList.size();
    }
}
