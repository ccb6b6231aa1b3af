/*
 * bind wraps the fragment, finder and source into a SupplierDetailFragment_ViewBinding and returns
 * it as the Unbinder.
 */
package com.welromex.content.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SupplierDetailFragment_ViewBinder implements ViewBinder<SupplierDetailFragment> {
  @Override
  public Unbinder bind(Finder finder, SupplierDetailFragment target, Object source) {
    return new SupplierDetailFragment_ViewBinding<>(target, finder, source);
  }
}
