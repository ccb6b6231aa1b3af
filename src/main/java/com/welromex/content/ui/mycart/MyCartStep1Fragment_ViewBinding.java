/*
 * Binds MyCartStep1Fragment's list view and its two buttons from a source view, and routes the
 * buttons' clicks to selectNewBill and nextStep. The constructor sets the fields and listeners,
 * and unbind clears them, so unbind can run only once per binding.
 */
package com.welromex.content.ui.mycart;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welromex.damode.R;

public class MyCartStep1Fragment_ViewBinding<T extends MyCartStep1Fragment> implements Unbinder {
  protected T target;

  /**
   * Holds the next button so unbind can remove its click listener.
   */
  private View view2131689956;

  /**
   * Holds the select button so unbind can remove its click listener.
   */
  private View view2131690397;

  public MyCartStep1Fragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mListView = finder.findRequiredViewAsType(source, R.id.bill_listView, "field 'mListView'", ListView.class);
    View view;
    view = finder.findRequiredView(source, R.id.select_button, "field 'mSelectButton' and method 'selectNewBill'");
    target.mSelectButton = finder.castView(view, R.id.select_button, "field 'mSelectButton'", Button.class);
    view2131690397 = view;
    // The debouncing listener drops a second click that arrives before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectNewBill();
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
    // A second unbind throws, because the first one set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;
    target.mSelectButton = null;
    target.mNextButton = null;

    view2131690397.setOnClickListener(null);
    view2131690397 = null;
    view2131689956.setOnClickListener(null);
    view2131689956 = null;

    this.target = null;
  }
}
