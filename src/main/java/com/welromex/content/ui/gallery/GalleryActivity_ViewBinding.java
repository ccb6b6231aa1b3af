/*
 * Fills GalleryActivity's gallery list and empty-list text from the source by id. unbind nulls
 * both fields and clears the target; a second unbind throws IllegalStateException.
 */
package com.welromex.content.ui.gallery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welromex.damode.R;

public class GalleryActivity_ViewBinding<T extends GalleryActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GalleryActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mGalleriesListView = finder.findRequiredViewAsType(source, R.id.galleries_listView, "field 'mGalleriesListView'", ListView.class);
    target.mEmptyTextView = finder.findRequiredViewAsType(source, R.id.empty_textView, "field 'mEmptyTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mGalleriesListView = null;
    target.mEmptyTextView = null;

    this.target = null;
  }
}
