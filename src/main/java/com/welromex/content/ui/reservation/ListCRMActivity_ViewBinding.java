/*
 * Binds the target's view fields to views looked up through the Finder, and wires a debounced
 * click on the empty-state label to the target's addFirstReservation. The constructor does every
 * lookup at once, and a required id that is absent makes it fail. It also keeps the clicked view
 * so that unbind can detach its listener. unbind reverses all of this in one pass and may be
 * called only once.
 */
package com.welromex.content.ui.reservation;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.welromex.damode.R;
import com.wang.avi.AVLoadingIndicatorView;

public class ListCRMActivity_ViewBinding<T extends ListCRMActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener; null after unbind.
   */
  private View addFirstReservationView;

  public ListCRMActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mReservationListView = finder.findRequiredViewAsType(source, R.id.reservation_listView, "field 'mReservationListView'", SwipeMenuListView.class);
    target.mEmptyReservationView = finder.findRequiredViewAsType(source, R.id.empty_reservation_view, "field 'mEmptyReservationView'", LinearLayout.class);
    // One lookup serves both the field cast and the click listener, which is why the description
    // names both.
    View view = finder.findRequiredView(source, R.id.empty_reservation_textView, "field 'mEmptyReserationLabel' and method 'addFirstReservation'");
    target.mEmptyReserationLabel = finder.castView(view, R.id.empty_reservation_textView, "field 'mEmptyReserationLabel'", TextView.class);
    addFirstReservationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addFirstReservation(p0);
      }
    });
    target.mLoadingView = finder.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", AVLoadingIndicatorView.class);
    target.mContentView = finder.findRequiredView(source, R.id.content_view, "field 'mContentView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mReservationListView = null;
    target.mEmptyReservationView = null;
    target.mEmptyReserationLabel = null;
    target.mLoadingView = null;
    target.mContentView = null;

    addFirstReservationView.setOnClickListener(null);
    addFirstReservationView = null;

    this.target = null;
  }
}
