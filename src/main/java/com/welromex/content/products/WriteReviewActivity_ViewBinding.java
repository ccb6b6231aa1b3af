/*
 * Fills the five bound fields of a WriteReviewActivity from source and clears them on unbind. The
 * four text views are cast to TextView, while the rating header stays a plain View. A missing id
 * makes the constructor throw. No click listeners are registered, so unbind only nulls the fields
 * and the target.
 */
package com.welromex.content.products;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welromex.damode.R;

public class WriteReviewActivity_ViewBinding<T extends WriteReviewActivity> implements Unbinder {
  protected T target;

  public WriteReviewActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mProductNameTextView = finder.findRequiredViewAsType(source, R.id.name_textView, "field 'mProductNameTextView'", TextView.class);
    target.mPriceTextView = finder.findRequiredViewAsType(source, R.id.price_textView, "field 'mPriceTextView'", TextView.class);
    target.mOldPriceTextView = finder.findRequiredViewAsType(source, R.id.old_price_textView, "field 'mOldPriceTextView'", TextView.class);
    target.mDiscountPercentTextView = finder.findRequiredViewAsType(source, R.id.discount_percent_textView, "field 'mDiscountPercentTextView'", TextView.class);
    target.mRatingHeaderView = finder.findRequiredView(source, R.id.rating_header_view, "field 'mRatingHeaderView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mProductNameTextView = null;
    target.mPriceTextView = null;
    target.mOldPriceTextView = null;
    target.mDiscountPercentTextView = null;
    target.mRatingHeaderView = null;

    this.target = null;
  }
}
