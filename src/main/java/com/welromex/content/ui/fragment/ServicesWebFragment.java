package com.welromex.content.ui.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.db.DBHelper;
import com.welromex.content.retrofit.ContentResponse;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.damode.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The services page of a company whose services are web content (services type 0): the HTML the
 * server keeps under "services", shown in a WebView. The copy stored in the database by the main
 * screens shows first; the server's current copy then replaces it and is stored.
 */
public class ServicesWebFragment extends Fragment {
    private static final String CONTENT_CODE = "services";

    private OnFragmentInteractionListener mListener;
    private WebView mContentWebView;
    private ProgressBar mLoadingProgressBar;
    private TextView mEmptyTextView;
    private String mContent = "";

    public static ServicesWebFragment newInstance() {
        return new ServicesWebFragment();
    }

    public ServicesWebFragment() {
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
        View view = inflater.inflate(R.layout.fragment_services_web, container, false);
        mContentWebView = (WebView) view.findViewById(R.id.content_webView);
        mLoadingProgressBar = (ProgressBar) view.findViewById(R.id.loading_progressBar);
        mEmptyTextView = (TextView) view.findViewById(R.id.empty_textView);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mEmptyTextView.setText(NailSpaApplication.getInstance().getStringTranslated("data_empty"));
        // Static HTML: scripts stay off, as for the other content pages.
        mContentWebView.getSettings().setJavaScriptEnabled(false);

        String stored = new DBHelper(getActivity()).getHTMLContent(CONTENT_CODE);
        mContent = stored == null ? "" : stored;
        showContent();
        loadContent();
    }

    private void loadContent() {
        if (mContent.isEmpty()) {
            mLoadingProgressBar.setVisibility(View.VISIBLE);
            mEmptyTextView.setVisibility(View.GONE);
        }
        Call<ContentResponse> call = RetrofitAPI.getInstance(getActivity()).getWebContent("getServiceContent", APIs.getApplicationId(getActivity()));
        call.enqueue(new Callback<ContentResponse>() {
            @Override
            public void onResponse(Call<ContentResponse> call, Response<ContentResponse> response) {
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null && response.body().success
                        && response.body().content != null && response.body().content.services != null) {
                    String services = response.body().content.services;
                    new DBHelper(getActivity()).insertHTMLContent(CONTENT_CODE, services);
                    mContent = services;
                }
                mLoadingProgressBar.setVisibility(View.GONE);
                showContent();
            }

            @Override
            public void onFailure(Call<ContentResponse> call, Throwable t) {
                if (isAdded()) {
                    mLoadingProgressBar.setVisibility(View.GONE);
                    showContent();
                }
            }
        });
    }

    private void showContent() {
        if (mContent.isEmpty()) {
            mContentWebView.setVisibility(View.GONE);
            mEmptyTextView.setVisibility(mLoadingProgressBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else {
            mEmptyTextView.setVisibility(View.GONE);
            mContentWebView.setVisibility(View.VISIBLE);
            mContentWebView.loadDataWithBaseURL("", mContent, "text/html", "UTF-8", "");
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
