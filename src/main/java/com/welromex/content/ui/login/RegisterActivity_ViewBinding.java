/*
 * Binds the views of a registration screen to fields of a RegisterActivity and routes the register
 * button's clicks to its verifyAndCreateUser method. The constructor looks up each view by
 * resource id through the Finder, casts it to the field's type and assigns it straight onto the
 * target. The target and the register button are kept in this object so that unbind can later null
 * every field, detach the click listener and mark the binding as cleared. Calls run in order:
 * construct once, then unbind at most once.
 */
package com.welromex.content.ui.login;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.scottyab.showhidepasswordedittext.ShowHidePasswordEditText;
import com.welromex.damode.R;

/**
 * The type parameter lets the same binding serve RegisterActivity or a subclass of it, since every
 * assignment goes through T.
 */
public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  /**
   * Doubles as the bound flag: non-null while bound, set to null at the end of unbind.
   */
  protected T target;

  /**
   * Holds the register button so unbind can remove the listener that the constructor attached.
   */
  private View view2131690087;

  /**
   * Expects source to contain every id used below, since each lookup is a required one; the quoted
   * text names the field in the error the Finder reports when a view is absent or of the wrong
   * type.
   */
  public RegisterActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mFirstNameEditText = finder.findRequiredViewAsType(source, R.id.first_name_editText, "field 'mFirstNameEditText'", EditText.class);
    target.mLastNameEditText = finder.findRequiredViewAsType(source, R.id.last_name_editText, "field 'mLastNameEditText'", EditText.class);
    target.mEmailEditText = finder.findRequiredViewAsType(source, R.id.email_register_editText, "field 'mEmailEditText'", EditText.class);
    target.mPhoneEditText = finder.findRequiredViewAsType(source, R.id.phone_register_editText, "field 'mPhoneEditText'", EditText.class);
    target.mPasswordEditText = finder.findRequiredViewAsType(source, R.id.password_register_editText, "field 'mPasswordEditText'", ShowHidePasswordEditText.class);
    target.mNameInvalidTextView = finder.findRequiredViewAsType(source, R.id.invalid_register_name_textView, "field 'mNameInvalidTextView'", TextView.class);
    target.mEmailInvalidTextView = finder.findRequiredViewAsType(source, R.id.invalid_register_email_textView, "field 'mEmailInvalidTextView'", TextView.class);
    target.mPasswordInvalidTextView = finder.findRequiredViewAsType(source, R.id.invalid_register_password_textView, "field 'mPasswordInvalidTextView'", TextView.class);
    target.mNameInvalidView = finder.findRequiredViewAsType(source, R.id.invalid_register_name_panel, "field 'mNameInvalidView'", LinearLayout.class);
    target.mEmailInvalidView = finder.findRequiredViewAsType(source, R.id.invalid_register_email_panel, "field 'mEmailInvalidView'", LinearLayout.class);
    target.mPasswordInvalidView = finder.findRequiredViewAsType(source, R.id.invalid_register_password_panel, "field 'mPasswordInvalidView'", LinearLayout.class);
    target.mRegisterFacebookButton = finder.findRequiredViewAsType(source, R.id.register_facebook_btn, "field 'mRegisterFacebookButton'", Button.class);
    // The button is fetched as a plain View first because it is needed both as the typed field and
    // as the click target; castView then checks it is a Button before it is stored.
    view = finder.findRequiredView(source, R.id.register_button, "field 'mRegisterButton' and method 'verifyAndCreateUser'");
    target.mRegisterButton = finder.castView(view, R.id.register_button, "field 'mRegisterButton'", Button.class);
    view2131690087 = view;
    // The listener is a debouncing one, so rapid repeat taps should not trigger several
    // registrations at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed through unchanged, so verifyAndCreateUser receives the
        // register button itself.
        target.verifyAndCreateUser(p0);
      }
    });
    // This view and mFarmerView are bound without a cast, so their fields only need to be of type
    // View.
    target.mFacebookView = finder.findRequiredView(source, R.id.register_with_facebook_view, "field 'mFacebookView'");
    target.mPasswordLabel = finder.findRequiredViewAsType(source, R.id.password_name_textInput, "field 'mPasswordLabel'", TextInputLayout.class);
    target.mEmailLabel = finder.findRequiredViewAsType(source, R.id.email_name_textInput, "field 'mEmailLabel'", TextInputLayout.class);
    target.mPhoneLabel = finder.findRequiredViewAsType(source, R.id.phone_name_textInput, "field 'mPhoneLabel'", TextInputLayout.class);
    target.mLastNameLabel = finder.findRequiredViewAsType(source, R.id.last_name_textInput, "field 'mLastNameLabel'", TextInputLayout.class);
    target.mFirstNameLabel = finder.findRequiredViewAsType(source, R.id.first_name_textInput, "field 'mFirstNameLabel'", TextInputLayout.class);
    target.mOrLabel = finder.findRequiredViewAsType(source, R.id.or_label, "field 'mOrLabel'", TextView.class);
    target.mFarmerView = finder.findRequiredView(source, R.id.farmer_view, "field 'mFarmerView'");
    target.mLandNumberLabel = finder.findRequiredViewAsType(source, R.id.land_number_textInput, "field 'mLandNumberLabel'", TextInputLayout.class);
    target.mLandNumberEditText = finder.findRequiredViewAsType(source, R.id.land_number_editText, "field 'mLandNumberEditText'", EditText.class);
    target.mHTXlabel = finder.findRequiredViewAsType(source, R.id.htx_textInput, "field 'mHTXlabel'", TextInputLayout.class);
    target.mHTXAutoCompleteTextView = finder.findRequiredViewAsType(source, R.id.htx_editText, "field 'mHTXAutoCompleteTextView'", AppCompatAutoCompleteTextView.class);
  }

  /**
   * Clears everything the constructor set, so the activity can be released once its views go away.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and fails here, before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFirstNameEditText = null;
    target.mLastNameEditText = null;
    target.mEmailEditText = null;
    target.mPhoneEditText = null;
    target.mPasswordEditText = null;
    target.mNameInvalidTextView = null;
    target.mEmailInvalidTextView = null;
    target.mPasswordInvalidTextView = null;
    target.mNameInvalidView = null;
    target.mEmailInvalidView = null;
    target.mPasswordInvalidView = null;
    target.mRegisterFacebookButton = null;
    target.mRegisterButton = null;
    target.mFacebookView = null;
    target.mPasswordLabel = null;
    target.mEmailLabel = null;
    target.mPhoneLabel = null;
    target.mLastNameLabel = null;
    target.mFirstNameLabel = null;
    target.mOrLabel = null;
    target.mFarmerView = null;
    target.mLandNumberLabel = null;
    target.mLandNumberEditText = null;
    target.mHTXlabel = null;
    target.mHTXAutoCompleteTextView = null;

    // The anonymous listener captures target, so leaving it attached would keep the activity
    // reachable through the button.
    view2131690087.setOnClickListener(null);
    view2131690087 = null;

    // Cleared last, so a failure earlier in unbind leaves the binding still marked as bound.
    this.target = null;
  }
}
