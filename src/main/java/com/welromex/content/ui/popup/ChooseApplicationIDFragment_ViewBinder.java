/*
 * Factory that ButterKnife uses to bind ChooseApplicationIDFragment, returning a new
 * ChooseApplicationIDFragment_ViewBinding as the Unbinder.
 */
package com.welromex.content.ui.popup;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChooseApplicationIDFragment_ViewBinder implements ViewBinder<ChooseApplicationIDFragment> {
  @Override public Unbinder bind(Finder finder, ChooseApplicationIDFragment target, Object source) {
    return new ChooseApplicationIDFragment_ViewBinding<>(target, finder, source);
  }
}
