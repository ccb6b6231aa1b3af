/*
 * Looks up the required views of DetailBillActivity, assigns them to its fields and routes
 * done-button clicks to doneDetailBill; unbind clears the fields and removes the click listener.
 */
package com.welromex.content.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welromex.damode.R;

public class DetailBillActivity_ViewBinding<T extends DetailBillActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener after the target's button field has been cleared.
   */
  private View doneButtonView;

  public DetailBillActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mItemsTextView = finder.findRequiredViewAsType(source, R.id.items_textView, "field 'mItemsTextView'", TextView.class);
    target.mServicesListView = finder.findRequiredViewAsType(source, R.id.service_listView, "field 'mServicesListView'", ListView.class);
    target.mTotalTextView = finder.findRequiredViewAsType(source, R.id.total_textView, "field 'mTotalTextView'", TextView.class);
    target.mTotalLabel = finder.findRequiredViewAsType(source, R.id.total_label, "field 'mTotalLabel'", TextView.class);
    view = finder.findRequiredView(source, R.id.done_button, "field 'mDoneButton' and method 'doneDetailBill'");
    target.mDoneButton = finder.castView(view, R.id.done_button, "field 'mDoneButton'", Button.class);
    doneButtonView = view;
    // ButterKnife's debouncing listener drops rapid repeated clicks, so one burst of taps runs
    // doneDetailBill once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doneDetailBill();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Because target is nulled at the end of unbind, a second call throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mItemsTextView = null;
    target.mServicesListView = null;
    target.mTotalTextView = null;
    target.mTotalLabel = null;
    target.mDoneButton = null;

    doneButtonView.setOnClickListener(null);
    doneButtonView = null;

    this.target = null;
  }
}
