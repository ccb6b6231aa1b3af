/*
 * Does the view binding for CRMBusinessActivity. The constructor looks up each required view in
 * the source, casts it to its field type, stores it on the activity and attaches the search
 * button's click handler. unbind reverses all of this: it nulls the fields and detaches the
 * listener. It may be called only once.
 */
package com.welromex.content.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welromex.damode.R;

public class CRMBusinessActivity_ViewBinding<T extends CRMBusinessActivity> implements Unbinder {
  protected T target;

  /**
   * The search button is kept separately so unbind can remove its click listener even after the
   * activity's field is nulled.
   */
  private View mSearchButtonView;

  public CRMBusinessActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // A required lookup fails if the id is missing or the view is the wrong type; the field text
    // names the field in that error.
    target.mCRMListView = finder.findRequiredViewAsType(source, R.id.crm_listView, "field 'mCRMListView'", ListView.class);
    target.mPagingRecyclerView = finder.findRequiredViewAsType(source, R.id.paging_recyclerView, "field 'mPagingRecyclerView'", RecyclerView.class);
    target.mCustomerAutoCompleteTextView = finder.findRequiredViewAsType(source, R.id.customer_editText, "field 'mCustomerAutoCompleteTextView'", AutoCompleteTextView.class);
    target.mCustomerLabel = finder.findRequiredViewAsType(source, R.id.customer_label, "field 'mCustomerLabel'", TextView.class);
    target.mFromDateLabel = finder.findRequiredViewAsType(source, R.id.from_date_label, "field 'mFromDateLabel'", TextView.class);
    target.mToDateLabel = finder.findRequiredViewAsType(source, R.id.to_date_label, "field 'mToDateLabel'", TextView.class);
    target.mFromDateEditText = finder.findRequiredViewAsType(source, R.id.from_date_textView, "field 'mFromDateEditText'", EditText.class);
    target.mToDateEditText = finder.findRequiredViewAsType(source, R.id.to_date_textView, "field 'mToDateEditText'", EditText.class);
    View view;
    view = finder.findRequiredView(source, com.carousel.R.id.search_button, "field 'mSearchButton' and method 'searchAction'");
    target.mSearchButton = finder.castView(view, com.carousel.R.id.search_button, "field 'mSearchButton'", Button.class);
    mSearchButtonView = view;
    // The debouncing listener ignores rapid repeat taps, so one tap runs searchAction once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchAction();
      }
    });
    target.mSearchView = finder.findRequiredView(source, R.id.search_view, "field 'mSearchView'");
    target.mHeaderView = finder.findRequiredView(source, R.id.header_view, "field 'mHeaderView'");
    target.mNoCRMTextView = finder.findRequiredViewAsType(source, R.id.no_crm_textView, "field 'mNoCRMTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCRMListView = null;
    target.mPagingRecyclerView = null;
    target.mCustomerAutoCompleteTextView = null;
    target.mCustomerLabel = null;
    target.mFromDateLabel = null;
    target.mToDateLabel = null;
    target.mFromDateEditText = null;
    target.mToDateEditText = null;
    target.mSearchButton = null;
    target.mSearchView = null;
    target.mHeaderView = null;
    target.mNoCRMTextView = null;

    // Removing the listener drops its reference to the activity held through target.
    mSearchButtonView.setOnClickListener(null);
    mSearchButtonView = null;

    this.target = null;
  }
}
