/*
 * Stores the suggested-apps list view and the title text view, both looked up by id in the given
 * source, into SuggestedFragment's fields. unbind nulls them and the target, so a second call
 * throws IllegalStateException.
 */
package com.welromex.content.ui.fragment.menu;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welromex.damode.R;

public class SuggestedFragment_ViewBinding<T extends SuggestedFragment> implements Unbinder {
    protected T target;

    public SuggestedFragment_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.mSuggestedListView = finder.findRequiredViewAsType(source, R.id.suggested_apps_listView, "field 'mSuggestedListView'", ListView.class);
        target.mTitleTextView = finder.findRequiredViewAsType(source, R.id.title_textView, "field 'mTitleTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run, and clearing bindings twice is treated as an
        // error.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mSuggestedListView = null;
        target.mTitleTextView = null;

        this.target = null;
    }
}
