/*
 * Feeds a RecyclerView with one row per Service from the list passed in, which the adapter keeps
 * by reference and reads on every bind and count. onCreateViewHolder picks one of two row layouts
 * from the company profile held by the application instance, and gives each holder the fragment so
 * a tap can reach it. onBindViewHolder fills the name, price, time and picture for the row's
 * position.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Service;
import com.welromex.content.ui.fragment.ServicesSearchPagingFragment;
import com.welromex.damode.R;

import java.util.List;

public class ServicesRecyclerAdapter extends RecyclerView.Adapter<ServicesRecyclerHolders> {
    private List<Service> mServices;
    private Context mContext;
    private ServicesSearchPagingFragment mServicesSearchPagingFragment;

    public ServicesRecyclerAdapter(Context context, List<Service> applications, ServicesSearchPagingFragment servicesSearchPagingFragment) {
        this.mServices = applications;
        this.mContext = context;
        this.mServicesSearchPagingFragment = servicesSearchPagingFragment;
    }

    @Override
    public ServicesRecyclerHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView;
        // The layout is chosen when a holder is created, not per position, so every row created
        // while the profile's value is 3 uses the icon layout and any other value gives the
        // service-only layout.
        if (NailSpaApplication.getInstance().getCompanyProfile().service_showing_type == 3) {
            // icon
            layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_services_icon, null);
        } else {
            layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_service_only, null);
        }
        ServicesRecyclerHolders rcv = new ServicesRecyclerHolders(layoutView, mServicesSearchPagingFragment);
        return rcv;
    }

    @Override
    public void onBindViewHolder(ServicesRecyclerHolders holder, int position) {
        Service service = this.mServices.get(position);
        holder.name_textView.setText(service.getName());

        String price;
        // The price is kept as a string. When it parses as a float it goes through
        // Utils.formatNumber; on any exception, such as an empty or non-numeric string, the raw
        // string is shown unchanged.
        try {
            price = Utils.formatNumber(Float.parseFloat(service.getPrice()));
        } catch (Exception e) {
            price = service.getPrice();
        }

        holder.total_money_textView.setText(price);
        holder.time_textView.setText(service.getTime());

        String urlImage = service.getPicture();
        // With no picture, any pending load for this recycled ImageView is cancelled before the
        // launcher icon is set, so an older load cannot finish later and replace it. A failed load
        // also falls back to the launcher icon.
        if (urlImage != null && !urlImage.isEmpty()) {
            Picasso.with(mContext).load(urlImage).fit().centerInside()
                    .error(R.mipmap.ic_launcher)
                    .into(holder.icon_imageView);
        } else {
            Picasso.with(mContext).cancelRequest(holder.icon_imageView);
            holder.icon_imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_launcher));
        }
    }

    @Override
    public int getItemCount() {
        return this.mServices.size();
    }

}
