/*
 * Used by ButterKnife to bind a ProductsListFragment. bind returns a new
 * ProductsListFragment_ViewBinding, whose unbind later clears what it set.
 */
package com.welromex.content.products;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProductsListFragment_ViewBinder implements ViewBinder<ProductsListFragment> {
  @Override
  public Unbinder bind(Finder finder, ProductsListFragment target, Object source) {
    return new ProductsListFragment_ViewBinding<>(target, finder, source);
  }
}
