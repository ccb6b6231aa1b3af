/*
 * Shows a product's name, price, discount badge and star rating, with its reviews in a list, for
 * the product held in NailSpaApplication's mCurrentProduct. ButterKnife binds the views in
 * onCreateView, and onActivityCreated then sets the button label and fills the screen. The review
 * count and the list adapter both read mReviews from the host activity, cast to
 * ProductDetailActivity. The write-review button hands control back to that activity's
 * writeAReview. onAttach also requires the host to implement OnFragmentInteractionListener, and
 * the casts assume the host is a ProductDetailActivity.
 */
package com.welromex.content.products;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dd.processbutton.iml.ActionProcessButton;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.ReviewsAdapter;
import com.welromex.content.ui.ProductDetailActivity;
import com.welromex.damode.R;

import io.techery.properratingbar.ProperRatingBar;

import java.util.Locale;

public class ProductReviewFragment extends Fragment {

    /**
     * Assigned by ButterKnife.bind in onCreateView; the header ids are the same ones the detail
     * screen uses.
     */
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

    /**
     * The ButterKnife binding routes clicks on this button to writeReview.
     */
    @BindView(R.id.write_review_button)
    ActionProcessButton mWriteReView;
    @BindView(R.id.review_listView)
    ListView mReviewListView;
    /**
     * Created anew each time showProductInfo runs with a product, built over the host activity's
     * mReviews list.
     */
    private ReviewsAdapter mReviewsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_review, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Forwards to the host listener only while the fragment is attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    private OnFragmentInteractionListener mListener;

    public ProductReviewFragment() {
        // Required empty public constructor
    }


    public static ProductReviewFragment newInstance() {
        return new ProductReviewFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the listener interface makes attaching throw immediately.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that onButtonPressed becomes a no-op after detach.
        mListener = null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views are bound by now: the label is set first, then the product values and the
        // list.
        translate();
        showProductInfo();
    }

    /**
     * Only the button label is translated on this screen.
     */
    private void translate() {
        mWriteReView.setText(NailSpaApplication.getInstance().getStringTranslated("write_review"));
    }

    /**
     * The cast throws ClassCastException if the host activity is not a ProductDetailActivity.
     */
    @OnClick(R.id.write_review_button)
    public void writeReview() {
        // Let the host activity handle writing a review
        ((ProductDetailActivity) getActivity()).writeAReview();
    }

    /**
     * Hiển thị thông tin cơ bản của sản phẩm
     */
    private void showProductInfo() {
        ProductList.Product currProduct = NailSpaApplication.getInstance().mCurrentProduct;
        // Without a current product, neither the header nor the review list is set up.
        if (currProduct != null) {
            mProductNameTextView.setText(currProduct.title.vi);
            // Number followed by currency unit, formatted with Locale.US so the device language
            // does not change the pattern.
            mPriceTextView.setText(String.format(Locale.US,"%s %s", Utils.formatNumber(currProduct.price), NailSpaApplication.getInstance().mCurrencyUnit));
            mOldPriceTextView.setText(String.format(Locale.US,"%s %s", Utils.formatNumber(currProduct.price), NailSpaApplication.getInstance().mCurrencyUnit));

            // Any nonzero is_discount shows the old price and the badge; zero removes both from
            // the layout with GONE.
            if (currProduct.is_discount != 0) {
                mOldPriceTextView.setVisibility(View.VISIBLE);
                mDiscountPercentTextView.setVisibility(View.VISIBLE);
                mOldPriceTextView.setText(Utils.formatNumber(currProduct.price));
                mDiscountPercentTextView.setText("-0%");
            } else {
                mOldPriceTextView.setVisibility(View.GONE);
                mDiscountPercentTextView.setVisibility(View.GONE);
            }

            // The float rating is truncated toward zero for the star bar, so 4.7 shows four stars.
            mHeaderRatingView.setRating((int) currProduct.rating);
            // %02d pads to two digits, so 4 reviews show as "(04)".
            mHeaderTotalRatingTextView.setText(String.format(Locale.US, "(%02d)", ((ProductDetailActivity) getActivity()).mReviews.size()));
            // The list is built only after the header is filled, and only when a product is
            // present.
            initReviewListView();
        }
    }

    /**
     * Hands the host's mReviews list to the adapter; it is the same list whose size fills the
     * header count.
     */
    private void initReviewListView() {
        mReviewsAdapter = new ReviewsAdapter(getActivity(), ((ProductDetailActivity) getActivity()).mReviews);
        mReviewListView.setAdapter(mReviewsAdapter);
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the Uri passed to onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }
}
