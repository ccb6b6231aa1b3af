/*
 * Entry point ButterKnife calls for CashierTreeActivity: it builds a
 * CashierTreeActivity_ViewBinding for the target and source and returns it as the Unbinder.
 */
package com.welromex.content.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CashierTreeActivity_ViewBinder implements ViewBinder<CashierTreeActivity> {
  @Override
  public Unbinder bind(Finder finder, CashierTreeActivity target, Object source) {
    return new CashierTreeActivity_ViewBinding<>(target, finder, source);
  }
}
