/*
 * Binds the views of the registration form layout to fields of a RegisterFormActivity and routes
 * the register button's clicks to its verifyAndCreateUser method. The constructor looks up each
 * view by resource id through the Finder, casts it to the expected widget type and stores it on
 * the target. The register button is also kept in a field of this binding so that its listener can
 * be removed later. unbind reverses the work: it clears every bound field, detaches the listener
 * and then drops the target, so each binding can be unbound only once.
 */
package com.welromex.content.ui.login;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welromex.damode.R;

/**
 * The type parameter lets the same binding serve any subclass of RegisterFormActivity, since it
 * touches only the fields declared for that activity.
 */
public class RegisterFormActivity_ViewBinding<T extends RegisterFormActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind runs. Its null value is what marks the bindings as
   * already cleared.
   */
  protected T target;

  /**
   * Holds the register button view so unbind can detach its click listener without looking the
   * view up again.
   */
  private View view2131690087;

  /**
   * Each required lookup throws if the id is missing from the source or the view is not of the
   * requested class. The quoted string names the field so that such a failure says which binding
   * broke.
   */
  public RegisterFormActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mNameEditText = finder.findRequiredViewAsType(source, R.id.full_name_editText, "field 'mNameEditText'", EditText.class);
    target.mEmailEditText = finder.findRequiredViewAsType(source, R.id.email_editText, "field 'mEmailEditText'", EditText.class);
    target.mPhoneEditText = finder.findRequiredViewAsType(source, R.id.phone_editText, "field 'mPhoneEditText'", EditText.class);
    target.mProvinceEditText = finder.findRequiredViewAsType(source, R.id.province_editText, "field 'mProvinceEditText'", EditText.class);
    target.mNameInvalidTextView = finder.findRequiredViewAsType(source, R.id.invalid_name_textView, "field 'mNameInvalidTextView'", TextView.class);
    target.mEmailInvalidTextView = finder.findRequiredViewAsType(source, R.id.invalid_email_textView, "field 'mEmailInvalidTextView'", TextView.class);
    target.mPhoneInvalidTextView = finder.findRequiredViewAsType(source, R.id.invalid_phone_textView, "field 'mPhoneInvalidTextView'", TextView.class);
    target.mCartIdInvalidTextView = finder.findRequiredViewAsType(source, R.id.invalid_cart_id_textView, "field 'mCartIdInvalidTextView'", TextView.class);
    target.mNameInvalidView = finder.findRequiredViewAsType(source, R.id.invalid_name_panel, "field 'mNameInvalidView'", LinearLayout.class);
    target.mEmailInvalidView = finder.findRequiredViewAsType(source, R.id.invalid_email_panel, "field 'mEmailInvalidView'", LinearLayout.class);
    target.mPhoneInvalidView = finder.findRequiredViewAsType(source, R.id.invalid_phone_panel, "field 'mPhoneInvalidView'", LinearLayout.class);
    target.mCartIdInvalidView = finder.findRequiredViewAsType(source, R.id.invalid_cart_id_panel, "field 'mCartIdInvalidView'", LinearLayout.class);
    target.mGroupLabel = finder.findRequiredViewAsType(source, R.id.group_label, "field 'mGroupLabel'", TextView.class);
    target.mGroupSpinner = finder.findRequiredViewAsType(source, R.id.group_spinner, "field 'mGroupSpinner'", Spinner.class);
    target.mGroupErrorView = finder.findRequiredViewAsType(source, R.id.group_panel, "field 'mGroupErrorView'", LinearLayout.class);
    target.mGroupInvalidTextView = finder.findRequiredViewAsType(source, R.id.error_group_textView, "field 'mGroupInvalidTextView'", TextView.class);
    target.mCountryLabel = finder.findRequiredViewAsType(source, R.id.country_textInput, "field 'mCountryLabel'", TextInputLayout.class);
    target.mCountryEditText = finder.findRequiredViewAsType(source, R.id.country_editText, "field 'mCountryEditText'", EditText.class);
    target.mPassportLabel = finder.findRequiredViewAsType(source, R.id.passport_textInput, "field 'mPassportLabel'", TextInputLayout.class);
    target.mPassportEditText = finder.findRequiredViewAsType(source, R.id.passport_editText, "field 'mPassportEditText'", EditText.class);
    // The button is found once as a plain View so that the same instance can be cast into the
    // field and also given the listener. The description string names both uses for error
    // messages.
    view = finder.findRequiredView(source, R.id.register_button, "field 'mRegisterButton' and method 'verifyAndCreateUser'");
    target.mRegisterButton = finder.castView(view, R.id.register_button, "field 'mRegisterButton'", Button.class);
    view2131690087 = view;
    // The debouncing listener ignores rapid repeated clicks, so one double tap does not start
    // verifyAndCreateUser twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Forwards the clicked view itself to the activity's handler.
        target.verifyAndCreateUser(p0);
      }
    });
    target.mEmailLabel = finder.findRequiredViewAsType(source, R.id.email_textInput, "field 'mEmailLabel'", TextInputLayout.class);
    target.mPhoneLabel = finder.findRequiredViewAsType(source, R.id.phone_textInput, "field 'mPhoneLabel'", TextInputLayout.class);
    target.mNameLabel = finder.findRequiredViewAsType(source, R.id.full_name_textInput, "field 'mNameLabel'", TextInputLayout.class);
    target.mProvinceLabel = finder.findRequiredViewAsType(source, R.id.province_textInput, "field 'mProvinceLabel'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind fails here, because the first call sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNameEditText = null;
    target.mEmailEditText = null;
    target.mPhoneEditText = null;
    target.mProvinceEditText = null;
    target.mNameInvalidTextView = null;
    target.mEmailInvalidTextView = null;
    target.mPhoneInvalidTextView = null;
    target.mCartIdInvalidTextView = null;
    target.mNameInvalidView = null;
    target.mEmailInvalidView = null;
    target.mPhoneInvalidView = null;
    target.mCartIdInvalidView = null;
    target.mGroupLabel = null;
    target.mGroupSpinner = null;
    target.mGroupErrorView = null;
    target.mGroupInvalidTextView = null;
    target.mCountryLabel = null;
    target.mCountryEditText = null;
    target.mPassportLabel = null;
    target.mPassportEditText = null;
    target.mRegisterButton = null;
    target.mEmailLabel = null;
    target.mPhoneLabel = null;
    target.mNameLabel = null;
    target.mProvinceLabel = null;

    // The anonymous listener captures target, so it is detached here to stop the button from
    // keeping the activity reachable.
    view2131690087.setOnClickListener(null);
    view2131690087 = null;

    // Cleared last, after all field resets, so the guard above rejects any later unbind call.
    this.target = null;
  }
}
