/*
 * Butter Knife entry point that creates the ContactActivity_ViewBinding for the activity's four
 * label fields.
 */
package com.welromex.content.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ContactActivity_ViewBinder implements ViewBinder<ContactActivity> {
  @Override
  public Unbinder bind(Finder finder, ContactActivity target, Object source) {
    return new ContactActivity_ViewBinding<>(target, finder, source);
  }
}
