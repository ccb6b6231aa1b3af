/*
 * Lets ButterKnife bind ProfileActivity by creating a ProfileActivity_ViewBinding for the target,
 * finder and source it receives.
 */
package com.welromex.content.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProfileActivity_ViewBinder implements ViewBinder<ProfileActivity> {
  @Override public Unbinder bind(Finder finder, ProfileActivity target, Object source) {
    return new ProfileActivity_ViewBinding<>(target, finder, source);
  }
}
