/*
 * Lets ButterKnife bind ShopsFragment: bind passes the target, finder and source to a new
 * ShopsFragment_ViewBinding and returns it as the Unbinder.
 */
package com.welromex.content.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShopsFragment_ViewBinder implements ViewBinder<ShopsFragment> {
  @Override public Unbinder bind(Finder finder, ShopsFragment target, Object source) {
    return new ShopsFragment_ViewBinding<>(target, finder, source);
  }
}
