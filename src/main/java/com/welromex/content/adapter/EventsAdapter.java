/*
 * Lists events with their name, description and an optional date. Edit and delete buttons appear
 * only when the current user's is_admin value is 1. Their clicks go to editEvent and deleteEvent
 * on the context, which must therefore be an EventsActivity. The date block is hidden when the
 * event has no date text.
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
import com.welromex.content.object.EventList;
import com.welromex.content.ui.EventsActivity;
import com.welromex.damode.R;

import java.util.List;

public class EventsAdapter extends BaseAdapter{

    public class Holder {
        TextView name_textView;
        TextView description_label;
        TextView date_textView;
        Button edit_button;
        Button delete_button;
        View date_view;
    }
    private List<EventList.Event> mEventList;
    private Context mContext;
    private LayoutInflater inflater=null;

    public EventsAdapter(Context context, List<EventList.Event> eventList) {
        mContext = context;
        // The caller's list is kept by reference, so a deletion done through the activity shows up
        // once the list view is refreshed.
        mEventList = eventList;
        inflater = ( LayoutInflater )context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mEventList.size();
    }

    @Override
    public EventList.Event getItem(int position) {
        return mEventList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        final Holder rowHolder;
        if (rowView == null) {
            rowHolder = new Holder();
            rowView = inflater.inflate(R.layout.list_item_events, null);
            rowHolder.name_textView = (TextView) rowView.findViewById(R.id.name_textView);
            rowHolder.description_label = (TextView) rowView.findViewById(R.id.description_label);
            rowHolder.date_textView = (TextView) rowView.findViewById(R.id.date_textView);
            rowHolder.edit_button = (Button) rowView.findViewById(R.id.edit_button);
            rowHolder.delete_button = (Button) rowView.findViewById(R.id.delete_button);
            rowHolder.date_view = rowView.findViewById(R.id.date_view);

            rowView.setTag(rowHolder);
        } else {
            rowHolder = (Holder) rowView.getTag();
        }

        // The event is fetched on every bind, so the listeners set below capture this row's event,
        // not the one the recycled row showed before.
        final EventList.Event event = getItem(position);

        // The admin flag is read again on every bind, so a change to the user shows up the next
        // time the rows are redrawn.
        if (NailSpaApplication.getInstance().getUser_2().is_admin == 1) {
            rowHolder.edit_button.setVisibility(View.VISIBLE);
            rowHolder.delete_button.setVisibility(View.VISIBLE);

            // Unlike a listener set once at inflation, these are replaced on every admin bind
            // because they capture this bind's event and position. In the non-admin branch the
            // buttons are hidden, so any earlier listeners on them cannot be reached.
            rowHolder.edit_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((EventsActivity) mContext).editEvent(event);
                }
            });

            // The position is passed along with the event so that the activity knows which list
            // index the event sits at.
            rowHolder.delete_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((EventsActivity) mContext).deleteEvent(event, position);
                }
            });
        } else {
            rowHolder.edit_button.setVisibility(View.GONE);
            rowHolder.delete_button.setVisibility(View.GONE);
        }

        rowHolder.name_textView.setText(event.name);
        rowHolder.description_label.setText(event.description);

        String strDate = event.getDateString();
        // When the date text is empty, the whole date container is hidden, not just the text view,
        // so no empty date line is left in the row.
        if (!strDate.isEmpty()) {
            rowHolder.date_view.setVisibility(View.VISIBLE);
            rowHolder.date_textView.setText(strDate);
        } else {
            rowHolder.date_view.setVisibility(View.GONE);
        }

        return rowView;
    }
}
