/*
 * Shows a list of TimePicker items as hour buttons in a RecyclerView. The adapter keeps the list
 * it was given and reads it on every bind, so the caller must notify the adapter after changing
 * that list. Each bind copies the item's hour text to the button and turns the item's isSelected
 * and canSelect flags into the button's selected and enabled states.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.welromex.content.object.TimePicker;
import com.welromex.damode.R;

import java.util.ArrayList;
import java.util.List;

public class TimePickerAdapter extends RecyclerView.Adapter<TimePickerAdapter.MyItemHolder> {

    /**
     * The constructor always replaces this empty list with the caller's list. The caller's list is
     * assigned directly, so later changes the caller makes to it show up here.
     */
    private List<TimePicker> timePickers =new ArrayList<>();
    private Context context;

    public TimePickerAdapter(List<TimePicker> data) {
        this.timePickers = data;
    }

    public static class MyItemHolder extends RecyclerView.ViewHolder {

        Button hourButton;

        public MyItemHolder(View itemView) {
            super(itemView);
            hourButton = itemView.findViewById(R.id.hour_button);
        }

    }

    @Override
    public MyItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_time_picker, parent, false);
        MyItemHolder viewHolder = new MyItemHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyItemHolder holder, int position) {

        TimePicker timePicker = timePickers.get(position);
        holder.hourButton.setText(timePicker.hour);
        // Selected and enabled states are both set on every bind, so a recycled button does not
        // keep the state left by its previous item.
        if(timePicker.isSelected) {
            holder.hourButton.setSelected(true);
            holder.hourButton.setEnabled(true);
        } else {
            // An unselected item is enabled only when canSelect is true. A selected item stays
            // enabled whatever canSelect holds.
            holder.hourButton.setSelected(false);
            if (timePicker.canSelect) {
                holder.hourButton.setEnabled(true);
            } else {
                holder.hourButton.setEnabled(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        return timePickers.size();
    }
}
