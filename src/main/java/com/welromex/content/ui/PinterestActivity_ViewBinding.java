/*
 * Finds the four views PinterestActivity marks with @BindView, stores them in its fields, and sets
 * those fields back to null on unbind.
 */
package com.welromex.content.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welromex.damode.R;

public class PinterestActivity_ViewBinding<T extends PinterestActivity> implements Unbinder {
  protected T target;

  public PinterestActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The required lookups fail with an error naming the field when a view id is absent from the
    // layout; the two typed lookups also cast the view to the field's class.
    target.mLoadingView = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mPinsRecyclerView = finder.findRequiredViewAsType(source, R.id.pin_recyclerView, "field 'mPinsRecyclerView'", RecyclerView.class);
    target.mDimView = finder.findRequiredView(source, R.id.dim, "field 'mDimView'");
    target.mSwipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.content_pinterest, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails, because target is cleared after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLoadingView = null;
    target.mPinsRecyclerView = null;
    target.mDimView = null;
    target.mSwipeRefreshLayout = null;

    this.target = null;
  }
}
