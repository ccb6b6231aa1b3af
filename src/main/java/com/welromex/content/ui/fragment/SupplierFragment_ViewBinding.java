/*
 * Fills SupplierFragment's progress indicator and supplier list fields from views found by id in
 * source, casting each to its field type, and clears both fields in unbind.
 */
package com.welromex.content.ui.fragment;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welromex.damode.R;
import com.wang.avi.AVLoadingIndicatorView;

public class SupplierFragment_ViewBinding<T extends SupplierFragment> implements Unbinder {
  protected T target;

  public SupplierFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mAVLoadingIndicatorView = finder.findRequiredViewAsType(source, R.id.progress_bar, "field 'mAVLoadingIndicatorView'", AVLoadingIndicatorView.class);
    target.mSupplierListView = finder.findRequiredViewAsType(source, R.id.supplier_listView, "field 'mSupplierListView'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAVLoadingIndicatorView = null;
    target.mSupplierListView = null;

    this.target = null;
  }
}
