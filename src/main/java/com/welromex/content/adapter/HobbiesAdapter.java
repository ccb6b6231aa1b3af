/*
 * Shows hobbies in a RecyclerView, each card with a Picasso-loaded picture, a name and a select
 * button. The isSelect flag, set at construction or through setSelect, decides whether the button
 * appears; when it does, the button's selected state mirrors the hobby's. setSelect only stores
 * the flag, so cards on screen change only when they are bound again.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welromex.content.object.Hobby;
import com.welromex.damode.R;

import java.util.ArrayList;
import java.util.List;

public class HobbiesAdapter extends RecyclerView.Adapter<HobbiesAdapter.MyItemHolder> {
    private Context context;
    private List<Hobby> hobbies = new ArrayList<>();
    private boolean isSelect;
    public HobbiesAdapter(Context context, List<Hobby> data, boolean isSelect) {
        this.context = context;
        hobbies = data;
        this.isSelect = isSelect;
    }

    public void setSelect(boolean select) {
        this.isSelect = select;
    }

    @Override
    public MyItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_hobby, parent, false);
        MyItemHolder viewHolder = new MyItemHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyItemHolder holder, int position) {
        Hobby hobby = hobbies.get(position);
        // fit().centerInside() scales the picture to the ImageView bounds without cropping.
        Picasso.with(context).load(hobby.getPicture()).fit().centerInside().into(holder.mImg);
        holder.mNameTextView.setText(hobby.getName());

        // In selection mode the button mirrors hobby.isSelected(); otherwise GONE removes it from
        // the card's layout.
        if (isSelect) {
            holder.mSelectButton.setVisibility(View.VISIBLE);
            holder.mSelectButton.setSelected(hobby.isSelected());
        }
        else {
            holder.mSelectButton.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return hobbies.size();
    }

    /**
     * Looks up the card's picture, name and button views once per inflated card.
     */
    public static class MyItemHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView mNameTextView;
        Button mSelectButton;

        public MyItemHolder(View itemView) {
            super(itemView);
            mImg = (ImageView) itemView.findViewById(R.id.icon_imageView);
            mNameTextView = (TextView) itemView.findViewById(R.id.name_textView);
            mSelectButton = (Button) itemView.findViewById(R.id.select_button);
        }
    }
}
