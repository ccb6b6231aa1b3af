/*
 * Lets Butter Knife bind a GalleryActivity by returning a new GalleryActivity_ViewBinding built
 * from the given target, finder and source.
 */
package com.welromex.content.ui.gallery;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GalleryActivity_ViewBinder implements ViewBinder<GalleryActivity> {
  @Override public Unbinder bind(Finder finder, GalleryActivity target, Object source) {
    return new GalleryActivity_ViewBinding<>(target, finder, source);
  }
}
