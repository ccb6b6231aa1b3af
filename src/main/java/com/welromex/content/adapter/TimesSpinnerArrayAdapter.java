package com.welromex.content.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Adapter of the "times" spinner. Besides the values it remembers the position the screen last
 * took as selected (setSelection/getSelection), so the screen can tell a choice made by the user
 * from the selection callback that setAdapter or a programmatic selection fires; that entry is
 * shown in bold in the drop-down list.
 */
public class TimesSpinnerArrayAdapter extends ArrayAdapter<CharSequence> {

    private int mSelection = 0;

    public TimesSpinnerArrayAdapter(Context context, int resource, CharSequence[] objects) {
        super(context, resource, objects);
    }

    public int getSelection() {
        return mSelection;
    }

    public void setSelection(int selection) {
        mSelection = selection;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(null, position == mSelection ? Typeface.BOLD : Typeface.NORMAL);
        }
        return view;
    }
}
