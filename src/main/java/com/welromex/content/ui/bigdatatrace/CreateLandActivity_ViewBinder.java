/*
 * Binds a CreateLandActivity's views by returning a new CreateLandActivity_ViewBinding, whose
 * unbind later clears those references.
 */
package com.welromex.content.ui.bigdatatrace;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CreateLandActivity_ViewBinder implements ViewBinder<CreateLandActivity> {
  @Override public Unbinder bind(Finder finder, CreateLandActivity target, Object source) {
    return new CreateLandActivity_ViewBinding<>(target, finder, source);
  }
}
