/*
 * Creates a ShopDetailsActivity_ViewBinding that binds the target's views using the finder and
 * source, and returns it as the Unbinder.
 */
package com.welromex.content.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShopDetailsActivity_ViewBinder implements ViewBinder<ShopDetailsActivity> {
  @Override
  public Unbinder bind(Finder finder, ShopDetailsActivity target, Object source) {
    return new ShopDetailsActivity_ViewBinding<>(target, finder, source);
  }
}
