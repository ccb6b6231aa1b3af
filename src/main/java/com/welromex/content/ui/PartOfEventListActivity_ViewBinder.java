/*
 * Gives ButterKnife a binder that creates PartOfEventListActivity_ViewBinding, which fills the
 * activity's annotated view fields.
 */
package com.welromex.content.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PartOfEventListActivity_ViewBinder implements ViewBinder<PartOfEventListActivity> {
  @Override
  public Unbinder bind(Finder finder, PartOfEventListActivity target, Object source) {
    return new PartOfEventListActivity_ViewBinding<>(target, finder, source);
  }
}
