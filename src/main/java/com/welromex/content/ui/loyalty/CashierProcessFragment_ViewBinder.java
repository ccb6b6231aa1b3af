/*
 * Builds the CashierProcessFragment_ViewBinding that sets the fragment's views and click handlers,
 * and returns it as the Unbinder.
 */
package com.welromex.content.ui.loyalty;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CashierProcessFragment_ViewBinder implements ViewBinder<CashierProcessFragment> {
  @Override public Unbinder bind(Finder finder, CashierProcessFragment target, Object source) {
    return new CashierProcessFragment_ViewBinding<>(target, finder, source);
  }
}
