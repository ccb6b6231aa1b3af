package com.welromex.content.ui.quickorder;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.welromex.damode.R;

/**
 * The online payment step of a quick order: the backend's payment page
 * ({host}paymentGateway/index/{app_id}/{order_id}/{user_id}) in a WebView. Every link stays in
 * the WebView. When the page leads to a url containing PAYMENT_SUCCESS_PATH the payment is
 * finished and CreateQuickOrderActivity.finishOnlinePayment closes the order.
 */
public class PaymentFragment extends Fragment {
    private static final String ARG_URL = "url_payment";

    /**
     * Part of the url the payment page goes to once the payment went through.
     */
    public static final String PAYMENT_SUCCESS_PATH = "paymentGateway/success";

    private OnFragmentInteractionListener mListener;
    private WebView mPaymentWebView;
    private ProgressBar mLoadingProgressBar;
    private String mUrlPayment;
    private boolean isFinished = false;

    public static PaymentFragment newInstance(String url) {
        PaymentFragment fragment = new PaymentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    public PaymentFragment() {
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
        if (mUrlPayment == null && getArguments() != null) {
            mUrlPayment = getArguments().getString(ARG_URL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment, container, false);
        mPaymentWebView = (WebView) view.findViewById(R.id.payment_webView);
        mLoadingProgressBar = (ProgressBar) view.findViewById(R.id.loading_progressBar);
        return view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Payment pages need scripts.
        mPaymentWebView.getSettings().setJavaScriptEnabled(true);
        mPaymentWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(view, url);
            }

            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleUrl(view, request.getUrl().toString());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mLoadingProgressBar.setVisibility(View.VISIBLE);
                // A redirect by the server does not pass through shouldOverrideUrlLoading.
                checkPaymentFinished(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mLoadingProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                mLoadingProgressBar.setVisibility(View.GONE);
            }
        });
        loadPayment();
    }

    @Override
    public void onDestroyView() {
        if (mPaymentWebView != null) {
            mPaymentWebView.stopLoading();
            mPaymentWebView.setWebViewClient(null);
        }
        mPaymentWebView = null;
        super.onDestroyView();
    }

    /**
     * Shows the payment page of another order, for a fragment that already exists.
     */
    public void setUrlPayment(String url) {
        mUrlPayment = url;
        isFinished = false;
        if (mPaymentWebView != null) {
            loadPayment();
        }
    }

    private void loadPayment() {
        if (mUrlPayment != null && !mUrlPayment.isEmpty()) {
            mPaymentWebView.loadUrl(mUrlPayment);
        }
    }

    private boolean handleUrl(WebView view, String url) {
        if (checkPaymentFinished(url)) {
            return true;
        }
        view.loadUrl(url);
        return true;
    }

    private boolean checkPaymentFinished(String url) {
        if (url != null && url.contains(PAYMENT_SUCCESS_PATH)) {
            if (!isFinished && getActivity() instanceof CreateQuickOrderActivity) {
                isFinished = true;
                ((CreateQuickOrderActivity) getActivity()).finishOnlinePayment();
            }
            return true;
        }
        return false;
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
