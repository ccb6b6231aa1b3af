package com.welromex.content.ui.quickorder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welromex.content.object.Service;
import com.welromex.content.shared.CustomLinearLayoutManager;
import com.welromex.damode.R;

import java.util.List;

/**
 * Top-level services of the quick order's first step. Each row shows the service's picture and
 * name (a tap opens its details) above the list of its child services, whose adapter is kept in
 * the fragment's mOderServicesChildAdapters at the row's position, so the fragment can refresh
 * the one being edited.
 */
public class OderServicesAdapter extends RecyclerView.Adapter<OderServicesAdapter.ServiceHolder> {

    private Context mContext;
    private List<Service> mServices;
    private QuickOrderStep1Fragment mFragment;

    public OderServicesAdapter(Context context, List<Service> services, QuickOrderStep1Fragment fragment) {
        mContext = context;
        mServices = services;
        mFragment = fragment;
    }

    @Override
    public ServiceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_oder_services, parent, false);
        ServiceHolder holder = new ServiceHolder(view);
        holder.mChildsRecyclerView.setLayoutManager(new CustomLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        holder.mChildsRecyclerView.setNestedScrollingEnabled(false);
        return holder;
    }

    @Override
    public void onBindViewHolder(ServiceHolder holder, int position) {
        final Service service = mServices.get(position);
        holder.mNameTextView.setText(service.getName());

        String picture = service.getPicture();
        if (picture != null && !picture.isEmpty()) {
            Picasso.with(mContext).load(picture).fit().centerInside().error(R.mipmap.ic_launcher).into(holder.mIconImageView);
        } else {
            Picasso.with(mContext).cancelRequest(holder.mIconImageView);
            holder.mIconImageView.setImageResource(R.mipmap.ic_launcher);
        }

        View.OnClickListener detailListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragment.viewServiceDetail(service);
            }
        };
        holder.mIconImageView.setOnClickListener(detailListener);
        holder.mNameTextView.setOnClickListener(detailListener);

        // One child adapter per row position; a row shown again reuses it with the service now
        // at that position.
        while (mFragment.mOderServicesChildAdapters.size() <= position) {
            mFragment.mOderServicesChildAdapters.add(new OderServicesChildAdapter(mFragment));
        }
        OderServicesChildAdapter childAdapter = mFragment.mOderServicesChildAdapters.get(position);
        childAdapter.setServices(service.getChilds(), position);
        if (holder.mChildsRecyclerView.getAdapter() != childAdapter) {
            holder.mChildsRecyclerView.setAdapter(childAdapter);
        } else {
            childAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mServices == null ? 0 : mServices.size();
    }

    static class ServiceHolder extends RecyclerView.ViewHolder {
        ImageView mIconImageView;
        TextView mNameTextView;
        RecyclerView mChildsRecyclerView;

        ServiceHolder(View itemView) {
            super(itemView);
            mIconImageView = (ImageView) itemView.findViewById(R.id.icon_imageView);
            mNameTextView = (TextView) itemView.findViewById(R.id.name_textView);
            mChildsRecyclerView = (RecyclerView) itemView.findViewById(R.id.childs_recyclerView);
        }
    }
}
