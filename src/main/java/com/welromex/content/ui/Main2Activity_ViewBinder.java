/*
 * Supplies the ViewBinder entry point for Main2Activity by building a Main2Activity_ViewBinding,
 * whose unbind() later undoes the binding.
 */
package com.welromex.content.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Main2Activity_ViewBinder implements ViewBinder<Main2Activity> {
  @Override
  public Unbinder bind(Finder finder, Main2Activity target, Object source) {
    return new Main2Activity_ViewBinding<>(target, finder, source);
  }
}
