/*
 * Connects a MyCartStep3Fragment to its layout. The constructor fills each bound field from the
 * view tree by id and makes the back button call backStep. unbind, reached through the fragment's
 * stored Unbinder in onDestroyView, clears them and may run only once.
 */
package com.welromex.content.ui.mycart;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welromex.damode.R;

public class MyCartStep3Fragment_ViewBinding<T extends MyCartStep3Fragment> implements Unbinder {
  protected T target;

  /**
   * Back button view, kept so unbind can remove its click listener.
   */
  private View view2131690368;

  public MyCartStep3Fragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each lookup fails when the id is missing or the view has another type, with the quoted field
    // name in the error.
    target.mTotalPayLabel = finder.findRequiredViewAsType(source, R.id.total_pay_label, "field 'mTotalPayLabel'", TextView.class);
    target.mAmountPayTextView = finder.findRequiredViewAsType(source, R.id.amount_to_pay_textView, "field 'mAmountPayTextView'", TextView.class);
    target.mDetailBillListView = finder.findRequiredViewAsType(source, R.id.detail_bill_listView, "field 'mDetailBillListView'", ListView.class);
    target.mTotalPayTextView = finder.findRequiredViewAsType(source, R.id.total_pay_point_textView, "field 'mTotalPayTextView'", TextView.class);
    target.mQRCodeImageView = finder.findRequiredViewAsType(source, R.id.qr_code_imageView, "field 'mQRCodeImageView'", ImageView.class);
    target.mTotalTextView = finder.findRequiredViewAsType(source, R.id.total_textView, "field 'mTotalTextView'", TextView.class);
    target.mAmountLabel = finder.findRequiredViewAsType(source, R.id.amount_to_pay_label, "field 'mAmountLabel'", TextView.class);
    view = finder.findRequiredView(source, R.id.back_button, "field 'mBackButton' and method 'backStep'");
    target.mBackButton = finder.castView(view, R.id.back_button, "field 'mBackButton'", Button.class);
    view2131690368 = view;
    // Debounced, so a quick double tap on back runs backStep once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backStep();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The guard makes a second unbind throw, since the end of this method sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTotalPayLabel = null;
    target.mAmountPayTextView = null;
    target.mDetailBillListView = null;
    target.mTotalPayTextView = null;
    target.mQRCodeImageView = null;
    target.mTotalTextView = null;
    target.mAmountLabel = null;
    target.mBackButton = null;

    // Removing the listener drops the view's reference to the fragment.
    view2131690368.setOnClickListener(null);
    view2131690368 = null;

    this.target = null;
  }
}
