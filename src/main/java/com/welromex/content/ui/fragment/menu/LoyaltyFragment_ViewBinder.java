/*
 * Gives ButterKnife an Unbinder for a LoyaltyFragment by creating LoyaltyFragment_ViewBinding,
 * which fills the fragment's fields in its constructor.
 */
package com.welromex.content.ui.fragment.menu;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoyaltyFragment_ViewBinder implements ViewBinder<LoyaltyFragment> {
  @Override
  public Unbinder bind(Finder finder, LoyaltyFragment target, Object source) {
    return new LoyaltyFragment_ViewBinding<>(target, finder, source);
  }
}
