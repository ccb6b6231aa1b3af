package com.welromex.content.ui.quickorder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Entry point ButterKnife.bind looks up for QuickOrderActivity (by the class name plus
 * "_ViewBinder"); it hands the work to the checked-in QuickOrderActivity_ViewBinding.
 */
public final class QuickOrderActivity_ViewBinder implements ViewBinder<QuickOrderActivity> {
  @Override
  public Unbinder bind(Finder finder, QuickOrderActivity target, Object source) {
    return new QuickOrderActivity_ViewBinding<>(target, finder, source);
  }
}
