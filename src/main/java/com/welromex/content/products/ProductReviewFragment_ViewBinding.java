/*
 * Binds each view field of a ProductReviewFragment and wires the write-review button to the
 * fragment's writeReview method. The button is looked up as a plain View, cast for its field and
 * given a DebouncingOnClickListener. That View is kept so unbind can remove the listener. unbind
 * nulls every field and throws if it is called a second time.
 */
package com.welromex.content.products;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dd.processbutton.iml.ActionProcessButton;
import com.welromex.damode.R;

import io.techery.properratingbar.ProperRatingBar;

public class ProductReviewFragment_ViewBinding<T extends ProductReviewFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can detach the click listener.
   */
  private View writeReviewButtonView;

  public ProductReviewFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mProductNameTextView = finder.findRequiredViewAsType(source, R.id.name_textView, "field 'mProductNameTextView'", TextView.class);
    target.mPriceTextView = finder.findRequiredViewAsType(source, R.id.price_textView, "field 'mPriceTextView'", TextView.class);
    target.mOldPriceTextView = finder.findRequiredViewAsType(source, R.id.old_price_textView, "field 'mOldPriceTextView'", TextView.class);
    target.mDiscountPercentTextView = finder.findRequiredViewAsType(source, R.id.discount_percent_textView, "field 'mDiscountPercentTextView'", TextView.class);
    target.mHeaderTotalRatingTextView = finder.findRequiredViewAsType(source, R.id.total_rating_textView, "field 'mHeaderTotalRatingTextView'", TextView.class);
    target.mHeaderRatingView = finder.findRequiredViewAsType(source, R.id.rating_view, "field 'mHeaderRatingView'", ProperRatingBar.class);
    // The message names both the field and the method, so a missing button reports everything that
    // needed it.
    View view = finder.findRequiredView(source, R.id.write_review_button, "field 'mWriteReView' and method 'writeReview'");
    target.mWriteReView = finder.castView(view, R.id.write_review_button, "field 'mWriteReView'", ActionProcessButton.class);
    writeReviewButtonView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive before the first one has been
    // handled, so a quick double tap calls writeReview once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.writeReview();
      }
    });
    target.mReviewListView = finder.findRequiredViewAsType(source, R.id.review_listView, "field 'mReviewListView'", ListView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mProductNameTextView = null;
    target.mPriceTextView = null;
    target.mOldPriceTextView = null;
    target.mDiscountPercentTextView = null;
    target.mHeaderTotalRatingTextView = null;
    target.mHeaderRatingView = null;
    target.mWriteReView = null;
    target.mReviewListView = null;

    // Removing the listener stops a later click from reaching the fragment after its fields have
    // been cleared.
    writeReviewButtonView.setOnClickListener(null);
    writeReviewButtonView = null;

    this.target = null;
  }
}
