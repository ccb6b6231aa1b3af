/*
 * Binds the views of a product summary screen into the fields of a ProductSummaryFragment, and
 * later releases them. The constructor looks up each view by resource id through the ButterKnife
 * Finder and casts it to its field's type. It also puts debouncing click listeners on three views,
 * and all three forward to the fragment's single onClick method. Those three views are kept in
 * private fields so that unbind can remove their listeners. unbind may run only once after
 * construction: it nulls every bound field, clears the listeners and drops the target, so a second
 * call throws.
 */
package com.welromex.content.products;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.welromex.damode.R;

import io.techery.properratingbar.ProperRatingBar;

/**
 * T allows a subclass of ProductSummaryFragment to reuse this binding. The fragment fields it
 * assigns directly must be visible from this package.
 */
public class ProductSummaryFragment_ViewBinding<T extends ProductSummaryFragment> implements Unbinder {
  /**
   * The fragment being filled. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * The view_all_reviews_textView view, kept only so that unbind can remove its click listener.
   */
  private View view2131230939;

  /**
   * The view_detail_textView view. The fragment has no field for it, so this reference is the only
   * way unbind can reach it to remove its listener.
   */
  private View view2131230804;

  /**
   * The write_review_textView view, kept only so that unbind can remove its click listener.
   */
  private View view2131231108;

  /**
   * Precondition: source must contain every id listed below. The findRequired* calls throw when a
   * view is missing, and the AsType variants also throw when the view is not of the given class.
   * The quoted description only names the field in that error.
   */
  public ProductSummaryFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Reused for the three clickable views, because each one is needed twice: once for its field
    // or cast, and once to register the listener.
    View view;
    target.mProductNameTextView = finder.findRequiredViewAsType(source, R.id.name_textView, "field 'mProductNameTextView'", TextView.class);
    target.mPriceTextView = finder.findRequiredViewAsType(source, R.id.price_textView, "field 'mPriceTextView'", TextView.class);
    target.mOldPriceTextView = finder.findRequiredViewAsType(source, R.id.old_price_textView, "field 'mOldPriceTextView'", TextView.class);
    target.mDiscountPercentTextView = finder.findRequiredViewAsType(source, R.id.discount_percent_textView, "field 'mDiscountPercentTextView'", TextView.class);
    target.mHeaderTotalRatingTextView = finder.findRequiredViewAsType(source, R.id.total_rating_textView, "field 'mHeaderTotalRatingTextView'", TextView.class);
    target.mHeaderRatingView = finder.findRequiredViewAsType(source, R.id.rating_view, "field 'mHeaderRatingView'", ProperRatingBar.class);
    target.mSliderLayout = finder.findRequiredViewAsType(source, R.id.pictures_sliderLayout, "field 'mSliderLayout'", SliderLayout.class);
    target.mPagerIndicator = finder.findRequiredViewAsType(source, R.id.custom_indicator, "field 'mPagerIndicator'", PagerIndicator.class);
    target.mProductsShopTextView = finder.findRequiredViewAsType(source, R.id.products_of_shop_textView, "field 'mProductsShopTextView'", TextView.class);
    target.mOtherOptionsLabel = finder.findRequiredViewAsType(source, R.id.more_products_label, "field 'mOtherOptionsLabel'", TextView.class);
    target.mOtherOptionRecyclerView = finder.findRequiredViewAsType(source, R.id.more_productsRecyclerView, "field 'mOtherOptionRecyclerView'", RecyclerView.class);
    target.mDeliveryOptionsLabel = finder.findRequiredViewAsType(source, R.id.delivery_label, "field 'mDeliveryOptionsLabel'", TextView.class);
    // Bound with findRequiredView and no class argument, so these containers are stored as plain
    // View with no cast.
    target.mAddessSelectView = finder.findRequiredView(source, R.id.address_select_view, "field 'mAddessSelectView'");
    target.mAddessSelectedView = finder.findRequiredView(source, R.id.address_selected_view, "field 'mAddessSelectedView'");
    target.mCancelEditDeliveryTextView = finder.findRequiredViewAsType(source, R.id.cancel_edit_delivery_textView, "field 'mCancelEditDeliveryTextView'", TextView.class);
    target.mProvinceCityTextView = finder.findRequiredViewAsType(source, R.id.province_city_textView, "field 'mProvinceCityTextView'", TextView.class);
    target.mCountyDistrictTextView = finder.findRequiredViewAsType(source, R.id.county_district_textView, "field 'mCountyDistrictTextView'", TextView.class);
    target.mAddressSelectedTextView = finder.findRequiredViewAsType(source, R.id.address_selected_textView, "field 'mAddressSelectedTextView'", TextView.class);
    target.mChangeAddressTextView = finder.findRequiredViewAsType(source, R.id.change_address_textView, "field 'mChangeAddressTextView'", TextView.class);
    target.mFastDeliveryView = finder.findRequiredView(source, R.id.delivery_fast_view, "field 'mFastDeliveryView'");
    target.mFastDeliveryTextView = finder.findRequiredViewAsType(source, R.id.delivery_fast_textView, "field 'mFastDeliveryTextView'", TextView.class);
    target.mTimeFastDeliveryTextView = finder.findRequiredViewAsType(source, R.id.delivery_fast_date_textView, "field 'mTimeFastDeliveryTextView'", TextView.class);
    target.mStandardliveryView = finder.findRequiredView(source, R.id.standard_delivery_view, "field 'mStandardliveryView'");
    target.mStandardDeliveryTextView = finder.findRequiredViewAsType(source, R.id.delivery_standard_textView, "field 'mStandardDeliveryTextView'", TextView.class);
    target.mTimeStandardDeliveryTextView = finder.findRequiredViewAsType(source, R.id.delivery_standard_date_textView, "field 'mTimeStandardDeliveryTextView'", TextView.class);
    target.mSavingliveryView = finder.findRequiredView(source, R.id.saving_delivery_view, "field 'mSavingliveryView'");
    target.mSavingDeliveryTextView = finder.findRequiredViewAsType(source, R.id.delivery_saving_textView, "field 'mSavingDeliveryTextView'", TextView.class);
    target.mTimeSavingDeliveryTextView = finder.findRequiredViewAsType(source, R.id.delivery_saving_date_textView, "field 'mTimeSavingDeliveryTextView'", TextView.class);
    target.mCashLabel = finder.findRequiredViewAsType(source, R.id.cash_on_delivery_label, "field 'mCashLabel'", TextView.class);
    target.mSoldLabel = finder.findRequiredViewAsType(source, R.id.sold_fulfilled_textView, "field 'mSoldLabel'", TextView.class);
    target.mShopTextView = finder.findRequiredViewAsType(source, R.id.shop_name_textView, "field 'mShopTextView'", TextView.class);
    target.mFreeReturnLabel = finder.findRequiredViewAsType(source, R.id.free_return_police_textView, "field 'mFreeReturnLabel'", TextView.class);
    target.mGenuineLabel = finder.findRequiredViewAsType(source, R.id.genuine_product_textView, "field 'mGenuineLabel'", TextView.class);
    target.mSecuredPaymentsLabel = finder.findRequiredViewAsType(source, R.id.secure_pay_textView, "field 'mSecuredPaymentsLabel'", TextView.class);
    // The description names both the field and onClick, so a missing view reports both uses.
    // castView then reuses the view already found instead of searching a second time.
    view = finder.findRequiredView(source, R.id.write_review_textView, "field 'mWriteReviewTextView' and method 'onClick'");
    target.mWriteReviewTextView = finder.castView(view, R.id.write_review_textView, "field 'mWriteReviewTextView'", TextView.class);
    view2131231108 = view;
    // DebouncingOnClickListener drops further clicks until the accepted click's re-enable step has
    // run on the main thread, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners call the same target.onClick with the clicked view, so the fragment
        // has to tell them apart by view id.
        target.onClick(p0);
      }
    });
    target.mReviewShortListView = finder.findRequiredViewAsType(source, R.id.review_short_listView, "field 'mReviewShortListView'", ListView.class);
    view = finder.findRequiredView(source, R.id.view_all_reviews_textView, "field 'mViewAllReviewsTextView' and method 'onClick'");
    target.mViewAllReviewsTextView = finder.castView(view, R.id.view_all_reviews_textView, "field 'mViewAllReviewsTextView'", TextView.class);
    view2131230939 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTotalRatingTextView = finder.findRequiredViewAsType(source, R.id.total_rating_short_textView, "field 'mTotalRatingTextView'", TextView.class);
    target.mRatingReviewsView = finder.findRequiredView(source, R.id.rating_reviews_view, "field 'mRatingReviewsView'");
    target.mYouMayLikeTextView = finder.findRequiredViewAsType(source, R.id.you_may_like_textView, "field 'mYouMayLikeTextView'", TextView.class);
    target.mAllAllYouMayLikeTextView = finder.findRequiredViewAsType(source, R.id.view_all_you_like_textView, "field 'mAllAllYouMayLikeTextView'", TextView.class);
    target.mYouMayLikeRecyclerView = finder.findRequiredViewAsType(source, R.id.you_may_like_recyclerView, "field 'mYouMayLikeRecyclerView'", RecyclerView.class);
    target.mRecentlyTextView = finder.findRequiredViewAsType(source, R.id.recently_viewed_textView, "field 'mRecentlyTextView'", TextView.class);
    target.mViewAllRecentlyTextView = finder.findRequiredViewAsType(source, R.id.view_recently_textView, "field 'mViewAllRecentlyTextView'", TextView.class);
    target.mRecentlyRecyclerView = finder.findRequiredViewAsType(source, R.id.recently_viewed_recyclerView, "field 'mRecentlyRecyclerView'", RecyclerView.class);
    // This view is bound only for its click. The fragment gets no field for it, which is why the
    // description names just the method.
    view = finder.findRequiredView(source, R.id.view_detail_textView, "method 'onClick'");
    view2131230804 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Releases what the constructor bound. It must not be called twice.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // target being null means an earlier unbind already ran. Failing here stops listeners from
    // being cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping each reference stops the fragment from keeping the bound views alive through its
    // fields.
    target.mProductNameTextView = null;
    target.mPriceTextView = null;
    target.mOldPriceTextView = null;
    target.mDiscountPercentTextView = null;
    target.mHeaderTotalRatingTextView = null;
    target.mHeaderRatingView = null;
    target.mSliderLayout = null;
    target.mPagerIndicator = null;
    target.mProductsShopTextView = null;
    target.mOtherOptionsLabel = null;
    target.mOtherOptionRecyclerView = null;
    target.mDeliveryOptionsLabel = null;
    target.mAddessSelectView = null;
    target.mAddessSelectedView = null;
    target.mCancelEditDeliveryTextView = null;
    target.mProvinceCityTextView = null;
    target.mCountyDistrictTextView = null;
    target.mAddressSelectedTextView = null;
    target.mChangeAddressTextView = null;
    target.mFastDeliveryView = null;
    target.mFastDeliveryTextView = null;
    target.mTimeFastDeliveryTextView = null;
    target.mStandardliveryView = null;
    target.mStandardDeliveryTextView = null;
    target.mTimeStandardDeliveryTextView = null;
    target.mSavingliveryView = null;
    target.mSavingDeliveryTextView = null;
    target.mTimeSavingDeliveryTextView = null;
    target.mCashLabel = null;
    target.mSoldLabel = null;
    target.mShopTextView = null;
    target.mFreeReturnLabel = null;
    target.mGenuineLabel = null;
    target.mSecuredPaymentsLabel = null;
    target.mWriteReviewTextView = null;
    target.mReviewShortListView = null;
    target.mViewAllReviewsTextView = null;
    target.mTotalRatingTextView = null;
    target.mRatingReviewsView = null;
    target.mYouMayLikeTextView = null;
    target.mAllAllYouMayLikeTextView = null;
    target.mYouMayLikeRecyclerView = null;
    target.mRecentlyTextView = null;
    target.mViewAllRecentlyTextView = null;
    target.mRecentlyRecyclerView = null;

    // The listeners are removed before the references are dropped. Each anonymous listener holds
    // the target, so a view left with its listener would still point back to the fragment.
    view2131231108.setOnClickListener(null);
    view2131231108 = null;
    view2131230939.setOnClickListener(null);
    view2131230939 = null;
    view2131230804.setOnClickListener(null);
    view2131230804 = null;

    // Cleared last. Any later unbind then hits the guard above.
    this.target = null;
  }
}
