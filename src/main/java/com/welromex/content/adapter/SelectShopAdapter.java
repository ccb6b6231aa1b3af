/*
 * Binds shops into rows, reusing the staff row layout, to show a name and an icon. getView caches
 * the row's child views in a ViewHolder tag and sets the name. It then either loads the picture
 * URL with Picasso, fitted and centred in the icon view, or shows the launcher icon.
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
import com.welromex.content.object.Shop;
import com.welromex.damode.R;

import java.util.List;

public class SelectShopAdapter extends BaseAdapter{
	private List<Shop> mShops;
	private Context mContext;
	private LayoutInflater inflater = null;
	public SelectShopAdapter(Context context, List<Shop> shops){
		super();
		mContext = context;
		mShops = shops;
		 inflater = ( LayoutInflater )context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return mShops.size();
	}

	@Override
	public Shop getItem(int position) {
		return mShops.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow row slots rather than shops.
		return position;
	}
	public class ViewHolder{
		TextView mNameTextView;
        TextView mDescriptionTextView;
		ImageView mIconImageView;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View tmp = convertView;
		// Inflation and lookups happen only for a new row; a recycled row brings its ViewHolder as
		// its tag.
		if(convertView == null){
			tmp = inflater.inflate(R.layout.list_item_staff, null);
			holder = new ViewHolder();
			holder.mNameTextView = (TextView) tmp.findViewById(R.id.name_textView);
            holder.mDescriptionTextView = (TextView) tmp.findViewById(R.id.description_textView);
			holder.mIconImageView = (ImageView) tmp.findViewById(R.id.icon_imageView);
			tmp.setTag(holder);
		}else{
			holder = (ViewHolder) tmp.getTag();
		}
		Shop shop = getItem(position);
		holder.mNameTextView.setText(shop.getName());
        String urlImage = shop.getPicture();
        // Null and empty URLs both take the fallback branch, so Picasso is never asked to load an
        // empty path.
        if(urlImage!=null && !urlImage.isEmpty()){
            Picasso.with(mContext).
                    load(urlImage)
                    .fit()
                    .centerInside()
                    .into(holder.mIconImageView);
        }else{
            // Set directly rather than through Picasso; a pending Picasso load into this
            // recycled view is cancelled first so it cannot overwrite it.
            Picasso.with(mContext).cancelRequest(holder.mIconImageView);
            holder.mIconImageView.setImageResource(R.mipmap.ic_launcher);
        }
		return tmp;
	}

}
