package com.welromex.content.ui.quickorder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Service;
import com.welromex.damode.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Child services of one top-level service in the quick order's first step: name, price and the
 * count selected. Tapping a row makes it the one being edited (the fragment's mSelectingServiceId)
 * and shows its minus and plus controls; every change tells the fragment, which refreshes the
 * previously edited list and the totals. While the fragment shows only selected services, only
 * children with a count above 0 are listed.
 */
public class OderServicesChildAdapter extends RecyclerView.Adapter<OderServicesChildAdapter.ChildHolder> {

    private QuickOrderStep1Fragment mFragment;
    private List<Service> mServices = new ArrayList<>();
    private int mParentPosition = -1;

    public OderServicesChildAdapter(QuickOrderStep1Fragment fragment) {
        mFragment = fragment;
    }

    /**
     * Takes the children of the top-level service shown at parentPosition, which is also this
     * adapter's index in the fragment's list of child adapters.
     */
    public void setServices(List<Service> childs, int parentPosition) {
        mParentPosition = parentPosition;
        mServices = new ArrayList<>();
        if (childs != null) {
            for (Service child : childs) {
                if (!mFragment.mShowingOnlySelected || child.getCountSelected() > 0) {
                    mServices.add(child);
                }
            }
        }
    }

    @Override
    public ChildHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_oder_services_child, parent, false);
        return new ChildHolder(view);
    }

    @Override
    public void onBindViewHolder(final ChildHolder holder, int position) {
        final Service service = mServices.get(position);
        holder.mNameTextView.setText(service.getName());
        holder.mPriceTextView.setText(String.format(Locale.US, "%s %s",
                Utils.formatNumber(service.getValue(true)), NailSpaApplication.getInstance().mCurrencyUnit));

        boolean editing = service.getId() == mFragment.mSelectingServiceId;
        holder.mEditView.setVisibility(editing ? View.VISIBLE : View.GONE);
        holder.mAmountTextView.setText(String.valueOf(service.getCountSelected()));
        if (!editing && service.getCountSelected() > 0) {
            holder.mCountTextView.setText(String.format(Locale.US, "x%d", service.getCountSelected()));
            holder.mCountTextView.setVisibility(View.VISIBLE);
        } else {
            holder.mCountTextView.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFragment.mSelectingServiceId != service.getId()) {
                    mFragment.mSelectingServiceId = service.getId();
                    mFragment.notifyDataSetChanged(mParentPosition);
                    notifyDataSetChanged();
                }
            }
        });
        holder.mPlusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                service.upCountSelected();
                holder.mAmountTextView.setText(String.valueOf(service.getCountSelected()));
                mFragment.notifyDataSetChanged(mParentPosition);
            }
        });
        holder.mMinusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count never goes below 0.
                if (service.getCountSelected() > 0) {
                    service.downCountSelected();
                    holder.mAmountTextView.setText(String.valueOf(service.getCountSelected()));
                    mFragment.notifyDataSetChanged(mParentPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mServices.size();
    }

    static class ChildHolder extends RecyclerView.ViewHolder {
        TextView mNameTextView;
        TextView mPriceTextView;
        TextView mCountTextView;
        View mEditView;
        TextView mMinusButton;
        TextView mAmountTextView;
        TextView mPlusButton;

        ChildHolder(View itemView) {
            super(itemView);
            mNameTextView = (TextView) itemView.findViewById(R.id.name_textView);
            mPriceTextView = (TextView) itemView.findViewById(R.id.price_textView);
            mCountTextView = (TextView) itemView.findViewById(R.id.count_textView);
            mEditView = itemView.findViewById(R.id.edit_view);
            mMinusButton = (TextView) itemView.findViewById(R.id.minus_button);
            mAmountTextView = (TextView) itemView.findViewById(R.id.amount_textView);
            mPlusButton = (TextView) itemView.findViewById(R.id.plus_button);
        }
    }
}
