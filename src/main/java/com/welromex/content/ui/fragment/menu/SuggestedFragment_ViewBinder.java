/*
 * Fulfils ButterKnife's ViewBinder contract for SuggestedFragment by passing every bind request to
 * a new SuggestedFragment_ViewBinding and returning it as the Unbinder.
 */
package com.welromex.content.ui.fragment.menu;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SuggestedFragment_ViewBinder implements ViewBinder<SuggestedFragment> {
  @Override public Unbinder bind(Finder finder, final SuggestedFragment target, Object source) {
    return new SuggestedFragment_ViewBinding<>(target, finder, source);
  }
}
