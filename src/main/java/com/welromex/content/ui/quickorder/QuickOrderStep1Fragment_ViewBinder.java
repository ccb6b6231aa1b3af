/*
 * Creates the Step 1 fragment's binding object, which is returned as the Unbinder that later
 * releases those bindings.
 */
package com.welromex.content.ui.quickorder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class QuickOrderStep1Fragment_ViewBinder implements ViewBinder<QuickOrderStep1Fragment> {
  @Override
  public Unbinder bind(Finder finder, QuickOrderStep1Fragment target, Object source) {
    return new QuickOrderStep1Fragment_ViewBinding<>(target, finder, source);
  }
}
