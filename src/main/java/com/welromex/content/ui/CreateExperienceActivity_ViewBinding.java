/*
 * Connects the layout's views to fields of a CreateExperienceActivity and later lets them go: the
 * constructor looks up each view by its resource id in the given source and assigns it to the
 * matching field, and unbind sets those same fields back to null. The constructor must run before
 * unbind, and unbind may run only once.
 */
package com.welromex.content.ui;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welromex.damode.R;

public class CreateExperienceActivity_ViewBinding<T extends CreateExperienceActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup is a required one of the stated view type; the string passed with it names the
   * field so that a missing or wrongly typed view can be reported against it.
   */
  public CreateExperienceActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mPhotosView = finder.findRequiredViewAsType(source, R.id.photos_recyclerView, "field 'mPhotosView'", RecyclerView.class);
    target.mVideosView = finder.findRequiredViewAsType(source, R.id.videos_recyclerView, "field 'mVideosView'", RecyclerView.class);
    target.mDescriptionEditText = finder.findRequiredViewAsType(source, R.id.description_editText, "field 'mDescriptionEditText'", EditText.class);
    target.mDescriptionLabel = finder.findRequiredViewAsType(source, R.id.description_label, "field 'mDescriptionLabel'", TextInputLayout.class);
    target.mTitleEditText = finder.findRequiredViewAsType(source, R.id.title_editText, "field 'mTitleEditText'", EditText.class);
    target.mTitleLabel = finder.findRequiredViewAsType(source, R.id.title_label, "field 'mTitleLabel'", TextInputLayout.class);
    target.photoLabel = finder.findRequiredViewAsType(source, R.id.photos_label, "field 'photoLabel'", TextView.class);
    target.videoLabel = finder.findRequiredViewAsType(source, R.id.videos_label, "field 'videoLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPhotosView = null;
    target.mVideosView = null;
    target.mDescriptionEditText = null;
    target.mDescriptionLabel = null;
    target.mTitleEditText = null;
    target.mTitleLabel = null;
    target.photoLabel = null;
    target.videoLabel = null;

    // Dropping the target reference is what marks this binding as cleared for the check above.
    this.target = null;
  }
}
