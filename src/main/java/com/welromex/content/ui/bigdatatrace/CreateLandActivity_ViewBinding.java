/*
 * Wires up the views of a CreateLandActivity. The constructor looks up each required view by id,
 * assigns it to the activity's matching field and hooks the save button to tryAddLand. unbind
 * reverses this by nulling every field and the click listener, and may be called only once per
 * binding.
 */
package com.welromex.content.ui.bigdatatrace;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welromex.damode.R;

public class CreateLandActivity_ViewBinding<T extends CreateLandActivity> implements Unbinder {
  protected T target;

  private View saveButtonView;

  public CreateLandActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when a view is missing or has the wrong type, and the quoted
    // field name appears in that failure message.
    target.mNameTextView = finder.findRequiredViewAsType(source, R.id.name_textView, "field 'mNameTextView'", TextView.class);
    target.mLandCodeTextView = finder.findRequiredViewAsType(source, R.id.land_code_textView, "field 'mLandCodeTextView'", TextView.class);
    target.mAreaLabel = finder.findRequiredViewAsType(source, R.id.area_label, "field 'mAreaLabel'", TextInputLayout.class);
    target.mAreaEditText = finder.findRequiredViewAsType(source, R.id.area_editText, "field 'mAreaEditText'", EditText.class);
    target.mDescriptionLabel = finder.findRequiredViewAsType(source, R.id.description_label, "field 'mDescriptionLabel'", TextInputLayout.class);
    target.mDescriptionEditText = finder.findRequiredViewAsType(source, R.id.description_editText, "field 'mDescriptionEditText'", EditText.class);
    target.mPhotoLabel = finder.findRequiredViewAsType(source, R.id.photos_label, "field 'mPhotoLabel'", TextView.class);
    target.mPhotosRecyclerView = finder.findRequiredViewAsType(source, R.id.photos_recyclerView, "field 'mPhotosRecyclerView'", RecyclerView.class);
    target.mAddressLabel = finder.findRequiredViewAsType(source, R.id.address_label, "field 'mAddressLabel'", TextInputLayout.class);
    target.mAddressEditText = finder.findRequiredViewAsType(source, R.id.address_textView, "field 'mAddressEditText'", EditText.class);
    view = finder.findRequiredView(source, R.id.save_button, "field 'mSaveButton' and method 'tryAddLand'");
    target.mSaveButton = finder.castView(view, R.id.save_button, "field 'mSaveButton'", Button.class);
    // The button view is kept separately so unbind can detach its listener after the target's
    // field has been cleared.
    saveButtonView = view;
    // DebouncingOnClickListener ignores a second click delivered before the first has been
    // handled, which keeps a quick double tap from sending two save requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tryAddLand();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding is cleared exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNameTextView = null;
    target.mLandCodeTextView = null;
    target.mAreaLabel = null;
    target.mAreaEditText = null;
    target.mDescriptionLabel = null;
    target.mDescriptionEditText = null;
    target.mPhotoLabel = null;
    target.mPhotosRecyclerView = null;
    target.mAddressLabel = null;
    target.mAddressEditText = null;
    target.mSaveButton = null;

    saveButtonView.setOnClickListener(null);
    saveButtonView = null;

    this.target = null;
  }
}
