/*
 * Builds list rows for the parts of an event, each showing a name, a description and an optional
 * date, with views cached in a Holder stored in the row's tag. Edit and delete buttons appear only
 * when the application's current user has is_admin equal to 1. Their clicks cast the context to
 * PartOfEventListActivity and pass it the item, and the position as well for a delete. The date
 * block is hidden when the item's date string is empty.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.object.PartOfEvent;
import com.welromex.content.ui.PartOfEventListActivity;
import com.welromex.damode.R;

import java.util.List;

public class PartOfEventAdapter extends BaseAdapter {

    private Context mContext;
    private List<PartOfEvent> mPartOfEvents;
    /**
     * Per instance, set by the constructor.
     */
    private LayoutInflater inflater = null;

    private boolean isManager;
    private int mEventId;

    /**
     * context has to be a PartOfEventListActivity for the button clicks to work, since the
     * listeners cast it to that type.
     */
    public PartOfEventAdapter(Context context, List<PartOfEvent> partOfEvents, boolean isManager, int eventId) {
        mContext = context;
        mPartOfEvents = partOfEvents;
        this.isManager = isManager;
        mEventId = eventId;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.mPartOfEvents.size();
    }

    @Override
    public PartOfEvent getItem(int position) {
        return this.mPartOfEvents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class Holder {
        TextView name_textView;
        TextView description_label;
        TextView date_textView;
        Button edit_button;
        Button delete_button;
        View date_view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        View rowView = convertView;

        // New rows inflate the layout and look up six views; recycled rows read the holder back
        // from the tag.
        if (rowView == null) {
            holder = new Holder();

            rowView = inflater.inflate(R.layout.list_item_part_of_event, null);
            holder.name_textView = (TextView) rowView.findViewById(R.id.name_textView);
            holder.description_label = (TextView) rowView.findViewById(R.id.description_label);
            holder.date_textView = (TextView) rowView.findViewById(R.id.date_textView);
            holder.edit_button = (Button) rowView.findViewById(R.id.edit_button);
            holder.delete_button = (Button) rowView.findViewById(R.id.delete_button);
            holder.date_view = rowView.findViewById(R.id.date_view);

            rowView.setTag(holder);
        } else {
            holder = (Holder) rowView.getTag();
        }

        // Final so that the click listeners below can capture the item of this bind.
        final PartOfEvent partOfEvent = getItem(position);

        // Checked on every bind, so a change of user shows the next time rows are drawn; getUser_2
        // must not return null here.
        if (NailSpaApplication.getInstance().getUser_2().is_admin == 1) {
            holder.edit_button.setVisibility(View.VISIBLE);
            holder.delete_button.setVisibility(View.VISIBLE);

            // Listeners are reassigned on every bind, so a recycled row edits or deletes its
            // current item.
            holder.edit_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((PartOfEventListActivity)mContext).editPartOfEvent(partOfEvent);
                }
            });

            holder.delete_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((PartOfEventListActivity)mContext).deletePartOfEvent(partOfEvent, position);
                }
            });
        } else {
            // Hidden buttons take no taps, so a listener left from an earlier admin bind does not
            // fire.
            holder.edit_button.setVisibility(View.GONE);
            holder.delete_button.setVisibility(View.GONE);
        }

        holder.name_textView.setText(partOfEvent.name);
        holder.description_label.setText(partOfEvent.description);

        String dateString = partOfEvent.getDateString();
        // getDateString must return non-null; an empty string hides the whole date block, not just
        // the text.
        if (!dateString.isEmpty()) {
            holder.date_view.setVisibility(View.VISIBLE);
            holder.date_textView.setText(dateString);
        } else {
            holder.date_view.setVisibility(View.GONE);
        }

        return rowView;
    }
}
