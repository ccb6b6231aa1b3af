package com.welromex.content.ui.reservation;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Entry point ButterKnife.bind looks up for ListCRMActivity (by the class name plus
 * "_ViewBinder"); it hands the work to the checked-in ListCRMActivity_ViewBinding.
 */
public final class ListCRMActivity_ViewBinder implements ViewBinder<ListCRMActivity> {
  @Override
  public Unbinder bind(Finder finder, ListCRMActivity target, Object source) {
    return new ListCRMActivity_ViewBinding<>(target, finder, source);
  }
}
