/*
 * Lets Butter Knife bind a RegisterAccessActivity by creating a RegisterAccessActivity_ViewBinding
 * for it, which is returned as the Unbinder.
 */
package com.welromex.content.ui.bigdatatrace;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RegisterAccessActivity_ViewBinder implements ViewBinder<RegisterAccessActivity> {
  @Override public Unbinder bind(Finder finder, RegisterAccessActivity target, Object source) {
    return new RegisterAccessActivity_ViewBinding<>(target, finder, source);
  }
}
