/*
 * Shows the services of a bill in two kinds of row. A service with parent id 0 is a package
 * heading that shows only its name; every other service is a selectable item with a two-digit
 * counter. The up button and a tap on the row raise the selected count, and the down button lowers
 * it, never below zero. Each change rewrites the counter and calls updateUI on the context, which
 * must be a DetailBillActivity. When isSellItems is set, raising stops at the service's total
 * items and that total is shown. Pricing shows buy and sell amounts when the company's services
 * type is 2, and a single price otherwise.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Service;
import com.welromex.content.ui.DetailBillActivity;
import com.welromex.damode.R;

import java.util.List;
import java.util.Locale;

public class DetailBillAdapter extends BaseAdapter{

    public class Holder {
        TextView name_textView;
        TextView name_package_textView;
        ImageView icon_imageView;
        TextView buy_label;
        TextView sell_label;
        TextView buy_textView;
        TextView sell_textView;
        TextView total_items_label;
        TextView total_items_textView;
        TextView countTextView;
        View total_items_view;
        ViewGroup root_view;
        ViewGroup package_view;
        ViewGroup content_view;
        TextView select_label;
        Button downButton;
        Button upButton;
        // Position currently bound to this (possibly recycled) row
        int position;
    }
    private List<Service> mServices;
    private Context mContext;
    private LayoutInflater inflater=null;
    /**
     * Read once from the company profile at construction, so a later change to the services type
     * only shows in a new adapter.
     */
    private boolean isBuySell = false;

    /**
     * When true, the up actions are capped at each service's total items and the total row is
     * shown; when false, counts have no upper limit.
     */
    private boolean isSellItems;

    public DetailBillAdapter(final Context context, List<Service> labels, boolean isSellItems) {
        mContext = context;
        mServices = labels;
        this.isSellItems = isSellItems;
        isBuySell =  (NailSpaApplication.getInstance().getCompanyProfile().getServicesType() == 2);
        inflater = ( LayoutInflater )context.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        final Service service = getItem(position);

        final Holder rowHolder;
        if (rowView == null) {
            rowHolder = new Holder();
            rowView = inflater.inflate(R.layout.list_item_detail_bill, null);
            rowHolder.name_textView = (TextView) rowView.findViewById(R.id.name_textView);
            rowHolder.icon_imageView = (ImageView) rowView.findViewById(R.id.icon_imageView);
            rowHolder.buy_label = (TextView) rowView.findViewById(R.id.buy_label);
            rowHolder.sell_label = (TextView) rowView.findViewById(R.id.sell_label);
            rowHolder.buy_textView = (TextView) rowView.findViewById(R.id.buy_textView);
            rowHolder.sell_textView = (TextView) rowView.findViewById(R.id.sell_textView);
            rowHolder.total_items_label = (TextView) rowView.findViewById(R.id.total_items_label);
            rowHolder.total_items_textView = (TextView) rowView.findViewById(R.id.total_items_textView);
            rowHolder.total_items_view = rowView.findViewById(R.id.total_items_view);
            rowHolder.package_view = (ViewGroup) rowView.findViewById(R.id.package_view);
            rowHolder.content_view = (ViewGroup) rowView.findViewById(R.id.content_view);
            rowHolder.root_view = (ViewGroup) rowView.findViewById(R.id.root_view);
            rowHolder.name_package_textView = (TextView) rowView.findViewById(R.id.package_name_textView);
            rowHolder.downButton = (Button) rowView.findViewById(R.id.down_button);
            rowHolder.upButton = (Button) rowView.findViewById(R.id.up_button);
            rowHolder.countTextView = (TextView) rowView.findViewById(R.id.count_textView);

            rowHolder.select_label = (TextView) rowView.findViewById(R.id.select_label);
            // These labels do not depend on the row, so they are translated once when the row is
            // inflated, not on every bind.
            rowHolder.select_label.setText(NailSpaApplication.getInstance().getStringTranslated("selected"));
            rowHolder.sell_label.setText(String.format(Locale.US, "%s:", NailSpaApplication.getInstance().getStringTranslated("sell")));

            // These listeners are attached only once per inflated row. They look up the service
            // through rowHolder.position at click time, so a recycled row acts on the service it
            // currently shows.
            rowHolder.upButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current count is parsed from the counter text, which is zero-padded, so
                    // "03" gives 3. With isSellItems set and total items 5, a count of 5 blocks
                    // further raising; without isSellItems any count can be raised.
                    int count = Integer.parseInt(rowHolder.countTextView.getText().toString());
                    if (count < mServices.get(rowHolder.position).getTotalItems() || !isSellItems) {
                        mServices.get(rowHolder.position).upCountSelected();
                        rowHolder.countTextView.setText(String.format(Locale.US, "%02d", mServices.get(rowHolder.position).getCountSelected()));
                        ((DetailBillActivity) mContext).updateUI();
                    }
                }
            });

            rowHolder.downButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Lowering is checked against the model count, not the label, so zero is the
                    // floor.
                    if (mServices.get(rowHolder.position).getCountSelected() > 0) {
                        mServices.get(rowHolder.position).downCountSelected();
                        rowHolder.countTextView.setText(String.format(Locale.US, "%02d", mServices.get(rowHolder.position).getCountSelected()));
                        ((DetailBillActivity) mContext).updateUI();
                    }
                }
            });

            // A tap on the row body does the same as the up button, including the same cap.
            rowHolder.root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int count = Integer.parseInt(rowHolder.countTextView.getText().toString());
                    if (count < mServices.get(rowHolder.position).getTotalItems() || !isSellItems) {
                        mServices.get(rowHolder.position).upCountSelected();
                        rowHolder.countTextView.setText(String.format(Locale.US, "%02d", mServices.get(rowHolder.position).getCountSelected()));
                        ((DetailBillActivity) mContext).updateUI();
                    }
                }
            });
            
            rowView.setTag(rowHolder);
        } else {
            rowHolder = (Holder) rowView.getTag();
        }
        // This must run on every bind, before any click, or a recycled row's listeners would
        // change the service it showed before.
        rowHolder.position = position;
        
        //Package View
        if (service.getParentID() == 0) {
            rowHolder.package_view.setVisibility(View.VISIBLE);
            rowHolder.content_view.setVisibility(View.GONE);
            rowHolder.name_package_textView.setText(service.getName());

        } else {
            rowHolder.package_view.setVisibility(View.GONE);
            rowHolder.content_view.setVisibility(View.VISIBLE);

            // Counts are shown with at least two digits: 7 becomes "07" and 12 stays "12".
            rowHolder.countTextView.setText(String.format(Locale.US, "%02d", service.getCountSelected()));        

            rowHolder.name_textView.setText(service.getName());
            
            if (!isBuySell) {
                String priceString;
                // The price is stored as text. If it parses as a float, it is formatted like the
                // other amounts; if not, the raw text is shown unchanged.
                try {
                    float price = Float.parseFloat(service.getPrice());
                    priceString = Utils.formatNumber(price);
                } catch (Exception e) {
                    priceString = service.getPrice();
                }
                rowHolder.buy_label.setText(String.format(Locale.US, "%s:", NailSpaApplication.getInstance().getStringTranslated("price")));
                rowHolder.buy_textView.setText(priceString);
                // INVISIBLE keeps the sell label's space so the row layout does not shift. The
                // sell text is cleared so that a recycled row does not keep a sell value from a
                // buy/sell binding.
                rowHolder.sell_label.setVisibility(View.INVISIBLE);
                rowHolder.sell_textView.setText("");        
            } else {
                rowHolder.buy_label.setText(String.format(Locale.US, "%s:", NailSpaApplication.getInstance().getStringTranslated("buy")));
                rowHolder.buy_textView.setText(Utils.formatNumber(service.getBuy()));
                rowHolder.sell_label.setVisibility(View.VISIBLE);
                rowHolder.sell_textView.setText(Utils.formatNumber(service.getSell()));
            }

            if (isSellItems) {
                rowHolder.total_items_view.setVisibility(View.VISIBLE);
                // The translated "your_x" text, with ":" appended, is used as a format pattern,
                // and the items word is passed in as its argument.
                rowHolder.total_items_label.setText(String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("your_x") + ":", NailSpaApplication.getInstance().getItemsString()));
                rowHolder.total_items_textView.setText(String.format(Locale.US, "%d", service.getTotalItems()));
            } else {
                rowHolder.total_items_view.setVisibility(View.GONE);
            }
            
            String image = service.getPicture();
            // With a URL, a failed load falls back to the launcher icon. Without one, any pending
            // request on this recycled view is cancelled first, so a late image from an earlier
            // bind cannot replace the default icon.
            if (image != null && !image.isEmpty()) {
                Picasso.with(mContext).load(image).error(R.mipmap.ic_launcher)
                    .fit().centerInside().into(rowHolder.icon_imageView);
            } else {
                Picasso.with(mContext).cancelRequest(rowHolder.icon_imageView);
                rowHolder.icon_imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_launcher));
            }
        }
        
        
        
        return rowView;
    }
}
