/*
 * Connects ButterKnife to the fragment: bind returns a new TraceProductSummaryFragment_ViewBinding
 * for the target and source, which serves as its Unbinder.
 */
package com.welromex.content.ui.bigdatatrace;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TraceProductSummaryFragment_ViewBinder implements ViewBinder<TraceProductSummaryFragment> {
  @Override public Unbinder bind(Finder finder, TraceProductSummaryFragment target, Object source) {
    return new TraceProductSummaryFragment_ViewBinding<>(target, finder, source);
  }
}
