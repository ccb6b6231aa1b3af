package com.welromex.content.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.object.GraphicalStuff;
import com.welromex.content.object.Skin;
import com.welromex.damode.R;

import java.util.List;

/**
 * Tiles of the work place grid (loyalty, cashier, items, cart): the menu item's icon and name,
 * coloured with the skin when there is one. Taps are handled by the screen through an item touch
 * listener.
 */
public class WorkPlaceAdapter extends RecyclerView.Adapter<WorkPlaceAdapter.WorkPlaceHolder> {

    private Context mContext;
    private List<GraphicalStuff> mGraphicalStuffs;

    public WorkPlaceAdapter(Context context, List<GraphicalStuff> graphicalStuffs) {
        mContext = context;
        mGraphicalStuffs = graphicalStuffs;
    }

    @Override
    public WorkPlaceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_work_place, parent, false);
        return new WorkPlaceHolder(view);
    }

    @Override
    public void onBindViewHolder(WorkPlaceHolder holder, int position) {
        GraphicalStuff graphicalStuff = mGraphicalStuffs.get(position);
        holder.mNameTextView.setText(graphicalStuff.getName());

        Skin skin = NailSpaApplication.getInstance().getSkin();
        if (skin != null) {
            holder.mIconImageView.setColorFilter(skin.getIconsFilterColor());
            holder.mNameTextView.setTextColor(skin.getMenuFontColor());
        }

        // A local drawable takes precedence over the remote picture, as in the side menu.
        Picasso.with(mContext).cancelRequest(holder.mIconImageView);
        if (graphicalStuff.getIcon() != null) {
            holder.mIconImageView.setImageDrawable(graphicalStuff.getIcon());
        } else if (!graphicalStuff.getPicture().isEmpty()) {
            Picasso.with(mContext).load(graphicalStuff.getPicture()).fit().centerInside().into(holder.mIconImageView);
        } else {
            holder.mIconImageView.setImageResource(R.mipmap.ic_launcher);
        }
    }

    @Override
    public int getItemCount() {
        return mGraphicalStuffs == null ? 0 : mGraphicalStuffs.size();
    }

    static class WorkPlaceHolder extends RecyclerView.ViewHolder {
        ImageView mIconImageView;
        TextView mNameTextView;

        WorkPlaceHolder(View itemView) {
            super(itemView);
            mIconImageView = (ImageView) itemView.findViewById(R.id.icon_imageView);
            mNameTextView = (TextView) itemView.findViewById(R.id.name_textView);
        }
    }
}
