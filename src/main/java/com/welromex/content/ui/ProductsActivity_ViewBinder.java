/*
 * ButterKnife calls this to bind a ProductsActivity; it creates a ProductsActivity_ViewBinding for
 * that target and source and returns it as the Unbinder.
 */
package com.welromex.content.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProductsActivity_ViewBinder implements ViewBinder<ProductsActivity> {
  @Override
  public Unbinder bind(Finder finder, ProductsActivity target, Object source) {
    return new ProductsActivity_ViewBinding<>(target, finder, source);
  }
}
