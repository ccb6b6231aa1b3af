/*
 * Binds eleven views of BarcodeCaptureActivity: five text views, the browse and results
 * containers, three image buttons and the rescan label. The three image buttons and the rescan
 * label each get a debounced listener that calls the same onClickButton with the clicked view.
 * onClickButton must therefore tell the four apart by the view it receives. unbind nulls every
 * field, removes the four listeners and then refuses a second call.
 */
package com.welromex.content.ui.barcodereadergoogle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welromex.damode.R;

public final class BarcodeCaptureActivity_ViewBinding implements Unbinder {
  /**
   * Set to null after unbind, and that null marks the bindings as already cleared.
   */
  private BarcodeCaptureActivity target;

  /**
   * These four fields hold the clickable views so that unbind can remove their listeners. They are
   * the only views this class keeps for itself.
   */
  private View view2131689755;

  private View view2131689757;

  private View view2131689759;

  private View view2131689750;

  public BarcodeCaptureActivity_ViewBinding(final BarcodeCaptureActivity target, Finder finder,
      Object source) {
    this.target = target;

    target.contentTextView = finder.findRequiredViewAsType(source, R.id.content_textView, "field 'contentTextView'", TextView.class);
    target.contentLabel = finder.findRequiredViewAsType(source, R.id.content_label, "field 'contentLabel'", TextView.class);
    target.browseLabel = finder.findRequiredViewAsType(source, R.id.browse_label, "field 'browseLabel'", TextView.class);
    target.copyLabel = finder.findRequiredViewAsType(source, R.id.copy_label, "field 'copyLabel'", TextView.class);
    target.shareLabel = finder.findRequiredViewAsType(source, R.id.share_label, "field 'shareLabel'", TextView.class);

    // browseView and resultView are plain View lookups, with no cast and no listener.
    View view = finder.findRequiredView(source,R.id.browse_view,"field 'browseView'");
    target.browseView = view;

    // The local view is reused for each lookup. Each value is copied into its own field before
    // view is reassigned, so every listener stays reachable for unbind.
    view = finder.findRequiredView(source, R.id.browse_button, "field 'browseImageView' and method 'onClickButton'");
    target.browseImageView = finder.castView(view, R.id.browse_button, "field 'browseImageView'", ImageView.class);
    view2131689755 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the view that was clicked, and it is the only thing that tells onClickButton which
        // of the four controls fired.
        target.onClickButton(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.copy_button, "field 'copyImageView' and method 'onClickButton'");
    target.copyImageView = finder.castView(view, R.id.copy_button, "field 'copyImageView'", ImageView.class);
    view2131689757 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickButton(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_button, "field 'shareImageView' and method 'onClickButton'");
    target.shareImageView = finder.castView(view, R.id.share_button, "field 'shareImageView'", ImageView.class);
    view2131689759 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickButton(p0);
      }
    });

    view = finder.findRequiredView(source,R.id.results_view,"field 'resultView'");
    target.resultView = view;

    // rescanLabel is cast to TextView but is clickable and shares onClickButton with the image
    // buttons.
    view = finder.findRequiredView(source, R.id.rescan_label, "field 'rescanLabel' and method 'onClickButton'");
    target.rescanLabel = finder.castView(view, R.id.rescan_label, "field 'rescanLabel'", TextView.class);
    view2131689750 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickButton(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BarcodeCaptureActivity target = this.target;
    // Throws on a second unbind, because the last step of the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentTextView = null;
    target.contentLabel = null;
    target.browseLabel = null;
    target.copyLabel = null;
    target.shareLabel = null;
    target.browseView = null;
    target.browseImageView = null;
    target.copyImageView = null;
    target.shareImageView = null;
    target.resultView = null;
    target.rescanLabel = null;

    // Listeners are removed through the held views, because the target's fields were just nulled
    // and no longer point to them.
    view2131689755.setOnClickListener(null);
    view2131689755 = null;
    view2131689757.setOnClickListener(null);
    view2131689757 = null;
    view2131689759.setOnClickListener(null);
    view2131689759 = null;
    view2131689750.setOnClickListener(null);
    view2131689750 = null;

    this.target = null;
  }
}
