/*
 * Shows a list of image URLs as rounded thumbnails in a RecyclerView, loading each with Picasso.
 * On tap it hands the whole URL list and the tapped index to the hosting screen. The host is
 * chosen by the stored Context's type: a CRMActivity opens its attachment slider, a
 * TraceVerifiedActivity shows a certificate, and any other Context ignores the tap.
 */
package com.welromex.content.ui.reservation;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.makeramen.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.welromex.content.ui.bigdatatrace.TraceVerifiedActivity;
import com.welromex.damode.R;

import java.util.List;

public class MessagePicturesAdapter extends RecyclerView.Adapter<MessagePicturesAdapter.MessagePicturesHolders>{

    private List<String> mUrlPhotos;
    private Context mContext;

    public MessagePicturesAdapter(Context context, List<String> urlPhotos){
        this.mUrlPhotos = urlPhotos;
        this.mContext = context;
    }

    @Override
    public MessagePicturesHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_message_pictures, null);
        MessagePicturesHolders rcv = new MessagePicturesHolders(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(MessagePicturesHolders holder, int position) {
        // An empty URL falls back to the launcher icon instead of a network load; the placeholder
        // colour shows only while a real URL is loading.
        String url = mUrlPhotos.get(position);
        if(!url.isEmpty()){
            Picasso.with(mContext)
                    .load(url)
                    .placeholder(R.color.line_spec)
                    .fit()
                    .centerInside()
                    .into(holder.imageView);
        }else{
            Picasso.with(mContext)
                    .load(R.mipmap.ic_launcher)
                    .fit()
                    .centerInside()
                    .into(holder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the list passed to the constructor, which the adapter keeps by
        // reference, not as a copy.
        return mUrlPhotos.size();
    }

    class MessagePicturesHolders extends RecyclerView.ViewHolder implements View.OnClickListener{

        public RoundedImageView imageView;

        public MessagePicturesHolders(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);

            imageView = (RoundedImageView) itemView.findViewById(R.id.imageView);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the item's current index within the list handed to the
            // slider or certificate view, e.g. tapping the third thumbnail passes index 2.
            int position = getAdapterPosition();
            if(mContext instanceof CRMActivity){
                ((CRMActivity)mContext).showAttachInSlider(mUrlPhotos, position);
            }
            else if(mContext instanceof TraceVerifiedActivity){
                ((TraceVerifiedActivity)mContext).showCertificate(mUrlPhotos, position);
            }
        }
    }
}
