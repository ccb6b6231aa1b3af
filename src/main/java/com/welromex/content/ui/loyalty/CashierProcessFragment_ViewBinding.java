/*
 * Connects CashierProcessFragment to its inflated layout for ButterKnife. The constructor looks up
 * each view by id, assigns it to the fragment's field and adds click listeners that call the
 * fragment's onClick. unbind reverses all of this and may run only once.
 */
package com.welromex.content.ui.loyalty;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welromex.damode.R;

public class CashierProcessFragment_ViewBinding<T extends CashierProcessFragment> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept here so that unbind can remove their listeners.
   */
  private View detailBillButtonView;

  private View restartButtonView;

  private View processButtonView;

  private View cancelButtonView;

  private View wowPointsView;

  /**
   * The required lookups throw when the layout lacks an id, so every view listed here must exist
   * in the fragment's layout.
   */
  public CashierProcessFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mCustomerIdTextView = finder.findRequiredViewAsType(source, R.id.customer_id_textView, "field 'mCustomerIdTextView'", TextView.class);
    target.mWowPointTextView = finder.findRequiredViewAsType(source, R.id.wow_point_textView, "field 'mWowPointTextView'", TextView.class);
    target.mCouponsListView = finder.findRequiredViewAsType(source, R.id.customer_coupons_listView, "field 'mCouponsListView'", ListView.class);
    target.mTotalPayTextView = finder.findRequiredViewAsType(source, R.id.total_pay_point_textView, "field 'mTotalPayTextView'", TextView.class);
    target.mIWantPayEditText = finder.findRequiredViewAsType(source, R.id.i_want_to_pay_ediText, "field 'mIWantPayEditText'", EditText.class);
    target.mAmountPayTextView = finder.findRequiredViewAsType(source, R.id.amount_to_pay_textView, "field 'mAmountPayTextView'", TextView.class);
    target.mOriginalEditText = finder.findRequiredViewAsType(source, R.id.original_bill_value_editText, "field 'mOriginalEditText'", EditText.class);
    // This view is both a field and a click target, so it is found once, cast to Button for the
    // field, and kept for unbinding.
    View view = finder.findRequiredView(source, R.id.detail_bill_button, "field 'mDetailBillButton' and method 'onClick'");
    target.mDetailBillButton = finder.castView(view, R.id.detail_bill_button, "field 'mDetailBillButton'", Button.class);
    detailBillButtonView = view;
    // The debouncing listener ignores clicks that follow each other too quickly, which limits
    // repeated Process submissions from a single tap sequence.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mPointsLabel = finder.findRequiredViewAsType(source, R.id.points_label, "field 'mPointsLabel'", TextView.class);
    target.mTotalPayLabel = finder.findRequiredViewAsType(source, R.id.total_pay_label, "field 'mTotalPayLabel'", TextView.class);
    target.mCustomerIdLabel = finder.findRequiredViewAsType(source, R.id.customer_id_label, "field 'mCustomerIdLabel'", TextView.class);
    target.mCouponsLabel = finder.findRequiredViewAsType(source, R.id.customer_coupons_label, "field 'mCouponsLabel'", TextView.class);
    target.mValueLabel = finder.findRequiredViewAsType(source, R.id.value_label, "field 'mValueLabel'", TextView.class);
    target.mExpDateLabel = finder.findRequiredViewAsType(source, R.id.exp_date_label, "field 'mExpDateLabel'", TextView.class);
    target.mWantToPayLabel = finder.findRequiredViewAsType(source, R.id.i_want_to_pay_label, "field 'mWantToPayLabel'", TextView.class);
    target.mOriginalBillLabel = finder.findRequiredViewAsType(source, R.id.original_bill_label, "field 'mOriginalBillLabel'", TextView.class);
    target.mAmountLabel = finder.findRequiredViewAsType(source, R.id.amount_to_pay_label, "field 'mAmountLabel'", TextView.class);
    target.mProcessLabel = finder.findRequiredViewAsType(source, R.id.process_label, "field 'mProcessLabel'", TextView.class);
    target.mRestartLabel = finder.findRequiredViewAsType(source, R.id.restart_label, "field 'mRestartLabel'", TextView.class);
    target.mCancelLabel = finder.findRequiredViewAsType(source, R.id.cancel_label, "field 'mCancelLabel'", TextView.class);
    // These views only carry the click handler, so they are kept here and never assigned to the
    // fragment.
    view = finder.findRequiredView(source, R.id.restart_button, "method 'onClick'");
    restartButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.process_button, "method 'onClick'");
    processButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cancel_button, "method 'onClick'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Clicks on this view reach onClick, which opens the points detail screen.
    view = finder.findRequiredView(source, R.id.wow_points_view, "method 'onClick'");
    wowPointsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls every view field on the fragment and removes each click listener, so no view keeps
   * calling into the fragment after this.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCustomerIdTextView = null;
    target.mWowPointTextView = null;
    target.mCouponsListView = null;
    target.mTotalPayTextView = null;
    target.mIWantPayEditText = null;
    target.mAmountPayTextView = null;
    target.mOriginalEditText = null;
    target.mDetailBillButton = null;
    target.mPointsLabel = null;
    target.mTotalPayLabel = null;
    target.mCustomerIdLabel = null;
    target.mCouponsLabel = null;
    target.mValueLabel = null;
    target.mExpDateLabel = null;
    target.mWantToPayLabel = null;
    target.mOriginalBillLabel = null;
    target.mAmountLabel = null;
    target.mProcessLabel = null;
    target.mRestartLabel = null;
    target.mCancelLabel = null;

    detailBillButtonView.setOnClickListener(null);
    detailBillButtonView = null;
    restartButtonView.setOnClickListener(null);
    restartButtonView = null;
    processButtonView.setOnClickListener(null);
    processButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    wowPointsView.setOnClickListener(null);
    wowPointsView = null;
    // The target is cleared last; that is the state the check at the start of the method tests
    // for.
    this.target = null;
  }
}
