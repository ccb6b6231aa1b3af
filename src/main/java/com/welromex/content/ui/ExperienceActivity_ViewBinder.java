/*
 * Answers ButterKnife's bind request for ExperienceActivity with a new
 * ExperienceActivity_ViewBinding, returned as its Unbinder.
 */
package com.welromex.content.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ExperienceActivity_ViewBinder implements ViewBinder<ExperienceActivity> {
    @Override
    public Unbinder bind(Finder finder, ExperienceActivity target, Object source) {
        return new ExperienceActivity_ViewBinding<>(target, finder, source);
    }
}
