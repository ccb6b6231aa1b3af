/*
 * Binds a QRCodeActivity's view fields from its layout and routes clicks on the apply, retry and
 * later buttons to onButtonClick. Each lookup is required, so a missing id or a wrong view type
 * fails in the Finder with the quoted name. The button views are kept in fields so that unbind can
 * remove their listeners. unbind then nulls the target's fields and the target, and a second call
 * throws.
 */
package com.welromex.content.ui.loyalty;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.welromex.damode.R;

public class QRCodeActivity_ViewBinding<T extends QRCodeActivity> implements Unbinder {
  protected T target;

  /**
   * Held for unbind, which detaches this button's listener; the other two button fields serve the
   * same purpose.
   */
  private View applyButtonView;

  private View retryButtonView;

  private View laterButtonView;

  public QRCodeActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mQRCodeReaderView = finder.findRequiredViewAsType(source, R.id.qrdecoderview, "field 'mQRCodeReaderView'", QRCodeReaderView.class);
    target.mInfoTextView = finder.findRequiredViewAsType(source, R.id.info_textView, "field 'mInfoTextView'", TextView.class);
    target.mScanSuccessView = finder.findRequiredView(source, R.id.scan_success_view, "field 'mScanSuccessView'");
    target.mConfirmLabel = finder.findRequiredViewAsType(source, R.id.confirm_textView, "field 'mConfirmLabel'", TextView.class);
    target.mRescanLabel = finder.findRequiredViewAsType(source, R.id.rescan_label, "field 'mRescanLabel'", TextView.class);
    target.mLaterLabel = finder.findRequiredViewAsType(source, R.id.later_label, "field 'mLaterLabel'", TextView.class);
    View view;
    view = finder.findRequiredView(source, R.id.apply_button, "method 'onButtonClick'");
    applyButtonView = view;
    // DebouncingOnClickListener forwards clicks through doClick while filtering rapid repeats; all
    // three buttons reach the same onButtonClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.retry_button, "method 'onButtonClick'");
    retryButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.later_button, "method 'onButtonClick'");
    laterButtonView = view;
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

    target.mQRCodeReaderView = null;
    target.mInfoTextView = null;
    target.mScanSuccessView = null;
    target.mConfirmLabel = null;
    target.mRescanLabel = null;
    target.mLaterLabel = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // released activity.
    applyButtonView.setOnClickListener(null);
    applyButtonView = null;
    retryButtonView.setOnClickListener(null);
    retryButtonView = null;
    laterButtonView.setOnClickListener(null);
    laterButtonView = null;

    this.target = null;
  }
}
