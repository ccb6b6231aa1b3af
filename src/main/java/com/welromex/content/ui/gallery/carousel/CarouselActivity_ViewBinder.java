/*
 * Connects ButterKnife to CarouselActivity: bind passes the target, finder and source to a new
 * CarouselActivity_ViewBinding, which fills the carousel field, and returns it for later
 * unbinding.
 */
package com.welromex.content.ui.gallery.carousel;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Auto bind the view elements in the activity to View objects
 */

public final class CarouselActivity_ViewBinder implements ViewBinder<CarouselActivity> {
    public CarouselActivity_ViewBinder() {
    }

    public Unbinder bind(Finder finder, CarouselActivity target, Object source) {
        return new CarouselActivity_ViewBinding(target, finder, source);
    }
}
