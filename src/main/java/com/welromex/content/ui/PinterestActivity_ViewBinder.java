/*
 * Creates a PinterestActivity_ViewBinding for the target and returns it as the Unbinder that later
 * clears the bound fields.
 */
package com.welromex.content.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PinterestActivity_ViewBinder implements ViewBinder<PinterestActivity> {
  @Override public Unbinder bind(Finder finder, PinterestActivity target, Object source) {
    return new PinterestActivity_ViewBinding<>(target, finder, source);
  }
}
