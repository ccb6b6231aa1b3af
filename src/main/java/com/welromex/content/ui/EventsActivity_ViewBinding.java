/*
 * Fills EventsActivity's four view fields from the given source when constructed. unbind later
 * sets those fields and the stored target back to null, so each binding can be unbound once.
 */
package com.welromex.content.ui;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welromex.damode.R;

public class EventsActivity_ViewBinding<T extends EventsActivity> implements Unbinder {
  protected T target;

  /**
   * Every lookup is a required one, so a layout without one of these ids makes binding fail rather
   * than leave a null field. The quoted text names the field in that failure.
   */
  public EventsActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mEventsListView = finder.findRequiredViewAsType(source, R.id.events_listView, "field 'mEventsListView'", ListView.class);
    target.mEventImageView = finder.findRequiredViewAsType(source, R.id.event_imageView, "field 'mEventImageView'", ImageView.class);
    target.mNoEventView = finder.findRequiredView(source, R.id.no_event_view, "field 'mNoEventView'");
    target.mNoEventLabel = finder.findRequiredViewAsType(source, R.id.no_event_label, "field 'mNoEventLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end of the first unbind, so a second call finds null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEventsListView = null;
    target.mEventImageView = null;
    target.mNoEventView = null;
    target.mNoEventLabel = null;

    this.target = null;
  }
}
