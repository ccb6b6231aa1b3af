package com.welromex.content.gallery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welromex.damode.R;

import java.util.ArrayList;

/**
 * Thumbnails of a gallery's pictures for a grid: the picture cropped to its cell, with the
 * caption below it when the picture has one. Taps are handled by the screen through an item touch
 * listener.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryHolder> {

    private Context mContext;
    private ArrayList<ImageModel> mImageModels;

    public GalleryAdapter(Context context, ArrayList<ImageModel> imageModels) {
        mContext = context;
        mImageModels = imageModels;
    }

    @Override
    public GalleryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, parent, false);
        return new GalleryHolder(view);
    }

    @Override
    public void onBindViewHolder(GalleryHolder holder, int position) {
        ImageModel imageModel = mImageModels.get(position);
        String url = imageModel.getUrl();
        if (url != null && !url.isEmpty()) {
            Picasso.with(mContext).load(url).fit().centerCrop().error(R.mipmap.ic_launcher).into(holder.mImageView);
        } else {
            Picasso.with(mContext).cancelRequest(holder.mImageView);
            holder.mImageView.setImageResource(R.mipmap.ic_launcher);
        }
        String caption = imageModel.getCaption();
        if (caption != null && !caption.isEmpty()) {
            holder.mCaptionTextView.setText(caption);
            holder.mCaptionTextView.setVisibility(View.VISIBLE);
        } else {
            holder.mCaptionTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mImageModels == null ? 0 : mImageModels.size();
    }

    static class GalleryHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;
        TextView mCaptionTextView;

        GalleryHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.imageView);
            mCaptionTextView = (TextView) itemView.findViewById(R.id.caption_textView);
        }
    }
}
