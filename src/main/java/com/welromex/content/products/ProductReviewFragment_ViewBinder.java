/*
 * Lets ButterKnife bind a ProductReviewFragment by creating a ProductReviewFragment_ViewBinding
 * for it and returning that as the Unbinder.
 */
package com.welromex.content.products;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProductReviewFragment_ViewBinder implements ViewBinder<ProductReviewFragment> {
  @Override public Unbinder bind(Finder finder, ProductReviewFragment target, Object source) {
    return new ProductReviewFragment_ViewBinding<>(target, finder, source);
  }
}
