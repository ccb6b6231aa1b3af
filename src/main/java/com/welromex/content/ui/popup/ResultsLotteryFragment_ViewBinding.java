/*
 * Looks up the dialog's views by id, stores them in the fragment's bound fields and wires the
 * close button to closeDialog; unbind reverses all of this. The constructor must run before the
 * fragment touches any bound field, and unbind may run only once per binding.
 */
package com.welromex.content.ui.popup;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welromex.damode.R;

public class ResultsLotteryFragment_ViewBinding<T extends ResultsLotteryFragment> implements Unbinder {
  protected T target;

  private View closeDialogView;

  public ResultsLotteryFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type; the
    // quoted text names the field in that error.
    target.pair1Label = finder.findRequiredViewAsType(source, R.id.pair1_label, "field 'pair1Label'", TextView.class);
    target.pair2Label = finder.findRequiredViewAsType(source, R.id.pair2_label, "field 'pair2Label'", TextView.class);
    target.pair3Label = finder.findRequiredViewAsType(source, R.id.pair3_label, "field 'pair3Label'", TextView.class);
    target.pair4Label = finder.findRequiredViewAsType(source, R.id.pair4_label, "field 'pair4Label'", TextView.class);
    target.pair5Label = finder.findRequiredViewAsType(source, R.id.pair5_label, "field 'pair5Label'", TextView.class);
    target.pair6Label = finder.findRequiredViewAsType(source, R.id.pair6_label, "field 'pair6Label'", TextView.class);
    target.onDateLabel = finder.findRequiredViewAsType(source, R.id.on_date_label, "field 'onDateLabel'", TextView.class);
    target.mLoadMoreView = finder.findRequiredView(source, R.id.load_more_view, "field 'mLoadMoreView'");
    target.mResultsListView = finder.findRequiredViewAsType(source, R.id.results_listView, "field 'mResultsListView'", ListView.class);
    target.mTitleTextView = finder.findRequiredViewAsType(source, R.id.title_textView, "field 'mTitleTextView'", TextView.class);

    View view;
    view = finder.findRequiredView(source, R.id.close_dialog_btn, "method 'closeDialog'");
    closeDialogView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a double
    // tap calls closeDialog only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pair1Label = null;
    target.pair2Label = null;
    target.pair3Label = null;
    target.pair4Label = null;
    target.pair5Label = null;
    target.pair6Label = null;
    target.onDateLabel = null;
    target.mLoadMoreView = null;
    target.mResultsListView = null;
    target.mTitleTextView = null;

    // Removing the listener drops the click handler's captured reference to the fragment.
    closeDialogView.setOnClickListener(null);
    closeDialogView = null;
  }
}
