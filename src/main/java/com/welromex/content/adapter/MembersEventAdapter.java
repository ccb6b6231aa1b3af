/*
 * Lists the members of an event, one row per User with name, email, customer id and an optional
 * phone. When the signed-in user from the application singleton has is_admin equal to 1, each row
 * shows a delete button that calls deleteMember on the hosting MembersEventActivity with the row
 * position. That cast means the Context passed in must be that activity. Rows are recycled through
 * a tagged Holder.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.object.User;
import com.welromex.content.ui.MembersEventActivity;
import com.welromex.damode.R;

import java.util.List;

public class MembersEventAdapter extends BaseAdapter {
    private List<User> mUsers;
    private Context mContext;
    private LayoutInflater inflater = null;

    public MembersEventAdapter(Context context, List<User> users) {
        mContext = context;
        mUsers = users;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mUsers.size();
    }

    @Override
    public User getItem(int position) {
        return mUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        Holder holder;
        if (rowView == null) {
            holder = new Holder();
            rowView = inflater.inflate(R.layout.list_item_members_event, null);
            holder.name_textView = (TextView) rowView.findViewById(R.id.name_textView);
            holder.email_textView = (TextView) rowView.findViewById(R.id.email_textView);
            holder.customer_id_textView = (TextView) rowView.findViewById(R.id.customer_id_textView);
            holder.phone_textView = (TextView) rowView.findViewById(R.id.phone_textView);

            holder.delete_button = (Button) rowView.findViewById(R.id.delete_button);
            holder.phone_view = rowView.findViewById(R.id.phone_view);
            rowView.setTag(holder);
        } else {
            holder = (Holder) rowView.getTag();
        }

        User user = getItem(position);

        // Visibility is set in both branches because a recycled row may come from either state,
        // and each bind replaces the delete button's listener with one for the current position.
        if (NailSpaApplication.getInstance().getUser_2().is_admin == 1) {
            holder.delete_button.setVisibility(View.VISIBLE);
            holder.delete_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MembersEventActivity)mContext).deleteMember(position);
                }
            });
        } else {
            holder.delete_button.setVisibility(View.GONE);
        }

        holder.name_textView.setText(user.getFullName());
        holder.email_textView.setText(user.getEmail());
        holder.customer_id_textView.setText(user.getCustomerId());

        // An empty phone hides the whole phone block, label included, and a non-empty one shows it
        // again for recycled rows.
        if (user.getPhone().isEmpty()) {
            holder.phone_view.setVisibility(View.GONE);
        } else {
            holder.phone_view.setVisibility(View.VISIBLE);
            holder.phone_textView.setText(user.getPhone());
        }

        return rowView;
    }

    /**
     * Cached child views of one member row, stored as the row's tag.
     */
    public class Holder {
        TextView name_textView;
        TextView email_textView;
        TextView customer_id_textView;
        TextView phone_textView;
        Button delete_button;
        View phone_view;
    }
}
