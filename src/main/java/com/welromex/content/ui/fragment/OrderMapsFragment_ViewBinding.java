/*
 * Connects an OrderMapsFragment to its views. The constructor looks up each required view in
 * source through finder, assigns it to the matching target field, and adds click listeners that
 * call directionToOrder and callToOrder. unbind reverses this by clearing those fields and
 * listeners, and it may be called only once.
 */
package com.welromex.content.ui.fragment;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welromex.damode.R;

public class OrderMapsFragment_ViewBinding<T extends OrderMapsFragment> implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as cleared.
   */
  protected T target;

  /**
   * Address row view, kept so that unbind can remove its click listener.
   */
  private View view2131690411;

  /**
   * Phone row view, kept so that unbind can remove its click listener.
   */
  private View view2131690410;

  public OrderMapsFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails if the view is missing or has another type, and the quoted text
    // names the field in that failure.
    target.mAddressTextView = finder.findRequiredViewAsType(source, R.id.address_textView, "field 'mAddressTextView'", TextView.class);
    target.mTimeTextView = finder.findRequiredViewAsType(source, R.id.time_textView, "field 'mTimeTextView'", TextView.class);
    target.mStatusTextView = finder.findRequiredViewAsType(source, R.id.status_textView, "field 'mStatusTextView'", TextView.class);
    target.mPhoneTextView = finder.findRequiredViewAsType(source, R.id.phone_textView, "field 'mPhoneTextView'", TextView.class);
    target.mServicesListView = finder.findRequiredViewAsType(source, R.id.services_listView, "field 'mServicesListView'", ListView.class);
    target.mCodeTextView = finder.findRequiredViewAsType(source, R.id.code_textView, "field 'mCodeTextView'", TextView.class);
    target.mMoneyTextView = finder.findRequiredViewAsType(source, R.id.money_textView, "field 'mMoneyTextView'", TextView.class);
    target.mFeeShipTextView = finder.findRequiredViewAsType(source, R.id.fee_ship_textView, "field 'mFeeShipTextView'", TextView.class);
    target.bottomSheet = finder.findRequiredView(source, R.id.bottom_sheet, "field 'bottomSheet'");
    target.mOrderLabels = finder.findRequiredViewAsType(source, R.id.order_label, "field 'mOrderLabels'", TextView.class);
    target.mFab = finder.findRequiredViewAsType(source, R.id.receive_fab, "field 'mFab'", FloatingActionButton.class);
    view2131690411 = finder.findRequiredView(source, R.id.address_view, "method 'directionToOrder'");
    // DebouncingOnClickListener ignores a second click that arrives right after the first, so a
    // double tap leads to a single target call.
    view2131690411.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.directionToOrder();
      }
    });
    view2131690410 = finder.findRequiredView(source, R.id.phone_view, "method 'callToOrder'");
    view2131690410.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callToOrder();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAddressTextView = null;
    target.mTimeTextView = null;
    target.mStatusTextView = null;
    target.mPhoneTextView = null;
    target.mServicesListView = null;
    target.mCodeTextView = null;
    target.mMoneyTextView = null;
    target.mFeeShipTextView = null;
    target.bottomSheet = null;
    target.mOrderLabels = null;
    target.mFab = null;

    // Listeners are removed before the references are dropped so the views no longer hold
    // callbacks into the target.
    view2131690411.setOnClickListener(null);
    view2131690411 = null;
    view2131690410.setOnClickListener(null);
    view2131690410 = null;

    this.target = null;
  }
}
