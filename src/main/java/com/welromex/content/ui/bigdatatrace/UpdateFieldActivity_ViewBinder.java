/*
 * Binds an UpdateFieldActivity by creating an UpdateFieldActivity_ViewBinding, which is returned
 * as the Unbinder that later releases the bindings.
 */
package com.welromex.content.ui.bigdatatrace;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UpdateFieldActivity_ViewBinder implements ViewBinder<UpdateFieldActivity> {
  @Override
  public Unbinder bind(Finder finder, UpdateFieldActivity target, Object source) {
    return new UpdateFieldActivity_ViewBinding<UpdateFieldActivity>(target, finder, source);
  }
}
