/*
 * Implements ButterKnife's ViewBinder for CreateExperienceActivity and returns a new
 * CreateExperienceActivity_ViewBinding, built from the given target, finder and source, as the
 * Unbinder.
 */
package com.welromex.content.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CreateExperienceActivity_ViewBinder implements ViewBinder<CreateExperienceActivity> {
  @Override public Unbinder bind(Finder finder, CreateExperienceActivity target, Object source) {
    return new CreateExperienceActivity_ViewBinding<>(target, finder, source);
  }
}
