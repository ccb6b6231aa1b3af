/*
 * Fills CarouselActivity's carousel field from the layout when constructed, and clears that field
 * and its own reference when unbound.
 */
package com.welromex.content.ui.gallery.carousel;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.carousel.CarouselView;
import com.welromex.damode.R;

/**
 * Bind views to Java objects
 */

public class CarouselActivity_ViewBinding<T extends CarouselActivity> implements Unbinder {
    /**
     * Set to null by unbind; a second unbind call sees the null and throws.
     */
    protected T target;

    public CarouselActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        // The lookup is required and typed, so it fails if source has no carouselView or that view
        // is not a CarouselView. The text names the field for that failure.
        target.mCarouselView = finder.findRequiredViewAsType(source, R.id.carouselView, "field 'mCarouselView'", CarouselView.class);
    }

    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.mCarouselView = null;

            this.target = null;
        }
    }
}
