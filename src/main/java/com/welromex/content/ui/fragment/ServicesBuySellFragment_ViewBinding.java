/*
 * Finds the fragment's four required views in the given source, assigns them to its fields and
 * routes clicks on the date text to changeDate; unbind clears them again.
 */
package com.welromex.content.ui.fragment;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welromex.content.shared.WrapContentListView;
import com.welromex.damode.R;

public class ServicesBuySellFragment_ViewBinding<T extends ServicesBuySellFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View dateTextView;

  public ServicesBuySellFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // A required lookup, so a layout without this ID fails during binding instead of leaving the
    // field null.
    view = finder.findRequiredView(source, R.id.date_textView, "field 'mDateTextView' and method 'changeDate'");
    target.mDateTextView = finder.castView(view, R.id.date_textView, "field 'mDateTextView'", TextView.class);
    dateTextView = view;
    // The debouncing listener ignores a click that arrives right after another, so one quick
    // double tap calls changeDate once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeDate();
      }
    });
    target.mTimesSpinner = finder.findRequiredViewAsType(source, R.id.times_spinner, "field 'mTimesSpinner'", Spinner.class);
    target.mApplyFromTextView = finder.findRequiredViewAsType(source, R.id.apply_from_textView, "field 'mApplyFromTextView'", TextView.class);
    target.mServicesListView = finder.findRequiredViewAsType(source, R.id.service_listView, "field 'mServicesListView'", WrapContentListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDateTextView = null;
    target.mTimesSpinner = null;
    target.mApplyFromTextView = null;
    target.mServicesListView = null;

    // Removing the listener drops its reference to the target fragment.
    dateTextView.setOnClickListener(null);
    dateTextView = null;

    this.target = null;
  }
}
