/*
 * Displays HTML content supplied as an argument in a WebView, with an optional title. For the
 * about screen it adds a section showing the app version and the store links as QR codes and
 * buttons. newInstance packs the title, the content and two flags into the argument Bundle, and
 * onCreate unpacks them. onCreateView binds the views and sets the translated download label, and
 * onActivityCreated fills in everything else through loadWebContent. Store links are read from the
 * application's company profile each time they are used. An empty link hides its own store entry,
 * and when both are empty the downloads section is hidden. The host context must implement
 * OnFragmentInteractionListener.
 */
package com.welromex.content.ui.fragment.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.ConnectUtils;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.shared.generatecode.QRCodeEncoder;
import com.welromex.damode.R;

public class WebContentFragment extends Fragment {
    /**
     * Bundle keys shared by newInstance and onCreate, so both sides must use the same constants.
     */
    private static final String ARG_TITLE = "title";
    private static final String ARG_CONTENT = "content";
    private static final String ARG_ABOUT = "about";
    private static final String ARG_STARTUP = "startup";

    private String mTitle;
    private String mContent;
    private boolean mIsAbout;
    private boolean isStartup;

    private OnFragmentInteractionListener mListener;

    @BindView(R.id.title_textView) TextView mTitleTextView;
    @BindView(R.id.content_webView) WebView mContextWebView;
    @BindView(R.id.about_extent_view) View mAboutView;
    @BindView(R.id.version_textView) TextView mVersionTextView;
    @BindView(R.id.qr_google_play_imageView) ImageView mQRGooglePlayImageView;
    @BindView(R.id.qr_app_store_imageView) ImageView mQRAppStoreImageView;
    @BindView(R.id.google_play_view) View mGooglePlayView;
    @BindView(R.id.app_store_view) View mAppStoreView;
    @BindView(R.id.downloads_view) View mDownloadsView;
    @BindView(R.id.download_available_label) TextView mDownloadLabel;

    public WebContentFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param title Parameter 1.
     * @param content Parameter 2.
     * @param is_about Parameter 3.
     * @param is_startup Parameter 4.
     * @return A new instance of fragment WebContentFragment.
     */
    public static WebContentFragment newInstance(String title, String content, boolean is_about, boolean is_startup) {
        WebContentFragment fragment = new WebContentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CONTENT, content);
        args.putBoolean(ARG_ABOUT, is_about);
        args.putBoolean(ARG_STARTUP, is_startup);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the title and content stay null and both flags stay false.
        if (getArguments() != null) {
            mTitle = getArguments().getString(ARG_TITLE);
            mContent = getArguments().getString(ARG_CONTENT);
            mIsAbout = getArguments().getBoolean(ARG_ABOUT);
            isStartup = getArguments().getBoolean(ARG_STARTUP);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_content, container, false);
        ButterKnife.bind(this, view);
        // The download label is translated here at view creation, whether or not the about section
        // is shown later.
        mDownloadLabel.setText(NailSpaApplication.getInstance().getStringTranslated("download_available"));
        return view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            // A context that does not implement the listener makes attaching fail at once.
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so all bound view fields are set when loadWebContent uses them.
        loadWebContent();
    }

    /**
     * Both store buttons route here, and the switch picks the link by the clicked view's id. The
     * link is read from the company profile at click time.
     */
    @OnClick({R.id.google_play_button, R.id.app_store_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.google_play_button:
                ConnectUtils.openUrlWithBrowser(getActivity(), NailSpaApplication.getInstance().getCompanyProfile().getLinkOnGooglePlay());
                break;
            case R.id.app_store_button:
                ConnectUtils.openUrlWithBrowser(getActivity(), NailSpaApplication.getInstance().getCompanyProfile().getLinkOnAppleStore());
                break;
        }
    }

    private void loadWebContent() {
        // The title shows only in startup mode. Otherwise the title view keeps the visibility set
        // by the layout.
        if(isStartup){
            mTitleTextView.setVisibility(View.VISIBLE);
            mTitleTextView.setText(mTitle);
        }

        if (mIsAbout) {
            mAboutView.setVisibility(View.VISIBLE);
            // The downloads section appears when at least one store link is non-empty. For
            // example, an empty App Store link with a non-empty Google Play link shows the
            // section, and showAppStoreQRCode then hides only the App Store entry.
            if(NailSpaApplication.getInstance().getCompanyProfile().getLinkOnAppleStore().isEmpty()
                    && NailSpaApplication.getInstance().getCompanyProfile().getLinkOnGooglePlay().isEmpty()){
                mDownloadsView.setVisibility(View.GONE);
            } else {
                mDownloadsView.setVisibility(View.VISIBLE);
            }
            // Load current version
            mVersionTextView.setText(NailSpaApplication.getInstance().getStringTranslated("current_version_") + " " + Utils.getCurrentVersion());
            // Non-empty content puts the version text at the end, and empty content puts it at the
            // start.
            if (!mContent.isEmpty()) {
                mVersionTextView.setGravity(Gravity.END);
            } else {
                mVersionTextView.setGravity(Gravity.START);
            }

            // Each helper hides or fills its own store entry on its own, so one entry can be
            // visible without the other.
            showGooglePlayQRCode();
            showAppStoreQRCode();
        } else {
            mAboutView.setVisibility(View.GONE);
        }

        // Set web view content
        WebSettings webSettings = mContextWebView.getSettings();
        // With JavaScript off, scripts inside the supplied HTML do not run.
        webSettings.setJavaScriptEnabled(false);
        // Loads the string directly as UTF-8 HTML, with an empty base URL and an empty history
        // URL.
        mContextWebView.loadDataWithBaseURL("", mContent, "text/html", "UTF-8", "");
    }

    private void showGooglePlayQRCode() {
        if(NailSpaApplication.getInstance().getCompanyProfile().getLinkOnGooglePlay().isEmpty()){
            mGooglePlayView.setVisibility(View.GONE);
        } else {
            // Encodes the store link as a square QR code. The qr_code_size dimension in pixels is
            // used for both width and height.
            QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(NailSpaApplication.getInstance().getCompanyProfile().getLinkOnGooglePlay(), null,
                    "TEXT_TYPE",
                    BarcodeFormat.QR_CODE.toString(), getResources().getDimensionPixelSize(R.dimen.qr_code_size), getResources().getDimensionPixelSize(R.dimen.qr_code_size));

            // If encoding fails, the stack trace is printed and the image view gets no generated
            // bitmap, while its entry stays visible.
            try {
                Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();
                mQRGooglePlayImageView.setImageBitmap(bitmap);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works like showGooglePlayQRCode but for the App Store link, hiding mAppStoreView and filling
     * mQRAppStoreImageView.
     */
    private void showAppStoreQRCode() {
        if(NailSpaApplication.getInstance().getCompanyProfile().getLinkOnAppleStore().isEmpty()){
            mAppStoreView.setVisibility(View.GONE);
        } else {
            QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(NailSpaApplication.getInstance().getCompanyProfile().getLinkOnAppleStore(), null,
                    "TEXT_TYPE",
                    BarcodeFormat.QR_CODE.toString(), getResources().getDimensionPixelSize(R.dimen.qr_code_size), getResources().getDimensionPixelSize(R.dimen.qr_code_size));

            try {
                Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();
                mQRAppStoreImageView.setImageBitmap(bitmap);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the URI passed to onButtonPressed, but only while the fragment is attached.
         */
        void onFragmentInteraction(Uri uri);
    }
}
