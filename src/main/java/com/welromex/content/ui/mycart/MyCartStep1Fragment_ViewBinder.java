/*
 * Creates the binding object that attaches MyCartStep1Fragment's views and click handlers from the
 * given finder and source.
 */
package com.welromex.content.ui.mycart;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyCartStep1Fragment_ViewBinder implements ViewBinder<MyCartStep1Fragment> {
  @Override public Unbinder bind(Finder finder, MyCartStep1Fragment target, Object source) {
    return new MyCartStep1Fragment_ViewBinding<>(target, finder, source);
  }
}
