/*
 * Shows the entries of the data list held in a Suppliers object, one row per entry with name,
 * description and logo, recycling rows through a ViewHolder in the view tag.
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
import com.welromex.content.object.Suppliers;
import com.welromex.damode.R;

public class SupplierAdapter extends BaseAdapter {

    /**
     * Per instance, set by the constructor.
     */
    private LayoutInflater inflater = null;
    private Context mContext;
    /**
     * The whole Suppliers object is kept, and its data list is read on every call, so count and
     * items follow what that list holds at the time. data must be non-null.
     */
    private Suppliers mSuppliers;

    public SupplierAdapter(Context context, Suppliers suppliers) {
        this.mContext = context;
        this.mSuppliers = suppliers;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mSuppliers.data.size();
    }

    @Override
    public Suppliers.Data getItem(int position) {
        return mSuppliers.data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // New rows are inflated and their views cached only when no recycled view is passed in;
        // otherwise the cached ViewHolder is read from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_supplier, null);
            viewHolder = new ViewHolder();
            viewHolder.mNameTextView = (TextView) convertView.findViewById(R.id.name_textView);
            viewHolder.mDescriptionTextView = (TextView) convertView.findViewById(R.id.description_textView);
            viewHolder.mIconImageView = (ImageView) convertView.findViewById(R.id.icon_imageView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Suppliers.Data data = getItem(position);

        viewHolder.mNameTextView.setText(data.name);
        viewHolder.mDescriptionTextView.setText(data.description);

        String urlImage = data.logo;
        // A null or empty logo cancels any pending load for this reused ImageView and sets the
        // launcher icon, so a request for an earlier supplier cannot finish later and replace it.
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
