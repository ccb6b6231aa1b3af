/*
 * Builds list rows that show each PackageServices entry's name and picture, recycling views
 * through a Holder kept in the row's tag. A non-empty picture URL is loaded with Picasso, scaled
 * to fit inside the image view, with the launcher icon on error. A null or empty URL shows the
 * launcher icon directly.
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
import com.welromex.content.object.PackageServices;
import com.welromex.damode.R;

import java.util.List;

public class PackageServicesAdapter extends BaseAdapter {

    private Context mContext;
    private List<PackageServices> mPackageServices;
    /**
     * Per instance, set by the constructor.
     */
    private LayoutInflater inflater = null;

    public PackageServicesAdapter(Context context, List<PackageServices> packageServices) {
        mContext = context;
        mPackageServices = packageServices;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.mPackageServices.size();
    }

    @Override
    public PackageServices getItem(int position) {
        return this.mPackageServices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list indices, not values taken from the entries.
        return position;
    }

    public class Holder {
        ImageView icon_imageView;
        TextView name_package_textView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        View rowView = convertView;

        // Only new rows inflate the layout and look up their two views; recycled rows reuse the
        // holder from the tag.
        if (rowView == null) {
            holder = new Holder();

            rowView = inflater.inflate(R.layout.list_item_package_services, null);
            holder.icon_imageView = (ImageView) rowView.findViewById(R.id.icon_imageView);
            holder.name_package_textView = (TextView) rowView.findViewById(R.id.package_name_textView);

            rowView.setTag(holder);
        } else {
            holder = (Holder) rowView.getTag();
        }

        PackageServices packageServices = getItem(position);

        holder.name_package_textView.setText(packageServices.name);

        String urlImage = packageServices.picture;
        if (urlImage != null && !urlImage.isEmpty()) {
            // fit() waits until the view is measured, and centerInside() keeps the whole image
            // visible without cropping.
            Picasso.with(mContext).load(urlImage).fit().centerInside().error(R.mipmap.ic_launcher).into(holder.icon_imageView);
        } else {
            // A recycled row may still have a load running for its earlier entry; cancelling it
            // stops that image from landing over the icon set next.
            Picasso.with(mContext).cancelRequest(holder.icon_imageView);
            holder.icon_imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_launcher));
        }

        return rowView;
    }

}
