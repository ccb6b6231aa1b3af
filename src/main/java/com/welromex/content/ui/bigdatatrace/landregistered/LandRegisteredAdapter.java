/*
 * Lists registered lands, with each row showing a name, a translated description, a thumbnail and
 * a nested list of that land's steps. On every bind, onBindViewHolder builds a fresh vertical
 * layout manager and a new LandRegisteredStepAdapter for the child RecyclerView, handing it the
 * land and its step_info list.
 */
package com.welromex.content.ui.bigdatatrace.landregistered;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.shared.CustomLinearLayoutManager;
import com.welromex.damode.R;

import java.util.List;
import java.util.Locale;

public class LandRegisteredAdapter extends RecyclerView.Adapter<LandRegisteredHolders> {
    private List<LandRegistered> mLandRegisteredList;
    private Context mContext;

    public LandRegisteredAdapter(Context context, List<LandRegistered> landRegisteredList) {
        this.mLandRegisteredList = landRegisteredList;
        this.mContext = context;
    }

    @Override
    public LandRegisteredHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_land_registered, null);
        LandRegisteredHolders rcv = new LandRegisteredHolders(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(LandRegisteredHolders holder, final int position) {
        final LandRegistered land = mLandRegisteredList.get(position);
        holder.name_textView.setText(land.name);
        // The translated string serves as the format pattern, with description and step_count as
        // its arguments in that order; the result is then parsed as HTML.
        holder.description_textView.setText(Html.fromHtml(String.format(Locale.US, NailSpaApplication.getInstance()
                .getStringTranslated("you_need_to_perform_x_days_of_scheduled_farming"), land.description, land.step_count)));

        // With no image, any pending load is cancelled and the placeholder is shown.
        if (land.image != null && !land.image.isEmpty()) {
            Picasso.with(mContext).load(land.image).fit().centerCrop()
                    .error(R.mipmap.ic_launcher)
                    .placeholder(R.drawable.placeholder_gray)
                    .into(holder.thumbnail_imageView);
        } else {
            Picasso.with(mContext).cancelRequest(holder.thumbnail_imageView);
            holder.thumbnail_imageView.setImageResource(R.drawable.placeholder_gray);
        }

        // A new layout manager and step adapter are created on each bind because the holder may
        // have been recycled from another land. step_info may be null, and the step adapter counts
        // that as zero steps.
        RecyclerView.LayoutManager layoutManager = new CustomLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        holder.child_recyclerView.setLayoutManager(layoutManager);
        LandRegisteredStepAdapter landRegisteredStepAdapter = new LandRegisteredStepAdapter(mContext, land.step_info, land);
        holder.child_recyclerView.setAdapter(landRegisteredStepAdapter);
    }

    @Override
    public int getItemCount() {
        return mLandRegisteredList.size();
    }
}
