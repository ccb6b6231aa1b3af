/*
 * Butter Knife entry point that creates the ConfigActivity_ViewBinding holding the activity's view
 * bindings until unbind.
 */
package com.welromex.content.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ConfigActivity_ViewBinder implements ViewBinder<ConfigActivity> {
  @Override
  public Unbinder bind(Finder finder, ConfigActivity target, Object source) {
    return new ConfigActivity_ViewBinding<>(target, finder, source);
  }
}
