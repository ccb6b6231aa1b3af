/*
 * Creates, on each bind call, a new QuickDealFragment_ViewBinding that fills the fragment's view
 * fields from the given source.
 */
package com.welromex.content.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class QuickDealFragment_ViewBinder implements ViewBinder<QuickDealFragment> {
  @Override
  public Unbinder bind(Finder finder, QuickDealFragment target, Object source) {
    return new QuickDealFragment_ViewBinding<>(target, finder, source);
  }

}
