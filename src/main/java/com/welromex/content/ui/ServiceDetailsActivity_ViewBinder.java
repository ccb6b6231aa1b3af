/*
 * Creates the ServiceDetailsActivity_ViewBinding that wires ServiceDetailsActivity's views and
 * clicks; the returned Unbinder undoes it.
 */
package com.welromex.content.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ServiceDetailsActivity_ViewBinder implements ViewBinder<ServiceDetailsActivity> {
  @Override
  public Unbinder bind(Finder finder, ServiceDetailsActivity target, Object source) {
    return new ServiceDetailsActivity_ViewBinding<>(target, finder, source);
  }
}
