/*
 * Shows loyalty point transactions as numbered rows with alternating backgrounds, one row per
 * Loyalty entry. Rows are reused through a Holder kept in the row's tag. The adapter only displays
 * data and attaches no listeners.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welromex.content.object.Loyalty;
import com.welromex.damode.R;

import java.util.List;

public class DetailPointsAdapter extends BaseAdapter{

    /**
     * Holds the row's child views once they have been looked up, so that a recycled row can be
     * rebound without searching the layout again.
     */
    public class Holder {
    	View mRowView;					
		TextView mNoTextView,
			mDateTextView, 
			mCreditTextView, 
			mDebitTextView,
			mTypeTextView, 
			mDescriptionTextView;

    }
    private List<Loyalty> mLoyalties;
    private Context mContext;
    /**
     * Per instance, set by the constructor.
     */
    private LayoutInflater inflater=null;
    
    public DetailPointsAdapter(Context context, List<Loyalty> points) {
        mContext = context;
        // The caller's list is kept by reference, so the rows reflect that list's current contents
        // each time the list view is refreshed.
        mLoyalties = points;
        inflater = (LayoutInflater) mContext.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mLoyalties.size();
    }

    @Override
    public Loyalty getItem(int position) {
        return mLoyalties.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        Loyalty loyalty = getItem(position);

        final Holder rowHolder;
        if (rowView == null) {
            rowHolder = new Holder();
            rowView = inflater.inflate(R.layout.list_item_detail_points, null);
            rowHolder.mRowView = rowView.findViewById(R.id.row_view);
            rowHolder.mNoTextView = (TextView) rowView.findViewById(R.id.no_textView);
            rowHolder.mDateTextView = (TextView) rowView.findViewById(R.id.date_textView);
            rowHolder.mCreditTextView = (TextView) rowView.findViewById(R.id.credit_textView);
            rowHolder.mDebitTextView = (TextView)rowView.findViewById(R.id.debit_textView);
            rowHolder.mTypeTextView = (TextView)rowView.findViewById(R.id.type_textView);
            rowHolder.mDescriptionTextView = (TextView)rowView.findViewById(R.id.description_textView);
            rowView.setTag(rowHolder);
        } else {
            rowHolder = (Holder) rowView.getTag();
        }

	  	// Odd positions are pink and even positions gray, so the first row (position 0) is gray.
	  	if(position % 2 == 1){
	  		rowHolder.mRowView.setBackgroundResource(R.color.Light2Pink);
	  	}else{
	  		rowHolder.mRowView.setBackgroundResource(R.color.GrayLight);
	  	}			

        // Evaluated left to right, this adds the numbers first and then makes a string, so
        // position 0 shows "1". The row numbers count from one and follow list order, not any id
        // of the transaction.
        rowHolder.mNoTextView.setText(position + 1 + "");
        rowHolder.mDateTextView.setText(loyalty.getTransactionDate());
        // Appending "" turns each value into its text form. This way setText never receives a bare
        // int, which TextView would treat as a string resource id.
        rowHolder.mCreditTextView.setText(loyalty.getCredit() + "");        
        rowHolder.mDebitTextView.setText(loyalty.getDebit() + "");        
        rowHolder.mTypeTextView.setText(loyalty.getType() + "");        
        rowHolder.mDescriptionTextView.setText(loyalty.getDescription());
        
        return rowView;
    }
}
