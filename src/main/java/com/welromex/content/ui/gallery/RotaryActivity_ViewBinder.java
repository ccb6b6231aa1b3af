/*
 * Lets Butter Knife bind a RotaryActivity by returning a new RotaryActivity_ViewBinding built from
 * the given target, finder and source.
 */
package com.welromex.content.ui.gallery;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RotaryActivity_ViewBinder implements ViewBinder<RotaryActivity> {
  @Override public Unbinder bind(Finder finder, RotaryActivity target, Object source) {
    return new RotaryActivity_ViewBinding<>(target, finder, source);
  }
}
