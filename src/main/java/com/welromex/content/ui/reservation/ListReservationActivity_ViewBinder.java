/*
 * Gives ButterKnife a factory: bind creates a ListReservationActivity_ViewBinding that wires the
 * activity's views and click handler from the given source.
 */
package com.welromex.content.ui.reservation;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ListReservationActivity_ViewBinder implements ViewBinder<ListReservationActivity> {
  @Override public Unbinder bind(Finder finder, ListReservationActivity target, Object source) {
    return new ListReservationActivity_ViewBinding<>(target, finder, source);
  }
}
