/*
 * Passes the finder, target and source to a new DetailBillActivity_ViewBinding, which does all the
 * view lookups and click wiring.
 */
package com.welromex.content.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DetailBillActivity_ViewBinder implements ViewBinder<DetailBillActivity> {
  @Override
  public Unbinder bind(Finder finder, DetailBillActivity target, Object source) {
    return new DetailBillActivity_ViewBinding<>(target, finder, source);
  }
}
