/*
 * Looks up the fragment's news list view, loading view and title text view in the given source by
 * id and stores them in the fragment's fields. unbind nulls those fields and then the target, so a
 * second unbind throws IllegalStateException.
 */
package com.welromex.content.ui.fragment.menu;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welromex.damode.R;

public class NewsFragment_ViewBinding<T extends NewsFragment> implements Unbinder {
    protected T target;

    public NewsFragment_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.mNewFeedsListView = finder.findRequiredViewAsType(source, R.id.new_feeds_listView, "field 'mNewFeedsListView'", ListView.class);
        target.mLoadingView = finder.findRequiredView(source, R.id.load_more_view, "field 'mLoadingView'");
        target.mTitleTextView = finder.findRequiredViewAsType(source, R.id.title_textView, "field 'mTitleTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mNewFeedsListView = null;
        target.mLoadingView = null;
        target.mTitleTextView = null;

        // Clearing the target is what the null check above tests, so unbind succeeds only once.
        this.target = null;
    }
}
