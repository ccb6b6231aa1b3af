package com.welromex.content.products;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.ReviewsAdapter;
import com.welromex.content.products.overview.ProductSimplesAdapter;
import com.welromex.content.products.overview.SimpleImageViewsAdapter;
import com.welromex.content.shared.RecyclerItemClickListener;
import com.welromex.content.ui.ProductDetailActivity;
import com.welromex.damode.R;

import io.techery.properratingbar.ProperRatingBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The overview tab of a product (NailSpaApplication.mCurrentProduct): its pictures, name, price
 * and rating, who sells it, the first reviews, and other products of the same list ("more
 * products", "you may also like") and the products viewed lately. Tapping another product opens
 * its own detail screen. It must be hosted by ProductDetailActivity, which holds the reviews and
 * moves between the tabs.
 */
public class ProductSummaryFragment extends Fragment {
    /**
     * Reviews shown in the short list; the rest are on the reviews tab.
     */
    private static final int SHORT_REVIEWS_COUNT = 2;
    /**
     * Products kept in the recently viewed list.
     */
    private static final int RECENTLY_MAX = 10;
    private static final int TAB_DETAILS = 1;
    private static final int TAB_REVIEWS = 2;

    @BindView(R.id.name_textView)
    TextView mProductNameTextView;
    @BindView(R.id.price_textView)
    TextView mPriceTextView;
    @BindView(R.id.old_price_textView)
    TextView mOldPriceTextView;
    @BindView(R.id.discount_percent_textView)
    TextView mDiscountPercentTextView;
    @BindView(R.id.total_rating_textView)
    TextView mHeaderTotalRatingTextView;
    @BindView(R.id.rating_view)
    ProperRatingBar mHeaderRatingView;
    @BindView(R.id.pictures_sliderLayout)
    SliderLayout mSliderLayout;
    @BindView(R.id.custom_indicator)
    PagerIndicator mPagerIndicator;
    @BindView(R.id.products_of_shop_textView)
    TextView mProductsShopTextView;
    @BindView(R.id.more_products_label)
    TextView mOtherOptionsLabel;
    @BindView(R.id.more_productsRecyclerView)
    RecyclerView mOtherOptionRecyclerView;
    @BindView(R.id.delivery_label)
    TextView mDeliveryOptionsLabel;
    @BindView(R.id.address_select_view)
    View mAddessSelectView;
    @BindView(R.id.address_selected_view)
    View mAddessSelectedView;
    @BindView(R.id.cancel_edit_delivery_textView)
    TextView mCancelEditDeliveryTextView;
    @BindView(R.id.province_city_textView)
    TextView mProvinceCityTextView;
    @BindView(R.id.county_district_textView)
    TextView mCountyDistrictTextView;
    @BindView(R.id.address_selected_textView)
    TextView mAddressSelectedTextView;
    @BindView(R.id.change_address_textView)
    TextView mChangeAddressTextView;
    @BindView(R.id.delivery_fast_view)
    View mFastDeliveryView;
    @BindView(R.id.delivery_fast_textView)
    TextView mFastDeliveryTextView;
    @BindView(R.id.delivery_fast_date_textView)
    TextView mTimeFastDeliveryTextView;
    @BindView(R.id.standard_delivery_view)
    View mStandardliveryView;
    @BindView(R.id.delivery_standard_textView)
    TextView mStandardDeliveryTextView;
    @BindView(R.id.delivery_standard_date_textView)
    TextView mTimeStandardDeliveryTextView;
    @BindView(R.id.saving_delivery_view)
    View mSavingliveryView;
    @BindView(R.id.delivery_saving_textView)
    TextView mSavingDeliveryTextView;
    @BindView(R.id.delivery_saving_date_textView)
    TextView mTimeSavingDeliveryTextView;
    @BindView(R.id.cash_on_delivery_label)
    TextView mCashLabel;
    @BindView(R.id.sold_fulfilled_textView)
    TextView mSoldLabel;
    @BindView(R.id.shop_name_textView)
    TextView mShopTextView;
    @BindView(R.id.free_return_police_textView)
    TextView mFreeReturnLabel;
    @BindView(R.id.genuine_product_textView)
    TextView mGenuineLabel;
    @BindView(R.id.secure_pay_textView)
    TextView mSecuredPaymentsLabel;
    @BindView(R.id.write_review_textView)
    TextView mWriteReviewTextView;
    @BindView(R.id.review_short_listView)
    ListView mReviewShortListView;
    @BindView(R.id.view_all_reviews_textView)
    TextView mViewAllReviewsTextView;
    @BindView(R.id.total_rating_short_textView)
    TextView mTotalRatingTextView;
    @BindView(R.id.rating_reviews_view)
    View mRatingReviewsView;
    @BindView(R.id.you_may_like_textView)
    TextView mYouMayLikeTextView;
    @BindView(R.id.view_all_you_like_textView)
    TextView mAllAllYouMayLikeTextView;
    @BindView(R.id.you_may_like_recyclerView)
    RecyclerView mYouMayLikeRecyclerView;
    @BindView(R.id.recently_viewed_textView)
    TextView mRecentlyTextView;
    @BindView(R.id.view_recently_textView)
    TextView mViewAllRecentlyTextView;
    @BindView(R.id.recently_viewed_recyclerView)
    RecyclerView mRecentlyRecyclerView;

    private OnFragmentInteractionListener mListener;

    /**
     * The other products of the list the current one was opened from. "More products" and "you may
     * also like" both show this list, so a position from either indexes it (showMoreProduct).
     */
    private final List<ProductList.Product> mMoreProducts = new ArrayList<>();
    /**
     * The products viewed before this one, newest first.
     */
    private final List<ProductList.Product> mRecentlyShown = new ArrayList<>();

    public ProductSummaryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_summary, container, false);
        // Also wires the write-review, view-all-reviews and view-detail clicks to onClick.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        translate();
        showProductInfo();
    }

    @Override
    public void onStop() {
        mSliderLayout.stopAutoCycle();
        super.onStop();
    }

    private void translate() {
        mOtherOptionsLabel.setText(NailSpaApplication.getInstance().getStringTranslated("more_products"));
        mDeliveryOptionsLabel.setText(NailSpaApplication.getInstance().getStringTranslated("delivery_options"));
        mCashLabel.setText(NailSpaApplication.getInstance().getStringTranslated("cash_on_delivery"));
        mSoldLabel.setText(NailSpaApplication.getInstance().getStringTranslated("sold_and_fulfilled_by"));
        mFreeReturnLabel.setText(NailSpaApplication.getInstance().getStringTranslated("free_return_policy"));
        mGenuineLabel.setText(NailSpaApplication.getInstance().getStringTranslated("genuine_product"));
        mSecuredPaymentsLabel.setText(NailSpaApplication.getInstance().getStringTranslated("secure_payments"));
        mWriteReviewTextView.setText(NailSpaApplication.getInstance().getStringTranslated("write_review"));
        mViewAllReviewsTextView.setText(NailSpaApplication.getInstance().getStringTranslated("view_all"));
        mYouMayLikeTextView.setText(NailSpaApplication.getInstance().getStringTranslated("you_may_also_like"));
        mAllAllYouMayLikeTextView.setText(NailSpaApplication.getInstance().getStringTranslated("view_all"));
        mRecentlyTextView.setText(NailSpaApplication.getInstance().getStringTranslated("recently_viewed"));
        mViewAllRecentlyTextView.setText(NailSpaApplication.getInstance().getStringTranslated("view_all"));
        mProductsShopTextView.setText(NailSpaApplication.getInstance().getStringTranslated("products_of_shop"));
    }

    private void showProductInfo() {
        ProductList.Product currProduct = NailSpaApplication.getInstance().mCurrentProduct;
        if (currProduct == null) {
            return;
        }
        rememberRecentlyViewed(currProduct);

        mProductNameTextView.setText(currProduct.title != null ? currProduct.title.vi : "");
        mPriceTextView.setText(String.format(Locale.US, "%s %s", Utils.formatNumber(currProduct.price), NailSpaApplication.getInstance().mCurrencyUnit));
        // As on the other tabs, the old price and the percentage show only for a discounted product.
        if (currProduct.is_discount != 0) {
            mOldPriceTextView.setVisibility(View.VISIBLE);
            mDiscountPercentTextView.setVisibility(View.VISIBLE);
            mOldPriceTextView.setText(Utils.formatNumber(currProduct.price));
            mDiscountPercentTextView.setText("-0%");
        } else {
            mOldPriceTextView.setVisibility(View.GONE);
            mDiscountPercentTextView.setVisibility(View.GONE);
        }
        mHeaderRatingView.setRating(Math.round(currProduct.rating));

        showPictures(currProduct);
        showSeller();
        showDelivery();
        showReviews();
        showMoreProducts(currProduct);
        showRecentlyViewed(currProduct);
    }

    /**
     * The main picture first, then those of the product's gallery (urls separated by commas).
     */
    private void showPictures(ProductList.Product product) {
        List<String> urls = new ArrayList<>();
        if (product.picture != null && !product.picture.isEmpty()) {
            urls.add(product.picture);
        }
        if (product.gallery != null) {
            for (String url : product.gallery.split(",")) {
                String trimmed = url.trim();
                if (!trimmed.isEmpty() && !urls.contains(trimmed)) {
                    urls.add(trimmed);
                }
            }
        }

        mSliderLayout.stopAutoCycle();
        mSliderLayout.removeAllSliders();
        if (urls.isEmpty()) {
            mSliderLayout.setVisibility(View.GONE);
            mPagerIndicator.setVisibility(View.GONE);
            return;
        }
        mSliderLayout.setVisibility(View.VISIBLE);
        for (String url : urls) {
            DefaultSliderView sliderView = new DefaultSliderView(getActivity());
            sliderView.image(url).setScaleType(BaseSliderView.ScaleType.CenterInside);
            mSliderLayout.addSlider(sliderView);
        }
        mSliderLayout.setCustomIndicator(mPagerIndicator);
        mSliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
        // One picture is shown still, with no page dots.
        if (urls.size() > 1) {
            mPagerIndicator.setVisibility(View.VISIBLE);
            mSliderLayout.setDuration(5000);
            mSliderLayout.startAutoCycle();
        } else {
            mPagerIndicator.setVisibility(View.GONE);
        }
    }

    private void showSeller() {
        String seller = NailSpaApplication.getInstance().getCompanyProfile() != null
                ? NailSpaApplication.getInstance().getCompanyProfile().getCompanyName() : "";
        mShopTextView.setText(seller);
    }

    /**
     * No delivery address or delivery option comes with a product, so only the fixed delivery
     * terms are shown.
     */
    private void showDelivery() {
        mAddessSelectView.setVisibility(View.GONE);
        mAddessSelectedView.setVisibility(View.GONE);
        mFastDeliveryView.setVisibility(View.GONE);
        mStandardliveryView.setVisibility(View.GONE);
        mSavingliveryView.setVisibility(View.GONE);
    }

    private void showReviews() {
        List<Review> reviews = ((ProductDetailActivity) getActivity()).mReviews;
        int count = reviews == null ? 0 : reviews.size();
        mHeaderTotalRatingTextView.setText(String.format(Locale.US, "(%02d)", count));
        if (count == 0) {
            mRatingReviewsView.setVisibility(View.GONE);
            mReviewShortListView.setVisibility(View.GONE);
            mViewAllReviewsTextView.setVisibility(View.GONE);
            return;
        }

        float sum = 0;
        for (Review review : reviews) {
            sum += review.rating;
        }
        mRatingReviewsView.setVisibility(View.VISIBLE);
        mTotalRatingTextView.setText(String.format(Locale.US, "%.1f/5 (%d)", sum / count, count));
        mReviewShortListView.setVisibility(View.VISIBLE);
        mReviewShortListView.setAdapter(new ReviewsAdapter(getActivity(), reviews, Math.min(SHORT_REVIEWS_COUNT, count)));
        mViewAllReviewsTextView.setVisibility(count > SHORT_REVIEWS_COUNT ? View.VISIBLE : View.GONE);
    }

    private void showMoreProducts(ProductList.Product currProduct) {
        mMoreProducts.clear();
        List<ProductList.Product> products = NailSpaApplication.getInstance().mCurrentProducts;
        if (products != null) {
            for (ProductList.Product product : products) {
                if (product != currProduct) {
                    mMoreProducts.add(product);
                }
            }
        }

        int visibility = mMoreProducts.isEmpty() ? View.GONE : View.VISIBLE;
        mOtherOptionsLabel.setVisibility(visibility);
        mOtherOptionRecyclerView.setVisibility(visibility);
        mYouMayLikeTextView.setVisibility(visibility);
        mAllAllYouMayLikeTextView.setVisibility(View.GONE);
        mYouMayLikeRecyclerView.setVisibility(visibility);
        if (mMoreProducts.isEmpty()) {
            return;
        }

        mOtherOptionRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mOtherOptionRecyclerView.setAdapter(new ProductSimplesAdapter(getActivity(), mMoreProducts, this));
        mYouMayLikeRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mYouMayLikeRecyclerView.setAdapter(new SimpleImageViewsAdapter(getActivity(), mMoreProducts, this));
    }

    private void showRecentlyViewed(ProductList.Product currProduct) {
        mRecentlyShown.clear();
        for (ProductList.Product product : NailSpaApplication.getInstance().mRecentlyProducts) {
            if (product != currProduct) {
                mRecentlyShown.add(product);
            }
        }
        int visibility = mRecentlyShown.isEmpty() ? View.GONE : View.VISIBLE;
        mRecentlyTextView.setVisibility(visibility);
        mViewAllRecentlyTextView.setVisibility(View.GONE);
        mRecentlyRecyclerView.setVisibility(visibility);
        if (mRecentlyShown.isEmpty()) {
            return;
        }
        mRecentlyRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // This list is not the one showMoreProduct indexes, so its taps are read here instead.
        mRecentlyRecyclerView.setAdapter(new SimpleImageViewsAdapter(getActivity(), mRecentlyShown, null));
        mRecentlyRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), mRecentlyRecyclerView,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (position >= 0 && position < mRecentlyShown.size()) {
                            showProduct(mRecentlyShown.get(position));
                        }
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {
                    }
                }));
    }

    /**
     * Puts the product at the head of the recently viewed list, without doubles.
     */
    private static void rememberRecentlyViewed(ProductList.Product product) {
        List<ProductList.Product> recently = NailSpaApplication.getInstance().mRecentlyProducts;
        recently.remove(product);
        recently.add(0, product);
        while (recently.size() > RECENTLY_MAX) {
            recently.remove(recently.size() - 1);
        }
    }

    /**
     * Opens the product at this position of the "more products" list.
     */
    public void showMoreProduct(int position) {
        if (position >= 0 && position < mMoreProducts.size()) {
            showProduct(mMoreProducts.get(position));
        }
    }

    private void showProduct(ProductList.Product product) {
        NailSpaApplication.getInstance().mCurrentProduct = product;
        Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
        startActivity(intent);
    }

    @OnClick({R.id.write_review_textView, R.id.view_all_reviews_textView, R.id.view_detail_textView})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.write_review_textView:
                ((ProductDetailActivity) getActivity()).writeAReview();
                break;
            case R.id.view_all_reviews_textView:
                ((ProductDetailActivity) getActivity()).moveToTab(TAB_REVIEWS);
                break;
            case R.id.view_detail_textView:
                ((ProductDetailActivity) getActivity()).moveToTab(TAB_DETAILS);
                break;
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
