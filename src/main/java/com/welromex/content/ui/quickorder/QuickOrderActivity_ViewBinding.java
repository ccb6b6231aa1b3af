/*
 * Fills two fields of a QuickOrderActivity, the order ListView and the loading view, from the
 * given source when constructed. unbind() nulls both fields and drops the target, so a second
 * unbind() throws IllegalStateException.
 */
package com.welromex.content.ui.quickorder;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welromex.damode.R;

public class QuickOrderActivity_ViewBinding<T extends QuickOrderActivity> implements Unbinder {
  protected T target;

  public QuickOrderActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mOrderListView = finder.findRequiredViewAsType(source, R.id.order_listView, "field 'mOrderListView'", ListView.class);
    target.mLoadingView = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mOrderListView = null;
    target.mLoadingView = null;

    this.target = null;
  }
}
