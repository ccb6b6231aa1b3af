/*
 * Connects a ListReservationActivity's view fields to layout views found through a ButterKnife
 * Finder, and sends taps on the empty-state label to the activity's addFirstReservation. The
 * constructor does every lookup at once; unbind later nulls those same fields and detaches the
 * listener, so unbind may run only once per binding.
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

public class ListReservationActivity_ViewBinding<T extends ListReservationActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener; the target's own label field is cleared
   * separately.
   */
  private View mEmptyReservationTextView;

  public ListReservationActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mReservationListView = finder.findRequiredViewAsType(source, R.id.reservation_listView, "field 'mReservationListView'", SwipeMenuListView.class);
    target.mEmptyReservationView = finder.findRequiredViewAsType(source, R.id.empty_reservation_view, "field 'mEmptyReservationView'", LinearLayout.class);
    // Found as a plain View first so that one reference serves both as the typed label field and
    // as the click listener's host.
    View view = finder.findRequiredView(source, R.id.empty_reservation_textView, "field 'mEmptyReserationLabel' and method 'addFirstReservation'");
    target.mEmptyReserationLabel = finder.castView(view, R.id.empty_reservation_textView, "field 'mEmptyReserationLabel'", TextView.class);
    mEmptyReservationTextView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before forwarding one to
    // addFirstReservation.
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
    // A second unbind fails here because the first one nulled target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mReservationListView = null;
    target.mEmptyReservationView = null;
    target.mEmptyReserationLabel = null;
    target.mLoadingView = null;
    target.mContentView = null;

    mEmptyReservationTextView.setOnClickListener(null);
    mEmptyReservationTextView = null;

    this.target = null;
  }
}
