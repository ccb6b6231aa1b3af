/*
 * Fulfils ButterKnife's ViewBinder contract for WebContentFragment by passing every bind request
 * to a new WebContentFragment_ViewBinding and returning it as the Unbinder.
 */
package com.welromex.content.ui.fragment.menu;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WebContentFragment_ViewBinder implements ViewBinder<WebContentFragment> {
  @Override public Unbinder bind(Finder finder, final WebContentFragment target, Object source) {
    return new WebContentFragment_ViewBinding<>(target, finder, source);
  }
}
