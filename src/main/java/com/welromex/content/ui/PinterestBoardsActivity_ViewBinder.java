/*
 * Creates a PinterestBoardsActivity_ViewBinding for the target, finder and source and returns it
 * to the caller as an Unbinder.
 */
package com.welromex.content.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PinterestBoardsActivity_ViewBinder implements ViewBinder<PinterestBoardsActivity> {
  @Override public Unbinder bind(Finder finder, PinterestBoardsActivity target, Object source) {
    return new PinterestBoardsActivity_ViewBinding<>(target, finder, source);
  }
}
