/*
 * Looks up every view named by the activity's @BindView fields, casts each one to the declared
 * type and stores it on the target; a missing view makes the required-view lookup fail. The create
 * button also gets a click listener that calls createEvent. unbind undoes all of this: it nulls
 * each field, removes the listener and clears target, so a second unbind throws.
 */
package com.welromex.content.ui;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dd.processbutton.iml.ActionProcessButton;
import com.welromex.damode.R;

public class CreateEventActivity_ViewBinding<T extends CreateEventActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the create button view so unbind can remove its listener. It is needed because target's
   * button field is nulled before the listener is removed.
   */
  private View view2131689816;

  public CreateEventActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mNameLabel = finder.findRequiredViewAsType(source, R.id.name_label, "field 'mNameLabel'", TextInputLayout.class);
    target.mNameEditText = finder.findRequiredViewAsType(source, R.id.name_editText, "field 'mNameEditText'", AppCompatEditText.class);
    target.mDescriptionLabel = finder.findRequiredViewAsType(source, R.id.description_label, "field 'mDescriptionLabel'", TextInputLayout.class);
    target.mDescriptionEditText = finder.findRequiredViewAsType(source, R.id.description_editText, "field 'mDescriptionEditText'", AppCompatEditText.class);
    // The button is found once and then cast, because the same view serves both the field and the
    // click handler. The description string names both for the failure message.
    view = finder.findRequiredView(source, R.id.create_button, "field 'mCreateButton' and method 'createEvent'");
    target.mCreateButton = finder.castView(view, R.id.create_button, "field 'mCreateButton'", ActionProcessButton.class);
    view2131689816 = view;
    // ButterKnife's debouncing listener filters rapid repeat clicks before forwarding to
    // createEvent.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createEvent();
      }
    });
    target.mPlaceLabel = finder.findRequiredViewAsType(source, R.id.place_label, "field 'mPlaceLabel'", TextInputLayout.class);
    target.mPlaceEditText = finder.findRequiredViewAsType(source, R.id.place_editText, "field 'mPlaceEditText'", AppCompatEditText.class);
    target.mFromDateLabel = finder.findRequiredViewAsType(source, R.id.from_date_label, "field 'mFromDateLabel'", TextInputLayout.class);
    target.mFromDateEditText = finder.findRequiredViewAsType(source, R.id.from_date_editText, "field 'mFromDateEditText'", AppCompatEditText.class);
    target.mToDateLabel = finder.findRequiredViewAsType(source, R.id.to_date_label, "field 'mToDateLabel'", TextInputLayout.class);
    target.mToDateEditText = finder.findRequiredViewAsType(source, R.id.to_date_editText, "field 'mToDateEditText'", AppCompatEditText.class);
    target.mAreaSpinner = finder.findRequiredViewAsType(source, R.id.area_spinner, "field 'mAreaSpinner'", Spinner.class);
    target.mObjectSpinner = finder.findRequiredViewAsType(source, R.id.object_spinner, "field 'mObjectSpinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, because target is cleared at the end of the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNameLabel = null;
    target.mNameEditText = null;
    target.mDescriptionLabel = null;
    target.mDescriptionEditText = null;
    target.mCreateButton = null;
    target.mPlaceLabel = null;
    target.mPlaceEditText = null;
    target.mFromDateLabel = null;
    target.mFromDateEditText = null;
    target.mToDateLabel = null;
    target.mToDateEditText = null;
    target.mAreaSpinner = null;
    target.mObjectSpinner = null;

    // The listener is removed before the view reference is dropped, so the button no longer calls
    // into the activity.
    view2131689816.setOnClickListener(null);
    view2131689816 = null;

    this.target = null;
  }
}
