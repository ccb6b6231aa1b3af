/*
 * Finds each bound view of RegisterAccessActivity by id, checks its type and assigns it to the
 * activity's field, and wires the save button to save() through a debouncing click listener.
 * unbind reverses this by clearing every field and the click listener; a second unbind throws
 * IllegalStateException.
 */
package com.welromex.content.ui.bigdatatrace;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welromex.damode.R;

public class RegisterAccessActivity_ViewBinding<T extends RegisterAccessActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Kept separately so unbind can remove the click listener after the activity's mSaveButton field
   * has been cleared.
   */
  private View mSaveButtonView;

  public RegisterAccessActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup fails if the view is missing or of another type; the quoted text names the field
    // in that error.
    target.mLandNameTextView = finder.findRequiredViewAsType(source, R.id.land_name_textView, "field 'mLandNameTextView'", TextView.class);
    target.mCodeTextView = finder.findRequiredViewAsType(source, R.id.verify_code_textView, "field 'mCodeTextView'", TextView.class);
    target.mProductLabel = finder.findRequiredViewAsType(source, R.id.product_label, "field 'mProductLabel'", TextView.class);
    target.mProductSpinner = finder.findRequiredViewAsType(source, R.id.product_spinner, "field 'mProductSpinner'", Spinner.class);
    target.mNameLabel = finder.findRequiredViewAsType(source, R.id.name_label, "field 'mNameLabel'", TextInputLayout.class);
    target.mNameEditText = finder.findRequiredViewAsType(source, R.id.name_editText, "field 'mNameEditText'", EditText.class);
    target.mDateLabel = finder.findRequiredViewAsType(source, R.id.date_label, "field 'mDateLabel'", TextInputLayout.class);
    target.mDateEditText = finder.findRequiredViewAsType(source, R.id.date_editText, "field 'mDateEditText'", EditText.class);
    target.mQuantityLabel = finder.findRequiredViewAsType(source, R.id.quantity_label, "field 'mQuantityLabel'", TextInputLayout.class);
    target.mQuantityEditText = finder.findRequiredViewAsType(source, R.id.quantity_editText, "field 'mQuantityEditText'", EditText.class);
    target.mUnitSpinner = finder.findRequiredViewAsType(source, R.id.unit_spinner, "field 'mUnitSpinner'", Spinner.class);
    View view;
    // Looked up once and then used both for the mSaveButton field and for the click listener.
    view = finder.findRequiredView(source, R.id.save_button, "field 'mSaveButton' and method 'save'");
    target.mSaveButton = finder.castView(view, R.id.save_button, "field 'mSaveButton'", Button.class);
    mSaveButtonView = view;
    // Butter Knife's debouncing listener ignores repeated clicks in quick succession, so a double
    // tap does not call save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLandNameTextView = null;
    target.mCodeTextView = null;
    target.mProductLabel = null;
    target.mProductSpinner = null;
    target.mNameLabel = null;
    target.mNameEditText = null;
    target.mDateLabel = null;
    target.mDateEditText = null;
    target.mQuantityLabel = null;
    target.mQuantityEditText = null;
    target.mUnitSpinner = null;
    target.mSaveButton = null;

    // Removing the listener drops the button's reference to the activity, which the anonymous
    // listener captured.
    mSaveButtonView.setOnClickListener(null);
    mSaveButtonView = null;

    this.target = null;
  }
}
