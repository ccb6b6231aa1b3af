/*
 * Supplies a fixed number of page-number cells to a RecyclerView, labels them from 1 and
 * highlights the current page. The count and the current page are public fields. A change to
 * either takes effect only when cells are bound again, so callers need to notify the adapter.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welromex.damode.R;

public class PagingsAdapter extends RecyclerView.Adapter<PagingHolders> {

    public int mPagerNumber;
    /**
     * Zero-based index of the highlighted cell; it starts at 0, the first page.
     */
    public int mCurrentPagerNumber;
    private Context mContext;

    public PagingsAdapter(Context context, int pagerNumber) {
        mPagerNumber = pagerNumber;
        mContext = context;
        mCurrentPagerNumber = 0;
    }

    @Override
    public PagingHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_paging, null);
        // The holder gets the adapter's own context rather than the parent's, because its click
        // handling checks that context's type.
        PagingHolders rcv = new PagingHolders(layoutView, mContext);
        return rcv;
    }

    @Override
    public void onBindViewHolder(PagingHolders holder, int position) {
        // Positions are zero-based and labels are one-based, so position 0 shows "1".
        holder.pager_number_textView.setText(""+(position+1));

        // Both colours are set in each branch so that a recycled cell drops any earlier highlight.
        if (position == mCurrentPagerNumber) {
            holder.pager_number_textView.setTextColor(ContextCompat.getColor(mContext, R.color.White));
            holder.pager_number_textView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorAccent));
        } else {
            holder.pager_number_textView.setTextColor(ContextCompat.getColor(mContext, R.color.textDarkPrimary));
            holder.pager_number_textView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.White));
        }
    }

    @Override
    public int getItemCount() {
        return this.mPagerNumber;
    }
}
