/*
 * Creates a WeatherForeCastActivity_ViewBinding for the target and returns it as the Unbinder that
 * later releases those views.
 */
package com.welromex.content.ui.weatherforecast;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WeatherForeCastActivity_ViewBinder implements ViewBinder<WeatherForeCastActivity> {
  @Override
  public Unbinder bind(Finder finder, WeatherForeCastActivity target, Object source) {
    return new WeatherForeCastActivity_ViewBinding<>(target, finder, source);
  }
}
