/*
 * Implements Butter Knife's ViewBinder for QuickOrderStep3Fragment by creating a
 * QuickOrderStep3Fragment_ViewBinding, which does every lookup at once and is returned as the
 * Unbinder for later teardown.
 */
package com.welromex.content.ui.quickorder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class QuickOrderStep3Fragment_ViewBinder implements ViewBinder<QuickOrderStep3Fragment> {
  @Override
  public Unbinder bind(Finder finder, QuickOrderStep3Fragment target, Object source) {
    return new QuickOrderStep3Fragment_ViewBinding<>(target, finder, source);
  }
}
