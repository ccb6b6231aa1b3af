/*
 * Binds an OrderMapsFragment by creating an OrderMapsFragment_ViewBinding for it, which is
 * returned as the Unbinder.
 */
package com.welromex.content.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OrderMapsFragment_ViewBinder implements ViewBinder<OrderMapsFragment> {
  @Override
  public Unbinder bind(Finder finder, OrderMapsFragment target, Object source) {
    return new OrderMapsFragment_ViewBinding<>(target, finder, source);
  }
}
