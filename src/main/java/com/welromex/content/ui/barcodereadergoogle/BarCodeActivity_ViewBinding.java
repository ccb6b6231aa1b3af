/*
 * Fills BarCodeActivity's four view fields from the source and sends clicks on the scan button to
 * startScanBarCode. unbind undoes both and can run only once. The constructor relies on the
 * finder's required-view lookups, which fail if an id is missing or has the wrong type.
 */
package com.welromex.content.ui.barcodereadergoogle;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welromex.damode.R;

public class BarCodeActivity_ViewBinding<T extends BarCodeActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the scan button so that unbind can detach its click listener after the target's field
   * has been nulled.
   */
  private View view2131689776;

  public BarCodeActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.autoFocus = finder.findRequiredViewAsType(source, R.id.auto_focus, "field 'autoFocus'", CompoundButton.class);
    target.useFlash = finder.findRequiredViewAsType(source, R.id.use_flash, "field 'useFlash'", CompoundButton.class);
    target.useFrontCamera = finder.findRequiredViewAsType(source, R.id.use_front_camera, "field 'useFrontCamera'", CompoundButton.class);
    View view = finder.findRequiredView(source, R.id.read_barcode, "field 'scanButton' and method 'startScanBarCode'");
    target.scanButton = finder.castView(view, R.id.read_barcode, "field 'scanButton'", Button.class);
    view2131689776 = view;
    // DebouncingOnClickListener ignores a click that arrives right after one it has just handled,
    // so a double tap opens the capture screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startScanBarCode();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.autoFocus = null;
    target.useFlash = null;
    target.useFrontCamera = null;
    target.scanButton = null;

    view2131689776.setOnClickListener(null);
    view2131689776 = null;

    this.target = null;
  }
}
