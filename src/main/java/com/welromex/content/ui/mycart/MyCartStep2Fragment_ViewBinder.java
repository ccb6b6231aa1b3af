/*
 * Hands ButterKnife a MyCartStep2Fragment_ViewBinding that wires the fragment's fields and clicks
 * to a view tree, returned as its Unbinder.
 */
package com.welromex.content.ui.mycart;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyCartStep2Fragment_ViewBinder implements ViewBinder<MyCartStep2Fragment> {
  @Override
  public Unbinder bind(Finder finder, MyCartStep2Fragment target, Object source) {
    return new MyCartStep2Fragment_ViewBinding<>(target, finder, source);
  }
}
