/*
 * Hands RegisterActivity's binding to RegisterActivity_ViewBinding, which performs the view
 * lookups and returns the Unbinder that later releases them.
 */
package com.welromex.content.ui.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RegisterActivity_ViewBinder implements ViewBinder<RegisterActivity> {

    @Override
    public Unbinder bind(final Finder finder, final RegisterActivity target, Object source) {
        return new RegisterActivity_ViewBinding<>(target, finder, source);
    }
}
