package com.welromex.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welromex.content.object.ApplicationObj;
import com.welromex.damode.R;

import java.util.List;

/**
 * Rows of the member applications a group application offers, in the choose-application dialog:
 * the application's logo, its name and its id. Picking a row is handled by the dialog.
 */
public class ApplicationAdapter extends BaseAdapter {

    private Context mContext;
    private List<ApplicationObj> mApplications;
    private LayoutInflater mInflater;

    public ApplicationAdapter(Context context, List<ApplicationObj> applications) {
        mContext = context;
        mApplications = applications;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mApplications == null ? 0 : mApplications.size();
    }

    @Override
    public ApplicationObj getItem(int position) {
        return mApplications.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_application, parent, false);
            holder = new ViewHolder();
            holder.mLogoImageView = (ImageView) convertView.findViewById(R.id.application_logo_imageView);
            holder.mNameTextView = (TextView) convertView.findViewById(R.id.application_name_textView);
            holder.mIdTextView = (TextView) convertView.findViewById(R.id.application_id_textView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ApplicationObj application = getItem(position);
        String name = application.getName();
        // An application without a name is shown by its id alone.
        if (name == null || name.isEmpty()) {
            holder.mNameTextView.setText(application.getApplicationId());
            holder.mIdTextView.setVisibility(View.GONE);
        } else {
            holder.mNameTextView.setText(name);
            holder.mIdTextView.setText(application.getApplicationId());
            holder.mIdTextView.setVisibility(View.VISIBLE);
        }

        String logo = application.getLogo();
        if (logo != null && !logo.isEmpty()) {
            Picasso.with(mContext).load(logo).fit().centerInside().error(R.mipmap.ic_launcher).into(holder.mLogoImageView);
        } else {
            // Cancels a load still running for the row this view showed before.
            Picasso.with(mContext).cancelRequest(holder.mLogoImageView);
            holder.mLogoImageView.setImageResource(R.mipmap.ic_launcher);
        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView mLogoImageView;
        TextView mNameTextView;
        TextView mIdTextView;
    }
}
