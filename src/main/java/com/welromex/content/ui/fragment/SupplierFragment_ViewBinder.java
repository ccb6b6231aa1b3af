/*
 * Supplies ButterKnife with an Unbinder for a SupplierFragment by constructing
 * SupplierFragment_ViewBinding, which does the lookups at once.
 */
package com.welromex.content.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SupplierFragment_ViewBinder implements ViewBinder<SupplierFragment> {
  @Override
  public Unbinder bind(Finder finder, SupplierFragment target, Object source) {
    return new SupplierFragment_ViewBinding<>(target, finder, source);
  }
}
