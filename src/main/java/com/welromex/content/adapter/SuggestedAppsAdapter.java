/*
 * Lists suggested apps with name, description, icon and two store buttons, each opening its link
 * in a browser through ConnectUtils. A button shows only when its link is non-empty, and the
 * spacer view shows only when both links are. Rows are recycled through a ViewHolder in the view
 * tag, so every bind resets visibility, listeners and the icon.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.ConnectUtils;
import com.welromex.content.object.SuggestedApp;
import com.welromex.damode.R;

import java.util.List;

public class SuggestedAppsAdapter extends BaseAdapter {

    /**
     * Per instance, set by the constructor.
     */
    private LayoutInflater inflater = null;
    private Context mContext;
    private List<SuggestedApp> mSuggestedApps;

    public SuggestedAppsAdapter(Context context, List<SuggestedApp> suggestedApps) {
        this.mContext = context;
        this.mSuggestedApps = suggestedApps;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mSuggestedApps.size();
    }

    @Override
    public SuggestedApp getItem(int position) {
        return mSuggestedApps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_suggested_apps, null);
            viewHolder = new ViewHolder();
            viewHolder.mNameTextView = (TextView) convertView.findViewById(R.id.name_textView);
            viewHolder.mDescriptionTextView = (TextView) convertView.findViewById(R.id.description_textView);
            viewHolder.mIconImageView = (ImageView) convertView.findViewById(R.id.icon_imageView);
            viewHolder.mGooglePlayButton = (Button) convertView.findViewById(R.id.google_play_button);
            viewHolder.mAppStoreButton = (Button) convertView.findViewById(R.id.app_store_button);
            viewHolder.mSpaceView = convertView.findViewById(R.id.space_textView);
            // The button label is set once, when the row is created, because it is the same
            // translated "setup" text for every app.
            viewHolder.mGooglePlayButton.setText(NailSpaApplication.getInstance().getStringTranslated("setup"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // This is final so the click listeners below can capture it; each listener opens the link
        // of the app bound at that time, and a later bind replaces the listener.
        final SuggestedApp suggestedApp = getItem(position);

        viewHolder.mNameTextView.setText(suggestedApp.getName());
        viewHolder.mDescriptionTextView.setText(suggestedApp.getDescription());

        // The spacer is made visible first and hidden by either empty-link branch, so it ends up
        // visible only when both links are present. For example, an Android link with an empty iOS
        // link shows one button and no spacer.
        viewHolder.mSpaceView.setVisibility(View.VISIBLE);

        // The links and the picture must be non-null, because isEmpty is called on them directly.
        if (!suggestedApp.getAndroidLink().isEmpty()) {
            viewHolder.mGooglePlayButton.setVisibility(View.VISIBLE);
            viewHolder.mGooglePlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConnectUtils.openUrlWithBrowser(mContext, suggestedApp.getAndroidLink());
                }
            });
        } else {
            // A hidden button keeps its old listener, but as a GONE view it cannot be tapped until
            // a later bind shows it and sets a new listener.
            viewHolder.mGooglePlayButton.setVisibility(View.GONE);
            viewHolder.mSpaceView.setVisibility(View.GONE);
        }

        if (!suggestedApp.getIosLink().isEmpty()) {
            viewHolder.mAppStoreButton.setVisibility(View.VISIBLE);
            viewHolder.mAppStoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConnectUtils.openUrlWithBrowser(mContext, suggestedApp.getIosLink());
                }
            });
        } else {
            viewHolder.mAppStoreButton.setVisibility(View.GONE);
            viewHolder.mSpaceView.setVisibility(View.GONE);
        }

        // With an empty picture any pending load is cancelled and the image is cleared, so a
        // recycled row does not keep the previous app's icon.
        if (!suggestedApp.getPicture().isEmpty()) {
            Picasso.with(mContext).load(suggestedApp.getPicture()).into(viewHolder.mIconImageView);
        } else {
            Picasso.with(mContext).cancelRequest(viewHolder.mIconImageView);
            viewHolder.mIconImageView.setImageDrawable(null);
        }

        return convertView;
    }

    public class ViewHolder {
        TextView mNameTextView;
        TextView mDescriptionTextView;
        ImageView mIconImageView;
        Button mGooglePlayButton;
        Button mAppStoreButton;
        View mSpaceView;
    }

}
