package com.welromex.content.adapter;

import android.content.Context;
import android.graphics.Typeface;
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

/**
 * Price board of the buy/sell services: one row per service with its buy and sell price. Services
 * whose parent id is 0 are group titles and show their name only. The list is the fragment's own
 * list, refilled in place before notifyDataSetChanged.
 */
public class BuySellPricesAdapter extends BaseAdapter {

    private List<Service> mServices;
    private LayoutInflater mInflater;

    public BuySellPricesAdapter(Context context, List<Service> services) {
        mServices = services;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mServices == null ? 0 : mServices.size();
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_buy_sell_prices, parent, false);
            holder = new ViewHolder();
            holder.mNameTextView = (TextView) convertView.findViewById(R.id.name_textView);
            holder.mBuyTextView = (TextView) convertView.findViewById(R.id.buy_textView);
            holder.mSellTextView = (TextView) convertView.findViewById(R.id.sell_textView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Service service = getItem(position);
        holder.mNameTextView.setText(service.getName());
        if (service.getParentID() == 0) {
            holder.mNameTextView.setTypeface(null, Typeface.BOLD);
            holder.mBuyTextView.setVisibility(View.GONE);
            holder.mSellTextView.setVisibility(View.GONE);
        } else {
            holder.mNameTextView.setTypeface(null, Typeface.NORMAL);
            holder.mBuyTextView.setVisibility(View.VISIBLE);
            holder.mSellTextView.setVisibility(View.VISIBLE);
            holder.mBuyTextView.setText(String.format(Locale.US, "%s: %s",
                    NailSpaApplication.getInstance().getStringTranslated("buy"), formatPrice(service, false)));
            holder.mSellTextView.setText(String.format(Locale.US, "%s: %s",
                    NailSpaApplication.getInstance().getStringTranslated("sell"), formatPrice(service, true)));
        }
        return convertView;
    }

    /**
     * A price the server sent in a form that is not a number is shown as a dash instead of failing
     * the row.
     */
    private String formatPrice(Service service, boolean isSell) {
        try {
            return Utils.formatNumber(isSell ? service.getSell() : service.getBuy());
        } catch (NumberFormatException e) {
            return "-";
        }
    }

    private static class ViewHolder {
        TextView mNameTextView;
        TextView mBuyTextView;
        TextView mSellTextView;
    }
}
