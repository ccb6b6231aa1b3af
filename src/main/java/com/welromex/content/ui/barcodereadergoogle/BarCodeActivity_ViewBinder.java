/*
 * Lets ButterKnife bind a BarCodeActivity by building a BarCodeActivity_ViewBinding for the target
 * and view source; the returned Unbinder releases those views.
 */
package com.welromex.content.ui.barcodereadergoogle;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BarCodeActivity_ViewBinder implements ViewBinder<BarCodeActivity> {
  @Override public Unbinder bind(Finder finder, BarCodeActivity target, Object source) {
    return new BarCodeActivity_ViewBinding<>(target, finder, source);
  }
}
