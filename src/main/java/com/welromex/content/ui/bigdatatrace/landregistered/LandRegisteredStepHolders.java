/*
 * Holds one step row's views and opens that step's detail screen when the row is tapped. The
 * holder keeps the adapter's step list and land so that onClick can pass them, with the tapped
 * position, to LandRegisteredActivity. Taps on steps whose canEdit returns false do nothing.
 */
package com.welromex.content.ui.bigdatatrace.landregistered;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welromex.content.ui.bigdatatrace.LandRegisteredActivity;
import com.welromex.damode.R;

import java.util.ArrayList;

public class LandRegisteredStepHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView step_textView;
    public TextView name_textView;
    public View root_view;
    public TextView description_textView;
    public TextView date_textView;
    public ImageView date_imageView;

    private ArrayList<LandRegistered.Step> mSteps;
    private Context mContext;
    private LandRegistered mLandRegistered;

    public LandRegisteredStepHolders(View itemView, ArrayList<LandRegistered.Step> steps, Context context, LandRegistered landRegistered) {
        super(itemView);
        itemView.setOnClickListener(this);
        mSteps = steps;
        mContext = context;
        mLandRegistered = landRegistered;

        this.step_textView = (TextView) itemView.findViewById(R.id.step_textView);
        this.name_textView = (TextView) itemView.findViewById(R.id.name_textView);
        this.root_view = itemView.findViewById(R.id.root_view);
        this.description_textView = (TextView) itemView.findViewById(R.id.description_textView);
        this.date_textView = (TextView) itemView.findViewById(R.id.date_textView);
        this.date_imageView = (ImageView) itemView.findViewById(R.id.date_imageView);
    }

    @Override
    public void onClick(View view) {
        // May be NO_POSITION (-1) while the row is being removed or laid out; the tap is
        // ignored then.
        int position = getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Only editable steps open. The context is cast to LandRegisteredActivity, so this list
        // has to be hosted by that activity.
        if (mSteps.get(position).canEdit()) {
            ((LandRegisteredActivity) mContext).showDetailStep(mLandRegistered, mSteps, position);
        }
    }
}
