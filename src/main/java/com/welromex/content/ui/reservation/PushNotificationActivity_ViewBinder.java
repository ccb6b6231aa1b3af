/*
 * Gives ButterKnife the binder for PushNotificationActivity by creating a
 * PushNotificationActivity_ViewBinding from the target, finder and source and returning it as the
 * Unbinder.
 */
package com.welromex.content.ui.reservation;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PushNotificationActivity_ViewBinder implements ViewBinder<PushNotificationActivity> {
  @Override
  public Unbinder bind(Finder finder, PushNotificationActivity target, Object source) {
    return new PushNotificationActivity_ViewBinding<>(target, finder, source);
  }
}
