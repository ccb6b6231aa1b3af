/*
 * Gives ButterKnife a binder for TraceFarmingDetailFragment that creates the object which fills
 * its view fields.
 */
package com.welromex.content.ui.bigdatatrace;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TraceFarmingDetailFragment_ViewBinder implements ViewBinder<com.welromex.content.ui.bigdatatrace.TraceFarmingDetailFragment> {
  @Override
  public Unbinder bind(Finder finder, com.welromex.content.ui.bigdatatrace.TraceFarmingDetailFragment target,
      Object source) {
    // Each call makes a new binding, whose Unbinder later clears those fields.
    return new TraceFarmingDetailFragment_ViewBinding<>(target, finder, source);
  }

}
