/*
 * Lets ButterKnife bind a ProductSummaryFragment: bind creates a
 * ProductSummaryFragment_ViewBinding from the finder and the source and returns it, so the binding
 * can be undone later.
 */
package com.welromex.content.products;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProductSummaryFragment_ViewBinder implements ViewBinder<ProductSummaryFragment> {
  @Override public Unbinder bind(Finder finder, ProductSummaryFragment target, Object source) {
    return new ProductSummaryFragment_ViewBinding<>(target, finder, source);
  }
}
