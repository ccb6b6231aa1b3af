/*
 * Butter Knife's entry point for ReviewVideoActivity: bind creates the binding that fills the
 * views and returns it as the Unbinder.
 */
package com.welromex.content.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ReviewVideoActivity_ViewBinder implements ViewBinder<ReviewVideoActivity> {
  @Override
  public Unbinder bind(Finder finder, ReviewVideoActivity target, Object source) {
    return new ReviewVideoActivity_ViewBinding<>(target, finder, source);
  }
}
