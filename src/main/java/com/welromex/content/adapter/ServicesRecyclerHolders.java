/*
 * Holds the four views of one service row and turns a tap on the whole row into a call to the
 * fragment's showServiceDetail with the row's current adapter position.
 */
package com.welromex.content.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welromex.content.ui.fragment.ServicesSearchPagingFragment;
import com.welromex.damode.R;

public class ServicesRecyclerHolders extends RecyclerView.ViewHolder implements View.OnClickListener {

    public ImageView icon_imageView;
    public TextView name_textView;
    public TextView total_money_textView;
    public TextView time_textView;

    private ServicesSearchPagingFragment servicesSearchPagingFragment;

    public ServicesRecyclerHolders(View itemView, ServicesSearchPagingFragment servicesSearchPagingFragment) {
        super(itemView);
        itemView.setOnClickListener(this);

        this.servicesSearchPagingFragment = servicesSearchPagingFragment;

        // Views are looked up once here by id and reused on every bind; price and time go into the
        // views with ids total_textView and minutes_textView.
        name_textView = (TextView) itemView.findViewById(R.id.name_textView);
        icon_imageView = (ImageView) itemView.findViewById(R.id.icon_imageView);
        total_money_textView = (TextView) itemView.findViewById(R.id.total_textView);
        time_textView = (TextView) itemView.findViewById(R.id.minutes_textView);
    }

    @Override
    public void onClick(View view) {
        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while an update is pending; the
        // tap is ignored then.
        if (getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        // The position is read at tap time rather than cached at bind time, so after inserts or
        // removals the fragment receives the index the row holds now.
        servicesSearchPagingFragment.showServiceDetail(getAdapterPosition());
    }
}
