/*
 * Shows the summary lines of a bill, one row per service. Each row has the service name, the
 * selected count with the items word, and a line total with the currency unit. The adapter only
 * displays data and reuses rows through a ViewHolder kept in the row's tag.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Service;
import com.welromex.damode.R;

import java.util.List;
import java.util.Locale;

public class DetailsBillServicesAdapter extends BaseAdapter{

    public class ViewHolder {
        TextView
            mNameTextView,
            mItemsTextView,
            mTotalTextView;
    }
    private List<Service> mServices;
    private Context mContext;
    private LayoutInflater inflater=null;
    
    public DetailsBillServicesAdapter(Context context, List<Service> list) {
        mContext = context;
        // The list is held by reference, so rows show the services' counts as they are when the
        // list view is next redrawn.
        mServices = list;
        inflater = ( LayoutInflater )mContext.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder rowHolder;
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.list_item_details_bill_services, null);
            rowHolder = new ViewHolder();
            rowHolder.mNameTextView = (TextView) rowView.findViewById(R.id.name_textView);
            rowHolder.mItemsTextView = (TextView) rowView.findViewById(R.id.items_textView);
            rowHolder.mTotalTextView = (TextView) rowView.findViewById(R.id.total_textView);
            rowView.setTag(rowHolder);            
        } else {
            rowHolder = (ViewHolder) rowView.getTag();
        }

        Service service = getItem(position);

        rowHolder.mNameTextView.setText(service.getName());
        String servicesString = NailSpaApplication.getInstance().getItemsString();
        // Counts above one use the items word as it is. For 0 or 1, a trailing "s" of either case
        // is dropped, so with "Items" a count of 1 shows "1 Item" and a count of 0 shows "0 Item".
        if (service.getCountSelected() > 1) {
            rowHolder.mItemsTextView.setText(service.getCountSelected() + " " + servicesString);
        } else {
            // Singular form: drop a trailing "s"
            if (servicesString.substring(servicesString.length() - 1, servicesString.length()).equalsIgnoreCase("s")) {
                servicesString = servicesString.substring(0, servicesString.length() - 1);
            }
            rowHolder.mItemsTextView.setText(service.getCountSelected() + " " + servicesString);
        }

        // The line total is the count times the service's value with true passed in: for example,
        // a count of 3 and a value of 12.5 gives 37.5, which is then formatted and followed by the
        // currency unit.
        float total = service.getCountSelected() * service.getValue(true);
        rowHolder.mTotalTextView.setText(String.format(Locale.US, "%s %s", Utils.formatNumber(total), NailSpaApplication.getInstance().mCurrencyUnit));
        return rowView;
    }
}
