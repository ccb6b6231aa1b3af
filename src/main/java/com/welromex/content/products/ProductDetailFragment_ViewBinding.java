/*
 * Assigns each @BindView field of a ProductDetailFragment from a source view and later clears them
 * again. The constructor looks up every id through the Finder, which throws if a required view is
 * missing or has the wrong type. unbind sets every field to null and forgets the target, so each
 * binding can be undone once; a second call throws.
 */
package com.welromex.content.products;

import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welromex.damode.R;

public class ProductDetailFragment_ViewBinding<T extends ProductDetailFragment> implements Unbinder {
  /**
   * The bound fragment. It becomes null after unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  public ProductDetailFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted string names the field in the error message when the view is not found or has
    // another type.
    target.mProductNameTextView = finder.findRequiredViewAsType(source, R.id.name_textView, "field 'mProductNameTextView'", TextView.class);
    target.mPriceTextView = finder.findRequiredViewAsType(source, R.id.price_textView, "field 'mPriceTextView'", TextView.class);
    target.mOldPriceTextView = finder.findRequiredViewAsType(source, R.id.old_price_textView, "field 'mOldPriceTextView'", TextView.class);
    target.mDiscountPercentTextView = finder.findRequiredViewAsType(source, R.id.discount_percent_textView, "field 'mDiscountPercentTextView'", TextView.class);
    // The rating header is fetched without a type cast because its field is a plain View.
    target.mRatingHeaderView = finder.findRequiredView(source, R.id.rating_header_view, "field 'mRatingHeaderView'");
    target.mProductDescriptionLabel = finder.findRequiredViewAsType(source, R.id.product_description_label, "field 'mProductDescriptionLabel'", TextView.class);
    target.mDetailProductWebView = finder.findRequiredViewAsType(source, R.id.detail_product_webView, "field 'mDetailProductWebView'", WebView.class);
    target.mKeySpecificationsLabel = finder.findRequiredViewAsType(source, R.id.key_specifications_label, "field 'mKeySpecificationsLabel'", TextView.class);
    target.mWhatInBoxLabel = finder.findRequiredViewAsType(source, R.id.what_in_box_label, "field 'mWhatInBoxLabel'", TextView.class);
    target.mWhatInBoxTextView = finder.findRequiredViewAsType(source, R.id.what_in_box_textView, "field 'mWhatInBoxTextView'", TextView.class);
    target.mFeaturesLabel = finder.findRequiredViewAsType(source, R.id.features_label, "field 'mFeaturesLabel'", TextView.class);
    target.mFeaturesTextView = finder.findRequiredViewAsType(source, R.id.features_textView, "field 'mFeaturesTextView'", TextView.class);
    target.mWarrantyLabel = finder.findRequiredViewAsType(source, R.id.warranty_information_label, "field 'mWarrantyLabel'", TextView.class);
    target.mWarrantyTextView = finder.findRequiredViewAsType(source, R.id.warranty_information_textView, "field 'mWarrantyTextView'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind fails with IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mProductNameTextView = null;
    target.mPriceTextView = null;
    target.mOldPriceTextView = null;
    target.mDiscountPercentTextView = null;
    target.mRatingHeaderView = null;
    target.mProductDescriptionLabel = null;
    target.mDetailProductWebView = null;
    target.mKeySpecificationsLabel = null;
    target.mWhatInBoxLabel = null;
    target.mWhatInBoxTextView = null;
    target.mFeaturesLabel = null;
    target.mFeaturesTextView = null;
    target.mWarrantyLabel = null;
    target.mWarrantyTextView = null;

    // Clearing the target marks this binding as already undone.
    this.target = null;
  }
}
