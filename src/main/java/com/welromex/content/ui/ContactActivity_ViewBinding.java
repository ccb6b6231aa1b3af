/*
 * Assigns ContactActivity's four TextInputLayout label fields from the inflated layout, and nulls
 * them again on unbind. No click listeners are wired here.
 */
package com.welromex.content.ui;

import android.support.design.widget.TextInputLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welromex.damode.R;

public class ContactActivity_ViewBinding<T extends ContactActivity> implements Unbinder {
  protected T target;

  public ContactActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not a TextInputLayout.
    target.mYourNameLabel = finder.findRequiredViewAsType(source, R.id.your_name_label, "field 'mYourNameLabel'", TextInputLayout.class);
    target.mYourEmailLabel = finder.findRequiredViewAsType(source, R.id.your_email_label, "field 'mYourEmailLabel'", TextInputLayout.class);
    target.mYourPhoneLabel = finder.findRequiredViewAsType(source, R.id.your_phone_label, "field 'mYourPhoneLabel'", TextInputLayout.class);
    target.mMessageLabel = finder.findRequiredViewAsType(source, R.id.your_message_label, "field 'mMessageLabel'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mYourNameLabel = null;
    target.mYourEmailLabel = null;
    target.mYourPhoneLabel = null;
    target.mMessageLabel = null;

    this.target = null;
  }
}
