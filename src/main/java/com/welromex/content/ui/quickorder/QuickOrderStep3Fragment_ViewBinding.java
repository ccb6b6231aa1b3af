/*
 * Binds QuickOrderStep3Fragment's views into its fields through Butter Knife's Finder, and routes
 * clicks on ten views to fragment methods such as backStep, onlinePaymentAction, applyDiscount and
 * mapClick. The constructor does every lookup in one pass and stores each clickable view in its
 * own private field. unbind later nulls every fragment field this binding set and strips those
 * listeners. Binding and unbinding pair one to one: a second unbind throws, and the fields set by
 * the constructor stay non-null until unbind runs.
 */
package com.welromex.content.ui.quickorder;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welromex.content.shared.MapViewInScrollView;
import com.welromex.content.ui.customview.InstantAutoComplete;
import com.welromex.damode.R;

/**
 * Generic over T so the binding works when given the fragment or a subclass of it. Every bound
 * member is reached directly on target, so none of them may be private in the fragment.
 */
public class QuickOrderStep3Fragment_ViewBinding<T extends QuickOrderStep3Fragment> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind, which reads it to detect a repeated
   * call.
   */
  protected T target;

  /**
   * Each of these ten fields keeps one clickable view only so that unbind can detach the listener
   * the constructor attached. Each is null after unbind.
   */
  private View view2131690368;

  private View view2131690472;

  private View view2131690471;

  private View view2131690239;

  private View view2131690454;

  private View view2131690464;

  private View view2131690465;

  private View view2131690055;

  private View view2131690462;

  private View view2131690445;

  /**
   * Lookups run in the order written. A missing id or a mismatched type makes Finder throw partway
   * through, which leaves earlier fields set and later ones untouched, so a failed bind leaves the
   * fragment only partly populated.
   */
  public QuickOrderStep3Fragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Ids such as total_pay_point_textView and back_button are also bound by the step 2 binding,
    // so each fragment's own layout must supply a view with that id.
    target.mTotalPayLabel = finder.findRequiredViewAsType(source, R.id.total_pay_label, "field 'mTotalPayLabel'", TextView.class);
    target.mAmountPayTextView = finder.findRequiredViewAsType(source, R.id.amount_to_pay_textView, "field 'mAmountPayTextView'", TextView.class);
    target.mDetailBillListView = finder.findRequiredViewAsType(source, R.id.detail_bill_listView, "field 'mDetailBillListView'", ListView.class);
    target.mTotalPayTextView = finder.findRequiredViewAsType(source, R.id.total_pay_point_textView, "field 'mTotalPayTextView'", TextView.class);
    target.mTotalTextView = finder.findRequiredViewAsType(source, R.id.total_textView, "field 'mTotalTextView'", TextView.class);
    target.mAmountLabel = finder.findRequiredViewAsType(source, R.id.amount_to_pay_label, "field 'mAmountLabel'", TextView.class);
    // Clickable views are fetched untyped, with a description naming both the field and the
    // method, and then cast. One lookup therefore serves both the field and the listener.
    view = finder.findRequiredView(source, R.id.back_button, "field 'mBackButton' and method 'backStep'");
    target.mBackButton = finder.castView(view, R.id.back_button, "field 'mBackButton'", Button.class);
    view2131690368 = view;
    // Debouncing suppresses a quick second tap, so a double tap does not run backStep, or any of
    // the handlers below, twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backStep();
      }
    });
    view = finder.findRequiredView(source, R.id.online_payment_button, "field 'mOnlinePaymentButton' and method 'onlinePaymentAction'");
    target.mOnlinePaymentButton = finder.castView(view, R.id.online_payment_button, "field 'mOnlinePaymentButton'", Button.class);
    view2131690472 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onlinePaymentAction();
      }
    });
    view = finder.findRequiredView(source, R.id.quote_me_button, "field 'mQuoteMeButton' and method 'quoteMeAction'");
    target.mQuoteMeButton = finder.castView(view, R.id.quote_me_button, "field 'mQuoteMeButton'", Button.class);
    view2131690471 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.quoteMeAction();
      }
    });
    view = finder.findRequiredView(source, R.id.update_button, "field 'mUpdateButton' and method 'updateOrder'");
    target.mUpdateButton = finder.castView(view, R.id.update_button, "field 'mUpdateButton'", Button.class);
    view2131690239 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateOrder();
      }
    });
    target.mDeliveryLabel = finder.findRequiredViewAsType(source, R.id.delivery_label, "field 'mDeliveryLabel'", TextView.class);
    // The address, phone and time labels are bound as TextInputLayout and their inputs as
    // AppCompatEditText. The fragment's fields must be declared with types these values can be
    // assigned to, or this class does not compile.
    target.mAddressLabel = finder.findRequiredViewAsType(source, R.id.address_label, "field 'mAddressLabel'", TextInputLayout.class);
    target.mPhoneLabel = finder.findRequiredViewAsType(source, R.id.phone_label, "field 'mPhoneLabel'", TextInputLayout.class);
    target.mTimeLabel = finder.findRequiredViewAsType(source, R.id.time_label, "field 'mTimeLabel'", TextInputLayout.class);
    target.mAddressEditText = finder.findRequiredViewAsType(source, R.id.address_textView, "field 'mAddressEditText'", AppCompatEditText.class);
    target.mPhoneEditText = finder.findRequiredViewAsType(source, R.id.phone_textView, "field 'mPhoneEditText'", AppCompatEditText.class);
    target.mTimeEditText = finder.findRequiredViewAsType(source, R.id.time_textView, "field 'mTimeEditText'", AppCompatEditText.class);
    // The receive-address input is an InstantAutoComplete from this app's customview package, so
    // the layout must use that class for this id or the typed lookup throws.
    target.mReceiveEditText = finder.findRequiredViewAsType(source, R.id.receive_address_textView, "field 'mReceiveEditText'", InstantAutoComplete.class);
    target.mTotalLabel = finder.findRequiredViewAsType(source, R.id.total_label, "field 'mTotalLabel'", TextView.class);
    target.mProductsLabel = finder.findRequiredViewAsType(source, R.id.products_label, "field 'mProductsLabel'", TextView.class);
    target.mFeeShipTextView = finder.findRequiredViewAsType(source, R.id.fee_ship_textView, "field 'mFeeShipTextView'", TextView.class);
    target.mFeedShipProgressBar = finder.findRequiredViewAsType(source, R.id.fee_ship_progressBar, "field 'mFeedShipProgressBar'", ProgressBar.class);
    target.mDiscountLabel = finder.findRequiredViewAsType(source, R.id.discount_code_label, "field 'mDiscountLabel'", TextView.class);
    // apply_label is a TextView rather than a button, yet it still takes a click listener that
    // calls showDiscountInput. detail_ship_label and bargain_label below follow the same pattern.
    view = finder.findRequiredView(source, R.id.apply_label, "field 'mApplyLabel' and method 'showDiscountInput'");
    target.mApplyLabel = finder.castView(view, R.id.apply_label, "field 'mApplyLabel'", TextView.class);
    view2131690454 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDiscountInput();
      }
    });
    target.mDiscountTextView = finder.findRequiredViewAsType(source, R.id.discount_code_textView, "field 'mDiscountTextView'", TextView.class);
    target.mFeeShipLabel = finder.findRequiredViewAsType(source, R.id.fee_ship_label, "field 'mFeeShipLabel'", TextView.class);
    // The fee ship detail, discount and bargain containers are bound as plain ViewGroup, so only
    // ViewGroup members are available on them without a further cast.
    target.mFeeShipDetailView = finder.findRequiredViewAsType(source, R.id.fee_ship_detail_view, "field 'mFeeShipDetailView'", ViewGroup.class);
    view = finder.findRequiredView(source, R.id.detail_ship_label, "field 'mFeeShipDetailLabel' and method 'showDetailFeeShip'");
    target.mFeeShipDetailLabel = finder.castView(view, R.id.detail_ship_label, "field 'mFeeShipDetailLabel'", TextView.class);
    view2131690464 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDetailFeeShip();
      }
    });
    view = finder.findRequiredView(source, R.id.bargain_label, "field 'mShipBargainLabel' and method 'showBargainInput'");
    target.mShipBargainLabel = finder.castView(view, R.id.bargain_label, "field 'mShipBargainLabel'", TextView.class);
    view2131690465 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showBargainInput();
      }
    });
    target.mPaymentsLabel = finder.findRequiredViewAsType(source, R.id.payments_label, "field 'mPaymentsLabel'", TextView.class);
    target.mPaymentsRadioGroup = finder.findRequiredViewAsType(source, R.id.payments_radioGroup, "field 'mPaymentsRadioGroup'", RadioGroup.class);
    // mCODRadioGroup, mCreditRadioGroup and mOtherRadioGroup each receive a RadioButton, while
    // mPaymentsRadioGroup above receives the RadioGroup.
    target.mCODRadioGroup = finder.findRequiredViewAsType(source, R.id.cod_radioButton, "field 'mCODRadioGroup'", RadioButton.class);
    target.mCreditRadioGroup = finder.findRequiredViewAsType(source, R.id.credit_radioButton, "field 'mCreditRadioGroup'", RadioButton.class);
    target.mOtherRadioGroup = finder.findRequiredViewAsType(source, R.id.other_radioButton, "field 'mOtherRadioGroup'", RadioButton.class);
    target.mDiscountView = finder.findRequiredViewAsType(source, R.id.discount_view, "field 'mDiscountView'", ViewGroup.class);
    target.mDiscountInputView = finder.findRequiredViewAsType(source, R.id.discount_input_view, "field 'mDiscountInputView'", ViewGroup.class);
    target.mDiscountEditText = finder.findRequiredViewAsType(source, R.id.discount_editText, "field 'mDiscountEditText'", EditText.class);
    view = finder.findRequiredView(source, R.id.apply_button, "field 'mApplyButton' and method 'applyDiscount'");
    target.mApplyButton = finder.castView(view, R.id.apply_button, "field 'mApplyButton'", Button.class);
    view2131690055 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.applyDiscount();
      }
    });
    target.mBargainView = finder.findRequiredViewAsType(source, R.id.bargain_view, "field 'mBargainView'", ViewGroup.class);
    target.mBargainSpinner = finder.findRequiredViewAsType(source, R.id.bargain_spinner, "field 'mBargainSpinner'", Spinner.class);
    view = finder.findRequiredView(source, R.id.apply_bargain_button, "field 'mApplyBargainButton' and method 'applyBargain'");
    target.mApplyBargainButton = finder.castView(view, R.id.apply_bargain_button, "field 'mApplyBargainButton'", Button.class);
    view2131690462 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.applyBargain();
      }
    });
    target.mFocusEditText = finder.findRequiredViewAsType(source, R.id.focus_editText, "field 'mFocusEditText'", EditText.class);
    target.mFromAddressLabel = finder.findRequiredViewAsType(source, R.id.from_address_label, "field 'mFromAddressLabel'", TextView.class);
    target.mFromShopTextView = finder.findRequiredViewAsType(source, R.id.shop_name_textView, "field 'mFromShopTextView'", TextView.class);
    target.mFromAddressTextView = finder.findRequiredViewAsType(source, R.id.shop_address_textView, "field 'mFromAddressTextView'", TextView.class);
    target.mToAddressLabel = finder.findRequiredViewAsType(source, R.id.to_address_label, "field 'mToAddressLabel'", TextView.class);
    target.mToAddressTextView = finder.findRequiredViewAsType(source, R.id.to_address_textView, "field 'mToAddressTextView'", TextView.class);
    target.mFeeShipDetailTextView = finder.findRequiredViewAsType(source, R.id.fee_ship_detail_textView, "field 'mFeeShipDetailTextView'", TextView.class);
    target.mDistanceTextView = finder.findRequiredViewAsType(source, R.id.distance_textView, "field 'mDistanceTextView'", TextView.class);
    // findRequiredView without a type returns the raw View, so bottomSheet needs no cast and
    // accepts any view class the layout uses for this id.
    target.bottomSheet = finder.findRequiredView(source, R.id.bottom_sheet, "field 'bottomSheet'");
    // The map is bound as MapViewInScrollView from the shared package. This binding only stores
    // the reference and makes no calls on it.
    target.mapView = finder.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapViewInScrollView.class);
    // map_button is bound for its click only. The description names just the method, and no
    // fragment field receives the view, so view2131690445 is the only reference kept.
    view = finder.findRequiredView(source, R.id.map_button, "method 'mapClick'");
    view2131690445 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mapClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Reads target into a local once. If the reference is already null, the bindings were cleared
    // and the call throws before touching any view.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field lets the fragment outlive its view hierarchy without holding the views.
    // Fragment code that reads these fields after unbind gets null.
    target.mTotalPayLabel = null;
    target.mAmountPayTextView = null;
    target.mDetailBillListView = null;
    target.mTotalPayTextView = null;
    target.mTotalTextView = null;
    target.mAmountLabel = null;
    target.mBackButton = null;
    target.mOnlinePaymentButton = null;
    target.mQuoteMeButton = null;
    target.mUpdateButton = null;
    target.mDeliveryLabel = null;
    target.mAddressLabel = null;
    target.mPhoneLabel = null;
    target.mTimeLabel = null;
    target.mAddressEditText = null;
    target.mPhoneEditText = null;
    target.mTimeEditText = null;
    target.mReceiveEditText = null;
    target.mTotalLabel = null;
    target.mProductsLabel = null;
    target.mFeeShipTextView = null;
    target.mFeedShipProgressBar = null;
    target.mDiscountLabel = null;
    target.mApplyLabel = null;
    target.mDiscountTextView = null;
    target.mFeeShipLabel = null;
    target.mFeeShipDetailView = null;
    target.mFeeShipDetailLabel = null;
    target.mShipBargainLabel = null;
    target.mPaymentsLabel = null;
    target.mPaymentsRadioGroup = null;
    target.mCODRadioGroup = null;
    target.mCreditRadioGroup = null;
    target.mOtherRadioGroup = null;
    target.mDiscountView = null;
    target.mDiscountInputView = null;
    target.mDiscountEditText = null;
    target.mApplyButton = null;
    target.mBargainView = null;
    target.mBargainSpinner = null;
    target.mApplyBargainButton = null;
    target.mFocusEditText = null;
    target.mFromAddressLabel = null;
    target.mFromShopTextView = null;
    target.mFromAddressTextView = null;
    target.mToAddressLabel = null;
    target.mToAddressTextView = null;
    target.mFeeShipDetailTextView = null;
    target.mDistanceTextView = null;
    target.bottomSheet = null;
    target.mapView = null;

    // Each anonymous listener captured target, so clearing it keeps the detached views from
    // referencing the fragment. The stored view fields are then nulled so that this binding holds
    // no views either.
    view2131690368.setOnClickListener(null);
    view2131690368 = null;
    view2131690472.setOnClickListener(null);
    view2131690472 = null;
    view2131690471.setOnClickListener(null);
    view2131690471 = null;
    view2131690239.setOnClickListener(null);
    view2131690239 = null;
    view2131690454.setOnClickListener(null);
    view2131690454 = null;
    view2131690464.setOnClickListener(null);
    view2131690464 = null;
    view2131690465.setOnClickListener(null);
    view2131690465 = null;
    view2131690055.setOnClickListener(null);
    view2131690055 = null;
    view2131690462.setOnClickListener(null);
    view2131690462 = null;
    view2131690445.setOnClickListener(null);
    view2131690445 = null;

    // Cleared last so that a second unbind hits the check above instead of a NullPointerException
    // on the already nulled view fields.
    this.target = null;
  }
}
