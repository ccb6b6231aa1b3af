/*
 * Fills ReviewVideoActivity's description text view and video view from the source by id. unbind
 * nulls both fields and clears the target. Calling unbind a second time therefore throws
 * IllegalStateException instead of repeating the work.
 */
package com.welromex.content.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welromex.damode.R;

public class ReviewVideoActivity_ViewBinding<T extends ReviewVideoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ReviewVideoActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mDescriptionTextView = finder.findRequiredViewAsType(source, R.id.description_textView, "field 'mDescriptionTextView'", TextView.class);
    target.mVideoView = finder.findRequiredViewAsType(source, R.id.videoView, "field 'mVideoView'", VideoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDescriptionTextView = null;
    target.mVideoView = null;

    this.target = null;
  }
}
