/*
 * Creates a MemberShipCardActivity_ViewBinding for Butter Knife; its constructor binds the
 * activity's views, and the new binding is returned as the Unbinder.
 */
package com.welromex.content.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MemberShipCardActivity_ViewBinder implements ViewBinder<MemberShipCardActivity> {
  @Override
  public Unbinder bind(Finder finder, MemberShipCardActivity target, Object source) {
    return new MemberShipCardActivity_ViewBinding<>(target, finder, source);
  }
}
