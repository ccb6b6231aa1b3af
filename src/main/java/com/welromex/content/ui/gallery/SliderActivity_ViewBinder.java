/*
 * Connects ButterKnife to SliderActivity: bind hands the target, view finder and source to a new
 * SliderActivity_ViewBinding and returns it as the Unbinder.
 */
package com.welromex.content.ui.gallery;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Auto bind the view elements in the activity to View objects
 */

public final class SliderActivity_ViewBinder implements ViewBinder<SliderActivity> {
    public SliderActivity_ViewBinder() {
    }

    public Unbinder bind(Finder finder, SliderActivity target, Object source) {
        return new SliderActivity_ViewBinding(target, finder, source);
    }
}
