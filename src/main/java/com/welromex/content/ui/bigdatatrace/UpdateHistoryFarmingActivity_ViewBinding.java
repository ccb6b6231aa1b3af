/*
 * Binds an UpdateHistoryFarmingActivity to its form layout. The constructor looks up each view by
 * id in source and stores it in the activity field with the checked type: the name text, two
 * spinners, five text inputs with their TextInputLayout labels, and three recycler views for
 * photos, voices and videos with their text labels. Only the save button gets a click listener, a
 * debounced one that calls save. unbind clears every field and that listener, then sets target to
 * null so a repeated call throws.
 */
package com.welromex.content.ui.bigdatatrace;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welromex.damode.R;

public class UpdateHistoryFarmingActivity_ViewBinding<T extends UpdateHistoryFarmingActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the save button so unbind can remove its click listener.
   */
  private View view2131689829;

  public UpdateHistoryFarmingActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both finds the view and checks its class, raising an error that
    // quotes the field description if the view is absent or of another type.
    target.mNameTextView = finder.findRequiredViewAsType(source, R.id.name_textView, "field 'mNameTextView'", TextView.class);
    target.mStepsSpinner = finder.findRequiredViewAsType(source, R.id.steps_spinner, "field 'mStepsSpinner'", Spinner.class);
    target.mUnitSpinner = finder.findRequiredViewAsType(source, R.id.unit_spinner, "field 'mUnitSpinner'", Spinner.class);
    target.mTitleEditText = finder.findRequiredViewAsType(source, R.id.title_editText, "field 'mTitleEditText'", EditText.class);
    target.mDescriptionEditText = finder.findRequiredViewAsType(source, R.id.description_editText, "field 'mDescriptionEditText'", EditText.class);
    target.mPeopleEditText = finder.findRequiredViewAsType(source, R.id.people_ditText, "field 'mPeopleEditText'", EditText.class);
    target.mDateEditText = finder.findRequiredViewAsType(source, R.id.date_editText, "field 'mDateEditText'", EditText.class);
    target.mAmountEditText = finder.findRequiredViewAsType(source, R.id.amount_editText, "field 'mAmountEditText'", EditText.class);
    target.mPhotosRecyclerView = finder.findRequiredViewAsType(source, R.id.photos_recyclerView, "field 'mPhotosRecyclerView'", RecyclerView.class);
    target.mVoicesRecyclerView = finder.findRequiredViewAsType(source, R.id.voices_recyclerView, "field 'mVoicesRecyclerView'", RecyclerView.class);
    target.mVideosRecyclerView = finder.findRequiredViewAsType(source, R.id.videos_recyclerView, "field 'mVideosRecyclerView'", RecyclerView.class);
    // The TextInputLayout wrappers are bound separately from their EditTexts; each input and its
    // label sit in two fields of the activity.
    target.mTitleLabel = finder.findRequiredViewAsType(source, R.id.title_label, "field 'mTitleLabel'", TextInputLayout.class);
    target.mDescriptionLabel = finder.findRequiredViewAsType(source, R.id.description_label, "field 'mDescriptionLabel'", TextInputLayout.class);
    target.mPeopleLabel = finder.findRequiredViewAsType(source, R.id.people_label, "field 'mPeopleLabel'", TextInputLayout.class);
    target.mDateLabel = finder.findRequiredViewAsType(source, R.id.date_label, "field 'mDateLabel'", TextInputLayout.class);
    target.mAmountLabel = finder.findRequiredViewAsType(source, R.id.amount_label, "field 'mAmountLabel'", TextInputLayout.class);
    target.mPhotosLabel = finder.findRequiredViewAsType(source, R.id.photos_label, "field 'mPhotosLabel'", TextView.class);
    target.mVoicesLabel = finder.findRequiredViewAsType(source, R.id.voice_label, "field 'mVoicesLabel'", TextView.class);
    target.mVideosLabel = finder.findRequiredViewAsType(source, R.id.videos_label, "field 'mVideosLabel'", TextView.class);
    // The button is found first as a plain View so the same object can be cast, stored and given a
    // listener.
    view = finder.findRequiredView(source, R.id.save_button, "field 'mSaveButton' and method 'save'");
    target.mSaveButton = finder.castView(view, R.id.save_button, "field 'mSaveButton'", Button.class);
    view2131689829 = view;
    // Debounced so a rapid double tap triggers save only once.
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
    // A null target means the bindings were already cleared; this guard makes repeated unbind
    // calls fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is cleared here, so the activity keeps no view references
    // after unbind.
    target.mNameTextView = null;
    target.mStepsSpinner = null;
    target.mUnitSpinner = null;
    target.mTitleEditText = null;
    target.mDescriptionEditText = null;
    target.mPeopleEditText = null;
    target.mDateEditText = null;
    target.mAmountEditText = null;
    target.mPhotosRecyclerView = null;
    target.mVoicesRecyclerView = null;
    target.mVideosRecyclerView = null;
    target.mTitleLabel = null;
    target.mDescriptionLabel = null;
    target.mPeopleLabel = null;
    target.mDateLabel = null;
    target.mAmountLabel = null;
    target.mPhotosLabel = null;
    target.mVoicesLabel = null;
    target.mVideosLabel = null;
    target.mSaveButton = null;

    // Clearing the listener drops the anonymous instance that captures target.
    view2131689829.setOnClickListener(null);
    view2131689829 = null;

    this.target = null;
  }
}
