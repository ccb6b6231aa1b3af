/*
 * Shows each ShopCategory from the given list as a row with its name and logo, reusing recycled
 * rows through a Holder stored in the view tag. A missing or empty logo URL shows the launcher
 * icon, and so does a failed load.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welromex.content.object.ShopCategory;
import com.welromex.damode.R;

import java.util.List;

public class ShopCategoriesAdapter extends BaseAdapter {

    /**
     * Per instance, set by the constructor.
     */
    private LayoutInflater inflater = null;
    private Context mContext;
    private List<ShopCategory> mShopCategories;

    public ShopCategoriesAdapter(Context context, List<ShopCategory> shopCategories) {
        this.mContext = context;
        this.mShopCategories = shopCategories;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mShopCategories.size();
    }

    @Override
    public ShopCategory getItem(int position) {
        return mShopCategories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        Holder holder;
        // A row is inflated only when the list offers no view to reuse; each new row gets its
        // Holder as its tag, which the else branch reads back.
        if (rowView == null) {
            holder = new Holder();
            rowView = inflater.inflate(R.layout.list_item_shop_category, null);
            holder.icon_imageView = (ImageView) rowView.findViewById(R.id.icon_imageView);
            // The category name goes into the view with id package_name_textView.
            holder.name_package_textView = (TextView) rowView.findViewById(R.id.package_name_textView);
            rowView.setTag(holder);
        } else {
            holder = (Holder) rowView.getTag();
        }

        ShopCategory shopCategory = getItem(position);

        holder.name_package_textView.setText(shopCategory.name);

        String urlImage = shopCategory.logo;
        // The null check comes before isEmpty because logo may be null. With no logo, the pending
        // Picasso request on this reused ImageView is cancelled first; otherwise a load started
        // for an earlier category could complete after the launcher icon is set and overwrite it.
        if (urlImage != null && !urlImage.isEmpty()) {
            Picasso.with(mContext).load(urlImage).fit().centerInside()
                    .error(R.mipmap.ic_launcher)
                    .into(holder.icon_imageView);
        } else {
            Picasso.with(mContext).cancelRequest(holder.icon_imageView);
            holder.icon_imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_launcher));
        }
        return rowView;
    }

    public class Holder {
        ImageView icon_imageView;
        TextView name_package_textView;
    }
}
