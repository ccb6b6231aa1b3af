/*
 * Creates the Step 2 fragment's binding object, which is returned as the Unbinder that later
 * releases those bindings.
 */
package com.welromex.content.ui.quickorder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class QuickOrderStep2Fragment_ViewBinder implements ViewBinder<QuickOrderStep2Fragment> {
  @Override
  public Unbinder bind(Finder finder, QuickOrderStep2Fragment target, Object source) {
    return new QuickOrderStep2Fragment_ViewBinding<>(target, finder, source);
  }
}
