/*
 * Binds ButterKnife to RegisterFormActivity: bind passes the target, finder and source to
 * RegisterFormActivity_ViewBinding and returns it as the Unbinder.
 */
package com.welromex.content.ui.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("unchecked")
public final class RegisterFormActivity_ViewBinder implements ViewBinder<RegisterFormActivity> {
  @Override
  public Unbinder bind(Finder finder, RegisterFormActivity target, Object source) {
    return new RegisterFormActivity_ViewBinding(target, finder, source);
  }
}
