/*
 * Binds the five views that MemberShipCardActivity needs, looking up each one by id and checking
 * its type through the Finder, and clears them again in unbind. No click listeners are attached,
 * so unbinding only nulls the fields and the target.
 */
package com.welromex.content.ui;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welromex.damode.R;

public class MemberShipCardActivity_ViewBinding<T extends MemberShipCardActivity> implements Unbinder {
  protected T target;

  public MemberShipCardActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mApplicationNameTextView = finder.findRequiredViewAsType(source, R.id.app_name_textView, "field 'mApplicationNameTextView'", TextView.class);
    target.mNameTextView = finder.findRequiredViewAsType(source, R.id.name_textView, "field 'mNameTextView'", TextView.class);
    target.mCustomerIdTextView = finder.findRequiredViewAsType(source, R.id.customer_id_textView, "field 'mCustomerIdTextView'", TextView.class);
    target.mQRCodeImageView = finder.findRequiredViewAsType(source, R.id.qr_coder_imageView, "field 'mQRCodeImageView'", ImageView.class);
    target.mMCLabel = finder.findRequiredViewAsType(source, R.id.membership_card_label, "field 'mMCLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws IllegalStateException
    // instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mApplicationNameTextView = null;
    target.mNameTextView = null;
    target.mCustomerIdTextView = null;
    target.mQRCodeImageView = null;
    target.mMCLabel = null;

    this.target = null;
  }
}
