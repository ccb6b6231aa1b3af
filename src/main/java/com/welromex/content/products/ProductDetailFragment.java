/*
 * Shows the details of the product held in NailSpaApplication's mCurrentProduct: its name, price,
 * discount badge and an HTML description in a WebView. onCreateView inflates the layout and binds
 * the annotated view fields through ButterKnife. onActivityCreated runs after those views exist;
 * it first sets the section labels from translated strings and then fills the product fields.
 * onAttach requires the host context to implement OnFragmentInteractionListener, and
 * onButtonPressed forwards a Uri to it while attached. The product comes from shared application
 * state rather than fragment arguments, so it must be set before the host activity is created.
 */
package com.welromex.content.products;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.damode.R;

import java.util.Locale;

public class ProductDetailFragment extends Fragment{

    @BindView(R.id.name_textView)
    TextView mProductNameTextView;
    @BindView(R.id.price_textView)
    TextView mPriceTextView;
    @BindView(R.id.old_price_textView)
    TextView mOldPriceTextView;
    @BindView(R.id.discount_percent_textView)
    TextView mDiscountPercentTextView;
    @BindView(R.id.rating_header_view)
    View mRatingHeaderView;

    @BindView(R.id.product_description_label)
    TextView mProductDescriptionLabel;
    @BindView(R.id.detail_product_webView)
    WebView mDetailProductWebView;
    @BindView(R.id.key_specifications_label)
    TextView mKeySpecificationsLabel;
    @BindView(R.id.what_in_box_textView)
    TextView mWhatInBoxTextView;
    @BindView(R.id.what_in_box_label)
    TextView mWhatInBoxLabel;
    @BindView(R.id.features_label)
    TextView mFeaturesLabel;
    @BindView(R.id.features_textView)
    TextView mFeaturesTextView;
    @BindView(R.id.warranty_information_label)
    TextView mWarrantyLabel;
    @BindView(R.id.warranty_information_textView)
    TextView mWarrantyTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_detail, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Forwards the Uri to the host listener; after onDetach has cleared mListener this does
     * nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Host activity cast in onAttach and cleared in onDetach, so it is non-null only while the
     * fragment is attached.
     */
    private OnFragmentInteractionListener mListener;

    public ProductDetailFragment() {
        // Required empty public constructor
    }



    /**
     * Takes no arguments, because the product to show is read from application state, not from a
     * Bundle.
     */
    public static ProductDetailFragment newInstance() {
        return new ProductDetailFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast with a RuntimeException when the host does not implement the listener, so a
        // wrong host crashes at attach time rather than later.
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
        // Dropping the reference keeps the fragment from holding on to the detached activity.
        mListener = null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the bound views exist here; labels are set before the
        // product values.
        translate();
        showProductInfo();
    }

    /**
     * Looks up each section heading by key through the application's getStringTranslated and puts
     * the result on the matching label.
     */
    private void translate() {
        mProductDescriptionLabel.setText(NailSpaApplication.getInstance().getStringTranslated("product_description"));
        mKeySpecificationsLabel.setText(NailSpaApplication.getInstance().getStringTranslated("key_specifications"));
        mWhatInBoxLabel.setText(NailSpaApplication.getInstance().getStringTranslated("what_in_the_box"));
        mFeaturesLabel.setText(NailSpaApplication.getInstance().getStringTranslated("features"));
        mWarrantyLabel.setText(NailSpaApplication.getInstance().getStringTranslated("warranty_information"));
    }

    /**
     * Hiển thị thông tin cơ bản của sản phẩm
     */
    private void showProductInfo() {
        ProductList.Product currProduct = NailSpaApplication.getInstance().mCurrentProduct;
        // With no current product, every view keeps what the layout gave it.
        if (currProduct != null) {
            // The rating header is hidden on this screen.
            mRatingHeaderView.setVisibility(View.GONE);
            // Only the Vietnamese (vi-vn) text of the title is shown.
            mProductNameTextView.setText(currProduct.title.vi);
            // Number first, then currency unit: if formatNumber returns "150,000" and the unit is
            // "VND", the text is "150,000 VND". Locale.US keeps the pattern independent of the
            // device locale.
            mPriceTextView.setText(String.format(Locale.US,"%s %s", Utils.formatNumber(currProduct.price), NailSpaApplication.getInstance().mCurrencyUnit));
            mOldPriceTextView.setText(String.format(Locale.US,"%s %s", Utils.formatNumber(currProduct.price), NailSpaApplication.getInstance().mCurrencyUnit));

            // is_discount is a float flag. Any nonzero value shows the old price and the percent
            // badge, while zero hides both with GONE so they take no space.
            if (currProduct.is_discount != 0) {
                mOldPriceTextView.setVisibility(View.VISIBLE);
                mDiscountPercentTextView.setVisibility(View.VISIBLE);
                // In this branch the old-price text is replaced by the bare number, without the
                // currency unit.
                mOldPriceTextView.setText(Utils.formatNumber(currProduct.price));
                mDiscountPercentTextView.setText("-0%");
            } else {
                mOldPriceTextView.setVisibility(View.GONE);
                mDiscountPercentTextView.setVisibility(View.GONE);
            }

            // Loads the Vietnamese HTML description as UTF-8 with an empty base URL and an empty
            // history URL.
            mDetailProductWebView.loadDataWithBaseURL("", currProduct.description.vi, "text/html", "UTF-8", "");
            mDetailProductWebView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true for ACTION_MOVE consumes drags before the WebView handles
                    // them, so the WebView does not scroll by itself. Taps and every other action
                    // return false and reach the WebView as usual.
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        return true;
                    }
                    return false;
                }
            });
        }
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Called by onButtonPressed with the Uri given to it.
         */
        void onFragmentInteraction(Uri uri);
    }
}
