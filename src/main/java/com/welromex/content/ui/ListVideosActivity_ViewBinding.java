/*
 * Assigns the activity's three bound view fields from the source by id through the finder, and
 * unbind sets them back to null. The target reference is cleared by the first unbind, so a second
 * call throws IllegalStateException.
 */
package com.welromex.content.ui;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.github.pedrovgs.DraggablePanel;
import com.welromex.damode.R;

public class ListVideosActivity_ViewBinding<T extends ListVideosActivity> implements Unbinder {
    protected T target;

    public ListVideosActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        // The typed lookup also casts the view to the given class; the quoted field name
        // identifies the field in the finder's error when the view is missing.
        target.mVideosRecyclerView = finder.findRequiredViewAsType(source, R.id.videos_recyclerView, "field 'mVideosRecyclerView'", RecyclerView.class);
        target.mLoadingView = finder.findRequiredView(source, R.id.load_more_view, "field 'mLoadingView'");
        target.mDraggablePanel = finder.findRequiredViewAsType(source, R.id.draggable_panel, "field 'mDraggablePanel'", DraggablePanel.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mVideosRecyclerView = null;
        target.mLoadingView = null;
        target.mDraggablePanel = null;

        this.target = null;
    }
}
