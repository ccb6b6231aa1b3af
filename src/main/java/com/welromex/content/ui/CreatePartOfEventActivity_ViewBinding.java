/*
 * Binds CreatePartOfEventActivity's layout views to its fields and wires the create button to
 * createPartOfEvent; unbind undoes both. The constructor fills every field from the source and
 * keeps the button view, so that after nulling the target's fields unbind can still remove the
 * click listener. unbind may run only once.
 */
package com.welromex.content.ui;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dd.processbutton.iml.ActionProcessButton;
import com.welromex.damode.R;

public class CreatePartOfEventActivity_ViewBinding<T extends CreatePartOfEventActivity> implements Unbinder {
  protected T target;

  private View createButtonView;

  public CreatePartOfEventActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mNameLabel = finder.findRequiredViewAsType(source, R.id.name_label, "field 'mNameLabel'", TextInputLayout.class);
    target.mNameEditText = finder.findRequiredViewAsType(source, R.id.name_editText, "field 'mNameEditText'", AppCompatEditText.class);
    target.mDescriptionLabel = finder.findRequiredViewAsType(source, R.id.description_label, "field 'mDescriptionLabel'", TextInputLayout.class);
    target.mDescriptionEditText = finder.findRequiredViewAsType(source, R.id.description_editText, "field 'mDescriptionEditText'", AppCompatEditText.class);
    // The create button is looked up once and used twice, cast into mCreateButton and given the
    // click handler, so the description names both the field and the method.
    View view = finder.findRequiredView(source, R.id.create_button, "field 'mCreateButton' and method 'createPartOfEvent'");
    target.mCreateButton = finder.castView(view, R.id.create_button, "field 'mCreateButton'", ActionProcessButton.class);
    createButtonView = view;
    // The debouncing listener filters out rapid repeat clicks, so a quick double tap does not call
    // createPartOfEvent twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createPartOfEvent();
      }
    });
    target.mFromDateLabel = finder.findRequiredViewAsType(source, R.id.from_date_label, "field 'mFromDateLabel'", TextInputLayout.class);
    target.mFromDateEditText = finder.findRequiredViewAsType(source, R.id.from_date_editText, "field 'mFromDateEditText'", AppCompatEditText.class);
    target.mToDateLabel = finder.findRequiredViewAsType(source, R.id.to_date_label, "field 'mToDateLabel'", TextInputLayout.class);
    target.mToDateEditText = finder.findRequiredViewAsType(source, R.id.to_date_editText, "field 'mToDateEditText'", AppCompatEditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, so a second unbind fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNameLabel = null;
    target.mNameEditText = null;
    target.mDescriptionLabel = null;
    target.mDescriptionEditText = null;
    target.mCreateButton = null;
    target.mFromDateLabel = null;
    target.mFromDateEditText = null;
    target.mToDateLabel = null;
    target.mToDateEditText = null;

    // Removing the listener drops the anonymous class's reference to the target, so the view no
    // longer calls back into the activity.
    createButtonView.setOnClickListener(null);
    createButtonView = null;

    this.target = null;
  }
}
