/*
 * Binds five views of the Step 1 layout into the fragment's fields and routes clicks on the next
 * button and the statistic view to nextStep and showSelectedItemOnly. A required view missing from
 * the source makes its find call fail during construction. unbind() nulls those fields, detaches
 * both click listeners and drops the target, so a second unbind() throws IllegalStateException.
 */
package com.welromex.content.ui.quickorder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welromex.damode.R;

public class QuickOrderStep1Fragment_ViewBinding<T extends QuickOrderStep1Fragment> implements Unbinder {
  protected T target;

  /**
   * Click views are kept here so unbind can remove their listeners, including the statistic view,
   * which has no field in the fragment.
   */
  private View mNextButtonView;
  private View mStatisticView;

  public QuickOrderStep1Fragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mProductsRecyclerView = finder.findRequiredViewAsType(source, R.id.products_recyclerView, "field 'mProductsRecyclerView'", RecyclerView.class);
    target.mTotalLabel = finder.findRequiredViewAsType(source, R.id.total_label, "field 'mTotalLabel'", TextView.class);
    target.mTotalTextView = finder.findRequiredViewAsType(source, R.id.total_textView, "field 'mTotalTextView'", TextView.class);
    View view;
    // Found once as a plain View and then cast, because it serves both as the field and as the
    // click source.
    view = finder.findRequiredView(source, R.id.next_button, "field 'mNextButton' and method 'nextStep'");
    target.mNextButton = finder.castView(view, R.id.next_button, "field 'mNextButton'", Button.class);
    mNextButtonView = view;
    // DebouncingOnClickListener drops extra clicks that arrive in quick succession, so a double
    // tap calls nextStep only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextStep();
      }
    });
    target.mCountItemTextView = finder.findRequiredViewAsType(source, R.id.count_items_textView, "field 'mCountItemTextView'", TextView.class);
    // Bound for its click only; the fragment has no field for this view.
    view = finder.findRequiredView(source, R.id.statistic_view, "method 'showSelectedItemOnly'");
    mStatisticView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSelectedItemOnly();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mProductsRecyclerView = null;
    target.mTotalLabel = null;
    target.mTotalTextView = null;
    target.mNextButton = null;
    target.mCountItemTextView = null;

    // Removing the listeners means later clicks cannot reach a fragment whose views have been
    // released.
    mNextButtonView.setOnClickListener(null);
    mNextButtonView = null;
    mStatisticView.setOnClickListener(null);
    mStatisticView = null;

    this.target = null;
  }
}
