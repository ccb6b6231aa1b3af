/*
 * Binds ProfileActivity's view fields to views looked up by id in the source, and routes clicks on
 * the avatar image to editAvatar. The constructor fills every field through the Finder, which
 * names the missing field in its error when a required view is absent. unbind undoes this: it
 * nulls each field, removes the avatar click listener and clears the target. Because the target is
 * cleared, unbind can run only once.
 */
package com.welromex.content.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welromex.damode.R;

public class ProfileActivity_ViewBinding<T extends ProfileActivity> implements Unbinder {
  protected T target;

  /**
   * Kept by the binding because unbind must remove the click listener from this view after the
   * target's field has been nulled.
   */
  private View mAvatarView;

  @UiThread
  public ProfileActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mNameTextView = finder.findRequiredViewAsType(source, R.id.name_textView, "field 'mNameTextView'", TextView.class);
    target.mEmailTextView = finder.findRequiredViewAsType(source, R.id.email_textView, "field 'mEmailTextView'", TextView.class);
    // A single lookup serves both the avatar field and the click handler, which is why the
    // description names both.
    View view = finder.findRequiredView(source, R.id.avatar_imageView, "field 'mAvatarImageView' and method 'editAvatar'");
    target.mAvatarImageView = finder.castView(view, R.id.avatar_imageView, "field 'mAvatarImageView'", ImageView.class);
    mAvatarView = view;
    // The debouncing base class filters out rapid repeat clicks, so a double tap calls editAvatar
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editAvatar();
      }
    });
    target.mUploadStatusTextView = finder.findRequiredViewAsType(source, R.id.upload_status_textView, "field 'mUploadStatusTextView'", TextView.class);
    target.mYourNameLabel = finder.findRequiredViewAsType(source, R.id.your_name_label, "field 'mYourNameLabel'", TextView.class);
    target.mYourEmailLabel = finder.findRequiredViewAsType(source, R.id.your_email_label, "field 'mYourEmailLabel'", TextView.class);
    target.mPermissionLabel = finder.findRequiredViewAsType(source, R.id.permission_label, "field 'mPermissionLabel'", TextView.class);
    target.mPermissionTextView = finder.findRequiredViewAsType(source, R.id.permission_textView, "field 'mPermissionTextView'", TextView.class);
    target.mHobbiesTextView = finder.findRequiredViewAsType(source, R.id.hobbies_textView, "field 'mHobbiesTextView'", TextView.class);
    target.mHobbiesView = finder.findRequiredView(source, R.id.hobbies_view, "field 'mHobbiesView'");
    target.mHobbiesRecyclerView = finder.findRequiredViewAsType(source, R.id.hobbies_recyclerView, "field 'mHobbiesRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNameTextView = null;
    target.mEmailTextView = null;
    target.mAvatarImageView = null;
    target.mUploadStatusTextView = null;
    target.mYourNameLabel = null;
    target.mYourEmailLabel = null;
    target.mPermissionLabel = null;
    target.mPermissionTextView = null;
    target.mHobbiesTextView = null;
    target.mHobbiesView = null;
    target.mHobbiesRecyclerView = null;

    // Removing the listener drops the anonymous class's reference to the target activity.
    mAvatarView.setOnClickListener(null);
    mAvatarView = null;

    this.target = null;
  }
}
