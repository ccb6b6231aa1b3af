/*
 * Hands each bind request for a CRMActivity to a new CRMActivity_ViewBinding, whose returned
 * Unbinder later clears what it bound.
 */
package com.welromex.content.ui.reservation;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CRMActivity_ViewBinder implements ViewBinder<CRMActivity> {
  @Override
  public Unbinder bind(Finder finder, CRMActivity target, Object source) {
    return new CRMActivity_ViewBinding<>(target, finder, source);
  }
}
