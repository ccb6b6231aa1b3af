/*
 * Shows each Staff from the given list as a row with name, working hours and picture, recycling
 * rows through a ViewHolder kept in the view tag.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welromex.content.object.Staff;
import com.welromex.damode.R;

import java.util.List;

public class StaffAdapter extends BaseAdapter {

    /**
     * Per instance, set by the constructor.
     */
    private LayoutInflater inflater = null;
    private Context mContext;
    private List<Staff> mStaffs;

    public StaffAdapter(Context context, List<Staff> staffs) {
        this.mContext = context;
        this.mStaffs = staffs;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mStaffs.size();
    }

    @Override
    public Staff getItem(int position) {
        return mStaffs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A row is inflated and its views looked up only when no recycled view is offered; a
        // reused row's views come from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_staff, null);
            viewHolder = new ViewHolder();
            viewHolder.mNameTextView = (TextView) convertView.findViewById(R.id.name_textView);
            viewHolder.mDescriptionTextView = (TextView) convertView.findViewById(R.id.description_textView);
            viewHolder.mIconImageView = (ImageView) convertView.findViewById(R.id.icon_imageView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Staff staff = getItem(position);

        viewHolder.mNameTextView.setText(staff.getName());

        // The working-hour text is hidden when it is empty and shown otherwise. Both branches set
        // visibility because a reused row keeps the state left by its previous staff member.
        // getWorkingHour must return a non-null string here.
        if (staff.getWorkingHour().isEmpty()) {
            viewHolder.mDescriptionTextView.setVisibility(View.GONE);
        } else {
            viewHolder.mDescriptionTextView.setVisibility(View.VISIBLE);
            viewHolder.mDescriptionTextView.setText(staff.getWorkingHour());
        }

        String urlImage = staff.getPicture();
        // A null or empty picture cancels any pending load on the reused ImageView before setting
        // the launcher icon, so a slow request for an earlier staff member cannot replace it.
        if (urlImage != null && !urlImage.isEmpty()) {
            Picasso.with(mContext).load(urlImage).fit().centerInside()
                    .into(viewHolder.mIconImageView);
        } else {
            Picasso.with(mContext).cancelRequest(viewHolder.mIconImageView);
            viewHolder.mIconImageView.setImageResource(R.mipmap.ic_launcher);
        }

        return convertView;
    }

    public class ViewHolder {
        TextView mNameTextView;
        TextView mDescriptionTextView;
        ImageView mIconImageView;
    }

}
