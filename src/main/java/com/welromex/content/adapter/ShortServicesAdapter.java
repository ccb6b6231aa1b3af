/*
 * Lists services with a name, a unit count line and a checkbox whose state is read from and
 * written to each Service's selected count. The list is kept by reference, so a checkbox click
 * changes the Service objects that any other holder of the same list also sees. Rows are recycled
 * through a ViewHolder stored in the view tag.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.object.Service;
import com.welromex.damode.R;

import java.util.List;

public class ShortServicesAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    private Context mContext;
    private List<Service> mServices;

    public ShortServicesAdapter(Context context, List<Service> services) {
        this.mContext = context;
        this.mServices = services;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mServices.size();
    }

    @Override
    public Service getItem(int position) {
        return mServices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_short_services, null);
            viewHolder = new ViewHolder();
            viewHolder.mNameTextView = (TextView) convertView.findViewById(R.id.name_textView);
            viewHolder.mItemsTextView = (TextView) convertView.findViewById(R.id.items_textView);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // rebound on every call so a recycled row points at its current position
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click sets the count to 1 when it checks the box and to 0 when it unchecks it.
                mServices.get(position).setCountSelected(((CheckBox) v).isChecked() ? 1 : 0);
            }
        });

        Service service = getItem(position);

        viewHolder.mNameTextView.setText(service.getName());

        // The items word from the application is used as is when the unit count is above 1. For a
        // count of 1 or less, one trailing "s" or "S" is removed; for example, "items" gives "3
        // items" for a count of 3 and "1 item" for a count of 1.
        String serviceStr = NailSpaApplication.getInstance().getItemsString();
        if (service.getUnitCount() > 1) {
            viewHolder.mItemsTextView.setText(service.getUnitCount() + " " + serviceStr);
        } else {
            if (serviceStr.substring(serviceStr.length() - 1, serviceStr.length()).equalsIgnoreCase("s")) {
                serviceStr = serviceStr.substring(0, serviceStr.length() - 1);
            }
            viewHolder.mItemsTextView.setText(service.getUnitCount() + " " + serviceStr);
        }

        // The box is set on every bind, so a recycled row never keeps its old state. It is checked
        // only for a count of exactly 1, and any other count such as 2 shows unchecked. setChecked
        // does not fire the click listener, so binding never changes the model.
        if (service.getCountSelected() == 1)
            viewHolder.checkBox.setChecked(true);
        else
            viewHolder.checkBox.setChecked(false);

        return convertView;
    }

    public class ViewHolder {
        TextView mNameTextView;
        TextView mItemsTextView;
        CheckBox checkBox;
    }

}
