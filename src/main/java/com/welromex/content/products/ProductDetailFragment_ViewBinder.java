/*
 * Connects ButterKnife to ProductDetailFragment: bind returns a new
 * ProductDetailFragment_ViewBinding, which assigns the view fields and can clear them.
 */
package com.welromex.content.products;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProductDetailFragment_ViewBinder implements ViewBinder<ProductDetailFragment> {
  @Override public Unbinder bind(Finder finder, ProductDetailFragment target, Object source) {
    return new ProductDetailFragment_ViewBinding<>(target, finder, source);
  }
}
