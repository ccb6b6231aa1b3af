/*
 * Creates the ServicesCategoriesFragment_ViewBinding that fills the fragment's list and
 * loading-indicator fields, returned as the Unbinder.
 */
package com.welromex.content.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ServicesCategoriesFragment_ViewBinder implements ViewBinder<ServicesCategoriesFragment> {
  @Override
  public Unbinder bind(final Finder finder, final ServicesCategoriesFragment target, Object source) {
    return new ServicesCategoriesFragment_ViewBinding<>(target, finder, source);
  }
}
