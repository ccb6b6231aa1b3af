/*
 * Binds services into rows that are either package headers or priced service entries, decided by
 * the parent id. getView reuses a tagged Holder. A package row shows only the package view, with
 * its name. A service row shows the service view with name, formatted price, time and an icon
 * loaded by Picasso, or the launcher icon.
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

public class ServicesAdapter extends BaseAdapter{

	private List<Service> mServicesList;
	private Context mContext;



	private LayoutInflater inflater = null;
	public ServicesAdapter(Context context, List<Service> services){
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
		// Ids are row positions, so they name slots rather than services.
		return position;
	}
    public class Holder{
		ImageView icon_imageView;
		TextView name_textView,name_package_textView,time_textView,total_money_textView;
		ViewGroup service_view,package_view;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder;
		View rowView = convertView;
		if(rowView == null){
            holder = new Holder();
			rowView = inflater.inflate(R.layout.list_item_service, null);

			holder.name_textView = (TextView)rowView.findViewById(R.id.name_textView);
			holder.icon_imageView = (ImageView) rowView.findViewById(R.id.icon_imageView);
			holder.total_money_textView = (TextView)rowView.findViewById(R.id.total_textView);
			holder.time_textView = (TextView) rowView.findViewById(R.id.minutes_textView);
			holder.service_view = (ViewGroup) rowView.findViewById(R.id.service_view);
			holder.package_view = (ViewGroup) rowView.findViewById(R.id.package_view);
			holder.name_package_textView = (TextView) rowView.findViewById(R.id.package_name_textView);
            rowView.setTag(holder);
		}
        else{
            holder = (Holder) rowView.getTag();
        }
		Service service = getItem(position);
		holder.name_textView.setText(service.getName());
		// A parent id of 0 marks a package header. In that branch the icon, price and time keep
		// whatever a recycled row last showed, while service_view is hidden.
		if(service.getParentID()==0) {
			holder.package_view.setVisibility(View.VISIBLE);
			holder.service_view.setVisibility(View.GONE);
			holder.name_package_textView.setText(service.getName());
		}else{
			holder.package_view.setVisibility(View.GONE);
			holder.service_view.setVisibility(View.VISIBLE);
			holder.name_textView.setText(service.getName());
			String price;
			// The price is a string. When it parses as a float it is shown through
			// Utils.formatNumber, so "12.5" becomes formatNumber(12.5f). Text that does not parse,
			// such as "Free", or a null price that makes parseFloat throw, is shown as it came.
			try{
				 price =  Utils.formatNumber(Float.parseFloat(service.getPrice())) ;
			} catch (Exception ignore){
				price = service.getPrice() ;
			}


			holder.total_money_textView.setText(price);
			holder.time_textView.setText(service.getTime());

			String urlImage = service.getPicture();

			// A URL that is set loads with the launcher icon as its error image. Without one, any
			// pending Picasso load into this recycled view is cancelled before the launcher icon
			// is set directly, so the old load cannot overwrite it.
			if(urlImage !=null && !urlImage.isEmpty()){
				Picasso.with(mContext).load(urlImage).fit().centerInside().error(R.mipmap.ic_launcher).into(holder.icon_imageView);
			}else{
				Picasso.with(mContext).cancelRequest(holder.icon_imageView);
				holder.icon_imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_launcher));

			}
		}
		


		
		return rowView;
	}

}
