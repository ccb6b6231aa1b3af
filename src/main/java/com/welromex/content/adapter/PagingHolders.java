/*
 * Holds one page-number cell and, when tapped, passes the cell's adapter position to the hosting
 * activity if that host is a CRMBusinessActivity.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welromex.content.ui.CRMBusinessActivity;
import com.welromex.damode.R;

public class PagingHolders extends RecyclerView.ViewHolder implements View.OnClickListener {

    private Context mContext;
    TextView pager_number_textView;

    public PagingHolders(View itemView, Context context) {
        super(itemView);

        itemView.setOnClickListener(this);

        mContext = context;

        pager_number_textView = (TextView) itemView.findViewById(R.id.pager_number_textView);
    }

    @Override
    public void onClick(View view) {
        // Taps do nothing when the context is of any other type.
        if (mContext instanceof CRMBusinessActivity) {
            ((CRMBusinessActivity)mContext).showPagerNumber(getPosition());
        }
    }
}
