/*
 * Provides the view binding for CreatePartOfEventActivity by constructing a
 * CreatePartOfEventActivity_ViewBinding, which does all the lookups and is returned as the
 * Unbinder.
 */
package com.welromex.content.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CreatePartOfEventActivity_ViewBinder implements ViewBinder<CreatePartOfEventActivity> {
  @Override
  public Unbinder bind(Finder finder, CreatePartOfEventActivity target, Object source) {
    return new CreatePartOfEventActivity_ViewBinding<>(target, finder, source);
  }
}
