/*
 * Implements ButterKnife's ViewBinder for CreateEventActivity by creating a
 * CreateEventActivity_ViewBinding, which does the view lookups and is returned as the Unbinder.
 */
package com.welromex.content.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CreateEventActivity_ViewBinder implements ViewBinder<CreateEventActivity> {
  @Override public Unbinder bind(Finder finder, CreateEventActivity target, Object source) {
    return new CreateEventActivity_ViewBinding<>(target, finder, source);
  }
}
