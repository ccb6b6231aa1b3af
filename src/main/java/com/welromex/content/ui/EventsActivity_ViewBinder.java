/*
 * Lets ButterKnife bind EventsActivity by building an EventsActivity_ViewBinding, which is
 * returned as the Unbinder used for cleanup.
 */
package com.welromex.content.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EventsActivity_ViewBinder implements ViewBinder<EventsActivity> {
    @Override
    public Unbinder bind(Finder finder, EventsActivity target, Object source) {
        return new EventsActivity_ViewBinding<>(target, finder, source);
    }
}
