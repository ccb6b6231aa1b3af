/*
 * Connects TraceVerifiedActivity to its ButterKnife bindings by returning a new
 * TraceVerifiedActivity_ViewBinding for the target, finder and source as its Unbinder.
 */
package com.welromex.content.ui.bigdatatrace;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TraceVerifiedActivity_ViewBinder implements ViewBinder<TraceVerifiedActivity> {
  @Override
  public Unbinder bind(Finder finder, TraceVerifiedActivity target, Object source) {
    return new TraceVerifiedActivity_ViewBinding<>(target, finder, source);
  }
}
