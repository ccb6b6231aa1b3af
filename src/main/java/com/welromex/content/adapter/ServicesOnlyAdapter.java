/*
 * Binds services into rows that each show a name, a price, a time and an icon, with no package
 * rows. getView reuses a tagged Holder. On every bind it sets all four fields from the service at
 * that position.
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
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Service;
import com.welromex.damode.R;

import java.util.List;

public class ServicesOnlyAdapter extends BaseAdapter{

	private List<Service> mServicesList;
	private Context mContext;



	private LayoutInflater inflater = null;
	public ServicesOnlyAdapter(Context context, List<Service> services){
		super();
		mContext = context;
		mServicesList = services;
		 inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return mServicesList.size();
	}

	@Override
	public Service getItem(int position) {
		return mServicesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, not service identities.
		return position;
	}
    public class Holder{
		ImageView icon_imageView;
		TextView name_textView,time_textView,total_money_textView;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder;
		View rowView = convertView;
		// Only a new row is inflated and searched for its child views. A recycled one supplies its
		// Holder through the tag.
		if(rowView == null){
            holder = new Holder();
			rowView = inflater.inflate(R.layout.list_item_service_only, null);

			holder.name_textView = (TextView)rowView.findViewById(R.id.name_textView);
			holder.icon_imageView = (ImageView) rowView.findViewById(R.id.icon_imageView);
			holder.total_money_textView = (TextView)rowView.findViewById(R.id.total_textView);
			holder.time_textView = (TextView) rowView.findViewById(R.id.minutes_textView);
            rowView.setTag(holder);

            
		}
        else{
            holder = (Holder) rowView.getTag();
        }
		Service service = getItem(position);
		holder.name_textView.setText(service.getName());
		String price;
		// A price that parses as a float goes through Utils.formatNumber. If parsing throws,
		// whether for text like "Free" or for a null price, the raw value is shown instead.
		try{
			price =  Utils.formatNumber(Float.parseFloat(service.getPrice())) ;
		} catch (Exception ignore){
			price = service.getPrice() ;
		}

		holder.total_money_textView.setText(price);
		holder.time_textView.setText(service.getTime());
		
		String urlImage = service.getPicture();
		
		// Null or empty URLs skip loading: the pending request for this recycled view is cancelled
		// and the launcher icon is set directly, so a late load cannot replace it. A URL that
		// fails to load shows the same icon through error().
		if(urlImage !=null && !urlImage.isEmpty()){
			Picasso.with(mContext).load(urlImage).fit().centerInside().error(R.mipmap.ic_launcher).into(holder.icon_imageView);
		}else{
			Picasso.with(mContext).cancelRequest(holder.icon_imageView);
			holder.icon_imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_launcher));

		}


		
		return rowView;
	}

}
