/*
 * Hands binding of a LoyaltyActivity to LoyaltyActivity_ViewBinding, whose constructor fills the
 * views and which is returned as the Unbinder.
 */
package com.welromex.content.ui.loyalty;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoyaltyActivity_ViewBinder implements ViewBinder<LoyaltyActivity> {
  @Override public Unbinder bind(Finder finder, LoyaltyActivity target, Object source) {
    return new LoyaltyActivity_ViewBinding<>(target, finder, source);
  }
}
