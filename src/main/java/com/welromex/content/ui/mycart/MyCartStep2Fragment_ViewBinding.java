/*
 * Connects a MyCartStep2Fragment to its inflated layout. The constructor looks up each required
 * view by id, stores it in the fragment's package-visible field, and attaches click listeners that
 * call backStep and nextStep. unbind reverses this, nulling each field and listener, and can run
 * only once per binding.
 */
package com.welromex.content.ui.mycart;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welromex.damode.R;

public class MyCartStep2Fragment_ViewBinding<T extends MyCartStep2Fragment> implements Unbinder {
  protected T target;

  /**
   * Back button view, kept so unbind can remove its click listener.
   */
  private View view2131690368;

  /**
   * Next button view, kept for the same reason.
   */
  private View view2131689956;

  public MyCartStep2Fragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each lookup fails when the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.mCouponsListView = finder.findRequiredViewAsType(source, R.id.my_coupons_listView, "field 'mCouponsListView'", ListView.class);
    target.mMyPointsTextView = finder.findRequiredViewAsType(source, R.id.my_points_textView, "field 'mMyPointsTextView'", TextView.class);
    target.mWantToPayEditText = finder.findRequiredViewAsType(source, R.id.i_want_to_pay_editText, "field 'mWantToPayEditText'", EditText.class);
    target.mTotalPayTextView = finder.findRequiredViewAsType(source, R.id.total_pay_point_textView, "field 'mTotalPayTextView'", TextView.class);
    target.mTotalPayLabel = finder.findRequiredViewAsType(source, R.id.total_payable_label, "field 'mTotalPayLabel'", TextView.class);
    target.mMyPointLabel = finder.findRequiredViewAsType(source, R.id.my_point_label, "field 'mMyPointLabel'", TextView.class);
    target.mMyCounponsLabel = finder.findRequiredViewAsType(source, R.id.my_coupons_label, "field 'mMyCounponsLabel'", TextView.class);
    target.mValueLabel = finder.findRequiredViewAsType(source, R.id.value_label, "field 'mValueLabel'", TextView.class);
    target.mExpDateLabel = finder.findRequiredViewAsType(source, R.id.exp_date_label, "field 'mExpDateLabel'", TextView.class);
    target.mWantLabel = finder.findRequiredViewAsType(source, R.id.want_to_label, "field 'mWantLabel'", TextView.class);
    // The buttons are fetched as plain views first because the same view both fills the field and
    // receives the click listener.
    view = finder.findRequiredView(source, R.id.back_button, "field 'mBackButton' and method 'backStep'");
    target.mBackButton = finder.castView(view, R.id.back_button, "field 'mBackButton'", Button.class);
    view2131690368 = view;
    // The debouncing listener lets one click through and drops taps that arrive before the next
    // frame, so a quick double tap runs backStep once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backStep();
      }
    });
    view = finder.findRequiredView(source, R.id.next_button, "field 'mNextButton' and method 'nextStep'");
    target.mNextButton = finder.castView(view, R.id.next_button, "field 'mNextButton'", Button.class);
    view2131689956 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextStep();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCouponsListView = null;
    target.mMyPointsTextView = null;
    target.mWantToPayEditText = null;
    target.mTotalPayTextView = null;
    target.mTotalPayLabel = null;
    target.mMyPointLabel = null;
    target.mMyCounponsLabel = null;
    target.mValueLabel = null;
    target.mExpDateLabel = null;
    target.mWantLabel = null;
    target.mBackButton = null;
    target.mNextButton = null;

    // Removing the listeners drops their reference to the fragment, so the views no longer keep it
    // reachable.
    view2131690368.setOnClickListener(null);
    view2131690368 = null;
    view2131689956.setOnClickListener(null);
    view2131689956 = null;

    this.target = null;
  }
}
