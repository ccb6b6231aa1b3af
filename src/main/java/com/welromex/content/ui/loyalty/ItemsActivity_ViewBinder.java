/*
 * Creates an ItemsActivity_ViewBinding for each bind call, which looks up the activity's views and
 * attaches its click handlers.
 */
package com.welromex.content.ui.loyalty;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ItemsActivity_ViewBinder implements ViewBinder<ItemsActivity> {
  @Override
  public Unbinder bind(Finder finder, ItemsActivity target, Object source) {
    return new ItemsActivity_ViewBinding<>(target, finder, source);
  }
}
