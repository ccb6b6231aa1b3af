/*
 * Creates the view binding for ListVideosActivity; bind passes the finder, target and source to
 * ListVideosActivity_ViewBinding, which does the lookups.
 */
package com.welromex.content.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ListVideosActivity_ViewBinder
        implements ViewBinder<ListVideosActivity> {

    @Override public Unbinder bind(Finder finder, final ListVideosActivity target, Object source) {
        return new ListVideosActivity_ViewBinding<>(target, finder, source);
    }
}
