/*
 * Binds an UpdateHistoryFarmingActivity by creating an UpdateHistoryFarmingActivity_ViewBinding,
 * which is returned as the Unbinder for releasing its view references later.
 */
package com.welromex.content.ui.bigdatatrace;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UpdateHistoryFarmingActivity_ViewBinder implements ViewBinder<UpdateHistoryFarmingActivity> {
  @Override
  public Unbinder bind(Finder finder, UpdateHistoryFarmingActivity target, Object source) {
    return new UpdateHistoryFarmingActivity_ViewBinding<UpdateHistoryFarmingActivity>(target, finder, source);
  }
}
