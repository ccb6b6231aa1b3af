/*
 * Lets ButterKnife bind a BarcodeCaptureActivity by building a BarcodeCaptureActivity_ViewBinding
 * for the target and source; the returned Unbinder clears the bindings.
 */
package com.welromex.content.ui.barcodereadergoogle;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BarcodeCaptureActivity_ViewBinder implements ViewBinder<BarcodeCaptureActivity> {
  @Override public Unbinder bind(Finder finder, BarcodeCaptureActivity target, Object source) {
    return new BarcodeCaptureActivity_ViewBinding(target, finder, source);
  }
}
