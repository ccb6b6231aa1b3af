/*
 * Looks up the weather activity's title text and title container in the source, stores them in the
 * target's fields, and nulls them on unbind.
 */
package com.welromex.content.ui.weatherforecast;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welromex.damode.R;

public class WeatherForeCastActivity_ViewBinding<T extends WeatherForeCastActivity> implements Unbinder {
  protected T target;

  public WeatherForeCastActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Only the text view is cast; titleView is kept as a plain View.
    target.titleTextView = finder.findRequiredViewAsType(source, R.id.title_textView, "field 'titleTextView'", TextView.class);
    target.titleView = finder.findRequiredView(source, R.id.title_view, "field 'titleView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is nulled after the first unbind, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTextView = null;
    target.titleView = null;

    this.target = null;
  }
}
