/*
 * Looks up the categories fragment's multi-level list and loading indicator as required views,
 * casts each to its type and stores them in its fields; unbind sets both back to null.
 */
package com.welromex.content.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welromex.damode.R;
import com.wang.avi.AVLoadingIndicatorView;

import pl.openrnd.multilevellistview.MultiLevelListView;

public class ServicesCategoriesFragment_ViewBinding<T extends ServicesCategoriesFragment> implements Unbinder {
  protected T target;

  public ServicesCategoriesFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mServicesListView = finder.findRequiredViewAsType(source, R.id.services_listView, "field 'mServicesListView'", MultiLevelListView.class);
    target.mLoadingView = finder.findRequiredViewAsType(source, R.id.avloadingIndicatorView, "field 'mLoadingView'", AVLoadingIndicatorView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws IllegalStateException because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mServicesListView = null;
    target.mLoadingView = null;

    this.target = null;
  }
}
