/*
 * Fills CashierTreeActivity's view fields from its layout and wires the scan and view buttons to
 * scanQRCode and viewTree. unbind reverses both and allows one call only.
 */
package com.welromex.content.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welromex.damode.R;

public class CashierTreeActivity_ViewBinding<T extends CashierTreeActivity> implements Unbinder {
  protected T target;

  private View scanButtonView;

  private View viewButtonView;

  public CashierTreeActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mTreeWebView = finder.findRequiredViewAsType(source, R.id.tree_webView, "field 'mTreeWebView'", WebView.class);
    target.mCustomerIdEditText = finder.findRequiredViewAsType(source, R.id.customer_id_editText, "field 'mCustomerIdEditText'", EditText.class);
    view = finder.findRequiredView(source, R.id.scan_button, "field 'mScanButton' and method 'scanQRCode'");
    target.mScanButton = finder.castView(view, R.id.scan_button, "field 'mScanButton'", ImageButton.class);
    scanButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scanQRCode(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_button, "field 'mViewButton' and method 'viewTree'");
    target.mViewButton = finder.castView(view, R.id.view_button, "field 'mViewButton'", Button.class);
    viewButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewTree(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTreeWebView = null;
    target.mCustomerIdEditText = null;
    target.mScanButton = null;
    target.mViewButton = null;

    scanButtonView.setOnClickListener(null);
    scanButtonView = null;
    viewButtonView.setOnClickListener(null);
    viewButtonView = null;

    this.target = null;
  }
}
