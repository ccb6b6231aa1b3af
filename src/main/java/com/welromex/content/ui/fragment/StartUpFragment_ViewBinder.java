/*
 * Creates the binding of a StartUpFragment by passing the target, finder and source to
 * StartUpFragment_ViewBinding.
 */
package com.welromex.content.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StartUpFragment_ViewBinder implements ViewBinder<StartUpFragment> {
  @Override
  public Unbinder bind(Finder finder, StartUpFragment target, Object source) {
    return new StartUpFragment_ViewBinding<>(target, finder, source);
  }
}
