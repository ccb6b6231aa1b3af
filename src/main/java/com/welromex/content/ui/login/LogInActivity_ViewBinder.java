/*
 * Hands LogInActivity's binding to LogInActivity_ViewBinding, whose constructor does every view
 * lookup and listener setup.
 */
package com.welromex.content.ui.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LogInActivity_ViewBinder implements ViewBinder<LogInActivity> {

    @Override
    public Unbinder bind(final Finder finder, final LogInActivity target, Object source) {
        return new LogInActivity_ViewBinding<>(target, finder, source);
    }
}
