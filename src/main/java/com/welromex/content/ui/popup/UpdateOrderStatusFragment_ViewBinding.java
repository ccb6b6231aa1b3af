/*
 * Fills the fragment's bound fields from the inflated layout and routes the update and cancel
 * buttons to updateStatus and dismissDialog. It keeps both button views so that unbind can detach
 * their listeners. Each button is looked up once as a plain view and then cast, so the same view
 * serves as both the field and the click source. unbind clears every field and listener and may
 * run only once.
 */
package com.welromex.content.ui.popup;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welromex.damode.R;

public class UpdateOrderStatusFragment_ViewBinding<T extends UpdateOrderStatusFragment> implements Unbinder {
  protected T target;

  private View updateButtonView;
  private View cancelButtonView;

  public UpdateOrderStatusFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.mTitleTextView = finder.findRequiredViewAsType(source, R.id.title_label, "field 'mTitleTextView'", TextView.class);
    target.mStatusTextView = finder.findRequiredViewAsType(source, R.id.status_textView, "field 'mStatusTextView'", TextView.class);
    target.mChooseView = finder.findRequiredView(source, R.id.choose_view, "field 'mChooseView'");
    target.mChoose1RadioButton = finder.findRequiredViewAsType(source, R.id.status_1_radioButton, "field 'mChoose1RadioButton'", RadioButton.class);
    target.mChoose2RadioButton = finder.findRequiredViewAsType(source, R.id.status_2_radioButton, "field 'mChoose2RadioButton'", RadioButton.class);
    target.mChooseGroupButton = finder.findRequiredViewAsType(source, R.id.choose_radioGroup, "field 'mChooseGroupButton'", RadioGroup.class);

    View view;
    view = finder.findRequiredView(source, R.id.update_button, "field 'mUpdateButton' and method 'updateStatus'");
    // castView checks that the looked-up view is a Button before it is stored in the field.
    target.mUpdateButton = finder.castView(view, R.id.update_button, "field 'mUpdateButton'", Button.class);
    updateButtonView = view;
    // Debounced, so a rapid double tap reports the status change only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateStatus();
      }
    });

    view = finder.findRequiredView(source, R.id.cancel_button, "field 'mCancelButton' and method 'dismissDialog'");
    target.mCancelButton = finder.castView(view, R.id.cancel_button, "field 'mCancelButton'", Button.class);
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismissDialog();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTextView = null;
    target.mStatusTextView = null;
    target.mChooseView = null;
    target.mChoose1RadioButton = null;
    target.mChoose2RadioButton = null;
    target.mChooseGroupButton = null;
    target.mUpdateButton = null;
    target.mCancelButton = null;

    // Detaching the listeners drops their captured reference to the fragment.
    updateButtonView.setOnClickListener(null);
    updateButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
