/*
 * Shows a list of Land records in which at most one row is expanded at a time, and in edit mode
 * rows that can be deleted show a delete button. onBindViewHolder fills each row from the Land at
 * that position. It also wires a click handler that moves the expanded position, asks the
 * RecyclerView to rebind the old and new rows, and animates the change. The holder forwards taps
 * on its action views to the hosting LandListActivity, together with the row's adapter position.
 * Every bind reads mExpandedPosition and isEdit, so after isEdit changes the adapter has to be
 * notified before rows reflect it.
 */
package com.welromex.content.ui.bigdatatrace.adapter;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.ui.bigdatatrace.LandListActivity;
import com.welromex.content.ui.bigdatatrace.object.Land;
import com.welromex.damode.R;

import java.util.List;
import java.util.Locale;

public class LandsAdapter extends RecyclerView.Adapter<LandsAdapter.LandHolders> {

    /**
     * Position of the single expanded row, or -1 when no row is expanded; each bind compares its
     * own position with this value to show or hide expand_view.
     */
    public int mExpandedPosition = -1;
    private List<Land> mLandList;
    private Context mContext;
    /**
     * When true, rows whose status is not 1 swap the expand arrow for the delete button on their
     * next bind.
     */
    public boolean isEdit = false;
    /**
     * Used as the scene root for the expand and collapse transition.
     */
    private RecyclerView recyclerView;

    public LandsAdapter(Context context, List<Land> landList, RecyclerView recyclerView) {
        this.mLandList = landList;
        this.mContext = context;
        this.recyclerView = recyclerView;
    }

    @Override
    public LandHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_land, parent, false);
        LandHolders rcv = new LandHolders(layoutView, mContext);
        return rcv;
    }

    @Override
    public void onBindViewHolder(LandHolders holder, final int position) {
        final Land land = mLandList.get(position);
        holder.name_textView.setText(land.name);

        final boolean isExpanded = position == mExpandedPosition;

        holder.expand_view.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        holder.itemView.setActivated(isExpanded);

        // wasExpanded is fixed at bind time. The listener relies on a rebind after each change to
        // refresh it, and the notifyItemChanged calls below supply that rebind for both affected
        // rows.
        final boolean wasExpanded = isExpanded;
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @RequiresApi(api = 19)
            @Override
            public void onClick(View v) {
                // Rebinding the previously expanded row collapses it; when the value is -1 there
                // is nothing to rebind.
                if (mExpandedPosition >= 0) {
                    int prev = mExpandedPosition;
                    notifyItemChanged(prev);
                }

                // Example: row 2 is expanded and row 5 is tapped. Row 2 is rebound,
                // mExpandedPosition becomes 5, and row 5 is rebound expanded. Tapping row 5 again,
                // with wasExpanded now true, rebinds row 5 and sets -1, which leaves all rows
                // collapsed.
                mExpandedPosition = wasExpanded ? -1 : position;

                // Captures the current layout before the rebinds take effect, so the height change
                // of the rows is animated; this call needs API 19, which is why the annotation is
                // there.
                TransitionManager.beginDelayedTransition(recyclerView);

                if (mExpandedPosition >= 0) {
                    notifyItemChanged(mExpandedPosition);
                }
                // hide FabButton if last item first expand
                if (position == mLandList.size() - 1) {
                    ((LandListActivity) mContext).hideFabButton(!wasExpanded);
                } else {
                    ((LandListActivity) mContext).hideFabButton(false);
                }
            }
        };

        holder.itemView.setOnClickListener(onClickListener);
        holder.collapseButton.setOnClickListener(onClickListener);

        // The arrow reflects the state from this bind: expand-more when the row is collapsed,
        // expand-less when it is expanded.
        holder.collapseButton.setImageDrawable(ContextCompat.getDrawable(mContext,
                !isExpanded ? R.drawable.ic_expand_more_black_24dp
                        : R.drawable.ic_expand_less_black_24dp));

        holder.address_textView.setText(String.format(Locale.US, "%s: %s", NailSpaApplication.getInstance().getStringTranslated("address"),
                land.address));
        // Html.fromHtml turns the sup and small tags into a small superscript 2 for the
        // square-metre unit; Utils.formatNumber formats the number.
        holder.area_textView.setText(Html.fromHtml(String.format(Locale.US, "%s: %s m<sup><small>2</small></sup>", NailSpaApplication
                        .getInstance().getStringTranslated("area"),
                Utils.formatNumber(land.area))));

        // Status 0 and status 2 end with the provide and register views hidden, while status 1
        // shows them. Any other value sets neither the label nor the visibility, so a recycled
        // holder keeps whatever its previous row set.
        switch (land.status) {
            case 0:
                holder.status_textView.setText("Đang Chờ");
                holder.status_textView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.status_active));
                holder.provide_view.setVisibility(View.VISIBLE);
                holder.register_view.setVisibility(View.VISIBLE);
                holder.provide_view.setVisibility(View.GONE);
                holder.register_view.setVisibility(View.GONE);
                break;
            case 1:
                holder.status_textView.setText("Hoạt Động");
                holder.status_textView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.status_active_green));
                holder.provide_view.setVisibility(View.VISIBLE);
                holder.register_view.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.status_textView.setText("Khóa");
                holder.status_textView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.status_error));
                holder.provide_view.setVisibility(View.VISIBLE);
                holder.register_view.setVisibility(View.VISIBLE);
                holder.provide_view.setVisibility(View.GONE);
                holder.register_view.setVisibility(View.GONE);
                break;
        }

        // INVISIBLE rather than GONE keeps each button's space, so the row layout does not shift
        // when edit mode toggles.
        if (isEdit && land.status != 1) {
            holder.delete_button.setVisibility(View.VISIBLE);
            holder.collapseButton.setVisibility(View.INVISIBLE);
        } else {
            holder.delete_button.setVisibility(View.INVISIBLE);
            holder.collapseButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mLandList.size();
    }

    /**
     * Looks up the row views once and routes taps on the delete, edit, measure, register and
     * provide views to this holder's onClick.
     */
    class LandHolders extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView name_textView;
        TextView address_textView;
        TextView area_textView;
        TextView status_textView;
        View edit_view;
        View measure_view;
        View register_view;
        View provide_view;
        View expand_view;
        ImageButton collapseButton;
        Button delete_button;
        private Context mContext;

        public LandHolders(View itemView, Context context) {
            super(itemView);
            this.mContext = context;
            this.name_textView = itemView.findViewById(R.id.name_textView);
            this.address_textView = itemView.findViewById(R.id.address_textView);
            this.area_textView = itemView.findViewById(R.id.area_textView);
            this.status_textView = itemView.findViewById(R.id.status_textView);
            this.expand_view = itemView.findViewById(R.id.expand_view);
            this.collapseButton = itemView.findViewById(R.id.collapseButton);
            this.delete_button = itemView.findViewById(R.id.delete_button);
            this.delete_button.setOnClickListener(this);
            this.edit_view = itemView.findViewById(R.id.edit_view);
            this.edit_view.setOnClickListener(this);
            this.measure_view = itemView.findViewById(R.id.measure_view);
            this.measure_view.setOnClickListener(this);
            this.register_view = itemView.findViewById(R.id.register_view);
            this.register_view.setOnClickListener(this);
            this.provide_view = itemView.findViewById(R.id.provide_view);
            this.provide_view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Each action receives the current adapter position rather than the position at bind
            // time, so it follows the row after insertions or removals. Taps do nothing when the
            // context is not a LandListActivity.
            if (mContext instanceof LandListActivity) {
                switch (view.getId()) {
                    case R.id.delete_button:
                        ((LandListActivity) mContext).delLand(getAdapterPosition());
                        break;
                    case R.id.edit_view:
                        ((LandListActivity) mContext).editLand(getAdapterPosition());
                        break;
                    case R.id.measure_view:
                        ((LandListActivity) mContext).measureLand(getAdapterPosition());
                        break;
                    case R.id.register_view:
                        ((LandListActivity) mContext).registerLand(getAdapterPosition());
                        break;
                    case R.id.provide_view:
                        ((LandListActivity) mContext).provided(getAdapterPosition());
                        break;
                }
            }
        }
    }
}
