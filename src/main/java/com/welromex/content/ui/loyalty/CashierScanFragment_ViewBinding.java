package com.welromex.content.ui.loyalty;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welromex.damode.R;

/**
 * Written in the form of the Butter Knife 8.2.1 bindings beside it (no annotation processor runs
 * here). Binds CashierScanFragment's views from its layout (fragment_cashier_scan) and routes clicks on
 * the scan and search buttons to onButtonClick. unbind removes the listeners and clears the fields;
 * a second call throws.
 */
public class CashierScanFragment_ViewBinding<T extends CashierScanFragment> implements Unbinder {
  protected T target;

  private View scanButtonView;

  private View searchButtonView;

  public CashierScanFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mInfoTextView = finder.findRequiredViewAsType(source, R.id.info_textView, "field 'mInfoTextView'", TextView.class);
    view = finder.findRequiredView(source, R.id.scan_button, "field 'mScanButton' and method 'onButtonClick'");
    target.mScanButton = finder.castView(view, R.id.scan_button, "field 'mScanButton'", Button.class);
    scanButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    target.mCustomerIdEditText = finder.findRequiredViewAsType(source, R.id.customer_id_editText, "field 'mCustomerIdEditText'", EditText.class);
    view = finder.findRequiredView(source, R.id.search_button, "field 'mSearchButton' and method 'onButtonClick'");
    target.mSearchButton = finder.castView(view, R.id.search_button, "field 'mSearchButton'", Button.class);
    searchButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mInfoTextView = null;
    target.mScanButton = null;
    target.mCustomerIdEditText = null;
    target.mSearchButton = null;

    scanButtonView.setOnClickListener(null);
    scanButtonView = null;
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;

    this.target = null;
  }
}
