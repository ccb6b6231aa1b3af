/*
 * Creates the ServicesBuySellFragment_ViewBinding that wires the fragment's views and click
 * handler, returned as the Unbinder.
 */
package com.welromex.content.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ServicesBuySellFragment_ViewBinder implements ViewBinder<ServicesBuySellFragment> {
  @Override
  public Unbinder bind(final Finder finder, final ServicesBuySellFragment target, Object source) {
    return new ServicesBuySellFragment_ViewBinding<>(target, finder, source);
  }
}
