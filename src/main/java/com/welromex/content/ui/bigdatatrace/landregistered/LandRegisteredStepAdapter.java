/*
 * Renders the steps of one registered land, colouring each row by step status and highlighting a
 * step dated today. Every holder receives the same step list, context and land, so a tap can open
 * that step's details. The bind picks a text colour along with the background and applies it to
 * all four text views at the end.
 */
package com.welromex.content.ui.bigdatatrace.landregistered;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welromex.content.NailSpaApplication;
import com.welromex.damode.R;

import java.util.ArrayList;
import java.util.Locale;

public class LandRegisteredStepAdapter extends RecyclerView.Adapter<LandRegisteredStepHolders> {
    private ArrayList<LandRegistered.Step> mSteps;
    private Context mContext;
    private LandRegistered mLandRegistered;

    public LandRegisteredStepAdapter(Context context, ArrayList<LandRegistered.Step> steps, LandRegistered landRegistered) {
        this.mSteps = steps;
        this.mContext = context;
        this.mLandRegistered = landRegistered;
    }

    @Override
    public LandRegisteredStepHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_land_registered_steps, null);
        // The view is inflated without a parent, so the layout params from the XML root are not
        // applied; setting them here makes each row span the list's width and wrap its content
        // height.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutView.setLayoutParams(lp);
        LandRegisteredStepHolders rcv = new LandRegisteredStepHolders(layoutView, mSteps, mContext, mLandRegistered);
        return rcv;
    }

    @Override
    public void onBindViewHolder(LandRegisteredStepHolders holder, final int position) {
        LandRegistered.Step step = mSteps.get(position);

        // White text is the default for the coloured status backgrounds; only the default branch
        // switches to the primary text colour.
        int textColor = ContextCompat.getColor(mContext, R.color.White);

        switch (step.status) {
            case LandRegistered.Step.STATUS_ACTIVE:
                holder.root_view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.status_active));
                holder.date_imageView.setImageResource(R.drawable.ic_calendar_white);
                break;
            case LandRegistered.Step.STATUS_COMPLETED:
                holder.root_view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.status_done));
                holder.date_imageView.setImageResource(R.drawable.ic_calendar_white);
                break;
            case LandRegistered.Step.STATUS_REJECTED:
                holder.root_view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.status_refuse));
                holder.date_imageView.setImageResource(R.drawable.ic_calendar_white);
                break;
            case LandRegistered.Step.STATUS_LOCKED:
                holder.root_view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.status_error));
                holder.date_imageView.setImageResource(R.drawable.ic_calendar_white);
                break;
            // Covers STATUS_PENDING and any unknown code: a waiting background, primary-coloured
            // text and the plain calendar icon.
            default:
                holder.root_view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.status_waiting));
                textColor = ContextCompat.getColor(mContext, R.color.textPrimary);
                holder.date_imageView.setImageResource(R.drawable.ic_calendar);
                break;
        }

        holder.step_textView.setText(step.step);
        holder.name_textView.setText(step.step_name);
        holder.description_textView.setText(step.step_content);

        // A step dated today overrides the status styling with the active background, the white
        // icon and white text, and its date is followed by the translated word for today in
        // parentheses.
        if (step.isToday()) {
            holder.date_textView.setText(String.format(Locale.US, "%s (%s)", step.arable_date, NailSpaApplication.getInstance().getStringTranslated("today")));
            holder.root_view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.status_active));
            holder.date_imageView.setImageResource(R.drawable.ic_calendar_white);
            textColor = ContextCompat.getColor(mContext, R.color.White);
        } else {
            holder.date_textView.setText(step.arable_date);
        }

        // The colours are applied after both branches so that the today override wins over the
        // colour chosen by status.
        holder.step_textView.setTextColor(textColor);
        holder.name_textView.setTextColor(textColor);
        holder.description_textView.setTextColor(textColor);
        holder.date_textView.setTextColor(textColor);

    }

    @Override
    public int getItemCount() {
        // step_info can be absent from the response, so a null list counts as no rows.
        return mSteps == null ? 0 : mSteps.size();
    }
}
