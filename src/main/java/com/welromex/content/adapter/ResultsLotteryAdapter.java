/*
 * Binds lottery results into rows that show a draw date and six two-digit number pairs, with
 * stripes by position. getView inflates a row only once and keeps its child views in a ViewHolder
 * tag. On every bind it sets the background and all seven texts from the item at that position.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welromex.content.object.Lottery;
import com.welromex.damode.R;

import java.util.List;
import java.util.Locale;

public class ResultsLotteryAdapter extends BaseAdapter{
	private Context mContext;
    /**
     * The list is kept by reference, so edits the caller makes to it appear once
     * notifyDataSetChanged is called.
     */
    private List<Lottery> mLotteries;
	/**
	 * Per instance, set by the constructor.
	 */
	private LayoutInflater inflater = null;
    public ResultsLotteryAdapter(Context context, List<Lottery> lotteries){
    	 super();
         mContext = context;
         mLotteries = lotteries;
         inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
	@Override
	public int getCount() {
		return mLotteries.size();
	}

	@Override
	public Lottery getItem(int position) {
		return mLotteries.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow row slots, not particular results.
		return position;
	}
    public class ViewHolder{
        View row_view;
        TextView on_date_textView;
        TextView pair1_textView,pair2_textView,pair3_textView,pair4_textView,pair5_textView,pair6_textView;
    }
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View tmp = convertView;
		if(convertView == null){
			tmp = inflater.inflate(R.layout.list_item_results_lottery, null);
			holder = new ViewHolder();
			holder.row_view = tmp.findViewById(R.id.row_view);
			holder.on_date_textView = (TextView)tmp.findViewById(R.id.on_date_textView);
			holder.pair1_textView = (TextView)tmp.findViewById(R.id.pair1_textView);
			holder.pair2_textView = (TextView)tmp.findViewById(R.id.pair2_textView);
			holder.pair3_textView = (TextView)tmp.findViewById(R.id.pair3_textView);
			holder.pair4_textView = (TextView)tmp.findViewById(R.id.pair4_textView);
			holder.pair5_textView = (TextView)tmp.findViewById(R.id.pair5_textView);
			holder.pair6_textView = (TextView)tmp.findViewById(R.id.pair6_textView);
			tmp.setTag(holder);
		}else{
			holder = (ViewHolder) tmp.getTag();
		}
        // The background is set on every bind, not only on inflation, because a recycled row may
        // carry the other stripe. Position 0 gets GrayLight, 1 gets Light2Pink and 2 gets
        // GrayLight again.
        if (position % 2 == 1) {
            holder.row_view.setBackgroundResource(R.color.Light2Pink);
        } else {
            holder.row_view.setBackgroundResource(R.color.GrayLight);
        }

		Lottery lottery = getItem(position);
		holder.on_date_textView.setText(lottery.getOnDate());
		// %02d pads each pair to at least two digits, so 7 shows as 07 while 23 and 123 print
		// unchanged. Locale.US keeps the digits ASCII whatever the device locale.
		holder.pair1_textView.setText(String.format(Locale.US, "%02d", lottery.getPair1()));
		holder.pair2_textView.setText(String.format(Locale.US, "%02d", lottery.getPair2()));
		holder.pair3_textView.setText(String.format(Locale.US, "%02d", lottery.getPair3()));
		holder.pair4_textView.setText(String.format(Locale.US, "%02d", lottery.getPair4()));
		holder.pair5_textView.setText(String.format(Locale.US, "%02d", lottery.getPair5()));
		holder.pair6_textView.setText(String.format(Locale.US, "%02d", lottery.getPair6()));

		return tmp;
	}

}
