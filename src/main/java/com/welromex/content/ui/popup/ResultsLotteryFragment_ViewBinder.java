/*
 * Connects the fragment to its binding: bind wraps the target and the view source in a
 * ResultsLotteryFragment_ViewBinding and returns it as the Unbinder.
 */
package com.welromex.content.ui.popup;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ResultsLotteryFragment_ViewBinder implements ViewBinder<ResultsLotteryFragment> {
  @Override
  public Unbinder bind(Finder finder, ResultsLotteryFragment target, Object source) {
    return new ResultsLotteryFragment_ViewBinding<>(target, finder, source);
  }
}
