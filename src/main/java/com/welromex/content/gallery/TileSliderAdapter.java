/*
 * Shows image models as tiles in a RecyclerView and opens a detail view when a tile is tapped. The
 * first bind of a model loads its bitmap through the holder's Picasso target. That target shows
 * the bitmap and stores it on the model, so later binds of the same model reuse it instead of
 * loading again. The hosting context must implement GalleryShowFragment.OnOpenDetails, because
 * each tap casts the context to that type.
 */
package com.welromex.content.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.welromex.content.ui.fragment.GalleryShowFragment;
import com.welromex.damode.R;

import java.util.ArrayList;

public class TileSliderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    private ArrayList<ImageModel> mImageModels = new ArrayList<>();

    public static class MyItemHolder extends RecyclerView.ViewHolder{
        public ImageView mImageView;
        public ImageModel mImageModel;

        /**
         * Kept as a field because Picasso holds only a weak reference to a Target, and a local one
         * could be collected before the load finishes. With one target per holder, a new load on a
         * recycled holder replaces that holder's earlier request.
         */
        private Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                mImageView.setImageBitmap(bitmap);
                // Storing the bitmap on the model lets onBindViewHolder show it directly the next
                // time this model is bound.
                if (mImageModel != null) {
                    mImageModel.setPicture(bitmap);
                }
            }
            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }
            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };

        public MyItemHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.item_img);
        }

        public void loadImage(ImageModel imageModel, Context context) {
            mImageModel = imageModel;
            if (imageModel.getUrl() != null && !imageModel.getUrl().isEmpty()){
                // A width of 0 with a fixed height scales the image to the tile height while
                // keeping its aspect ratio.
                Picasso.with(context).load(imageModel.getUrl()).resize(0,
                        context.getResources().getDimensionPixelOffset(R.dimen.width_item_tile_image_view))
                        .into(target);
            } else {
                // A null or empty URL falls back to the launcher icon, which the target then also
                // stores on the model.
                Picasso.with(context).load(R.mipmap.ic_launcher).into(target);
            }
        }
    }
    public TileSliderAdapter(Context context, ArrayList<ImageModel> imageModels) {
        mContext = context;
        mImageModels = imageModels;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_tile_slider_photo, parent, false);
        RecyclerView.ViewHolder viewHolder = new MyItemHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ImageModel imageModel = mImageModels.get(position);
        if (imageModel.getPicture() == null) {
            ((MyItemHolder) holder).loadImage(imageModel, mContext);
        } else {
            // The holder may still have a load pending for an earlier model; cancelling it stops
            // that bitmap from replacing this one when it arrives.
            Picasso.with(mContext).cancelRequest(((MyItemHolder) holder).target);
            ((MyItemHolder) holder).mImageView.setImageBitmap(imageModel.getPicture());
        }

        ((MyItemHolder) holder).mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GalleryShowFragment.OnOpenDetails) mContext).onOpenDetails(mImageModels, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mImageModels.size();
    }

}
