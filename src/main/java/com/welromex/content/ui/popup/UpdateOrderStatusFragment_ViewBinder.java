/*
 * Connects the order status fragment to its binding: bind builds an
 * UpdateOrderStatusFragment_ViewBinding for the target and source and returns it as the Unbinder.
 */
package com.welromex.content.ui.popup;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UpdateOrderStatusFragment_ViewBinder implements ViewBinder<UpdateOrderStatusFragment> {
  @Override
  public Unbinder bind(Finder finder, UpdateOrderStatusFragment target, Object source) {
    return new UpdateOrderStatusFragment_ViewBinding<>(target, finder, source);
  }
}
