/*
 * Builds the CashierScanFragment_ViewBinding that sets the scan fragment's views and handlers, and
 * returns it as the Unbinder.
 */
package com.welromex.content.ui.loyalty;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CashierScanFragment_ViewBinder implements ViewBinder<CashierScanFragment> {
  @Override public Unbinder bind(Finder finder, CashierScanFragment target, Object source) {
    return new CashierScanFragment_ViewBinding<>(target, finder, source);
  }
}
