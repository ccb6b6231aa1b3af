/*
 * Entry point ButterKnife calls for CRMBusinessActivity: it builds the binding object, which does
 * the view lookups and is returned as the Unbinder.
 */
package com.welromex.content.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CRMBusinessActivity_ViewBinder implements ViewBinder<CRMBusinessActivity> {
  @Override
  public Unbinder bind(Finder finder, CRMBusinessActivity target, Object source) {
    return new CRMBusinessActivity_ViewBinding<>(target, finder, source);
  }
}
