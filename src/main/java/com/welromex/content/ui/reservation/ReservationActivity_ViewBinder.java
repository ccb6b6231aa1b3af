/*
 * Gives ButterKnife the binder for ReservationActivity, creating a ReservationActivity_ViewBinding
 * from the target, finder and source and returning it as the Unbinder.
 */
package com.welromex.content.ui.reservation;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ReservationActivity_ViewBinder implements ViewBinder<ReservationActivity> {
  @Override
  public Unbinder bind(Finder finder, ReservationActivity target, Object source) {
    return new ReservationActivity_ViewBinding<>(target, finder, source);
  }
}
