/*
 * Binds a list of image models to a RecyclerView, one inflated row per model, showing the image
 * from the model's URL and an optional caption. The constructor keeps the list it is given rather
 * than copying it, so the item count and every bind read that same list. Changes made to the list
 * elsewhere appear only after the RecyclerView is told to refresh. Each row's views are looked up
 * once in its holder and reused on every rebind.
 */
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

public class RotaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Filled with 0 to n-1, where n is the list size at construction; its length stays fixed even
     * if the list later grows or shrinks.
     */
    public final int[] mPosition;

    private ArrayList<ImageModel> mImageModels = new ArrayList<>();

    public static class MyItemHolder extends RecyclerView.ViewHolder{
        public ImageView mImg;
        public TextView mCaptionTextView;
        public MyItemHolder(View itemView) {
            super(itemView);
            mImg = itemView.findViewById(R.id.c_imageView);
            mCaptionTextView = itemView.findViewById(R.id.caption_textView);
        }
    }
    public RotaryAdapter(Context context, ArrayList<ImageModel> imageModels) {
        this.context = context;
        mImageModels = imageModels;
        // Sized from the list passed in, so that list must not be null at this point.
        mPosition = new int[mImageModels.size()];

        for(int i=0;mPosition.length>i;i++)
        {
            mPosition[i] = i;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView attaches the row itself; the parent is
        // still passed so the layout's params are applied.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_rotary_view, parent, false);
        RecyclerView.ViewHolder viewHolder = new MyItemHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The caption is shown when the item has one and hidden otherwise, so a recycled holder
        // does not keep a caption view from an earlier item.
        ImageModel imageModel = mImageModels.get(position);
        // fit() waits until the image view has been measured and scales the picture to that size,
        // and centerInside keeps the whole picture visible.
        Picasso.with(context).load(imageModel.getUrl()).fit().centerInside().into(((MyItemHolder) holder).mImg);
        if (imageModel.getCaption() != null && !imageModel.getCaption().isEmpty()) {
            ((MyItemHolder) holder).mCaptionTextView.setVisibility(View.VISIBLE);
            ((MyItemHolder) holder).mCaptionTextView.setText(imageModel.getCaption());
        } else {
            ((MyItemHolder) holder).mCaptionTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mImageModels.size();
    }

}
