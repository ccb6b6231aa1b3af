/*
 * Hands ButterKnife a MyCartStep3Fragment_ViewBinding that wires the fragment's fields and back
 * click to a view tree, returned as its Unbinder.
 */
package com.welromex.content.ui.mycart;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyCartStep3Fragment_ViewBinder implements ViewBinder<MyCartStep3Fragment> {
  @Override
  public Unbinder bind(Finder finder, MyCartStep3Fragment target, Object source) {
    return new MyCartStep3Fragment_ViewBinding<>(target, finder, source);
  }
}
