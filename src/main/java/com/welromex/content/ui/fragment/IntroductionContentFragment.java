/*
 * Shows one introduction page: a background image and a logo loaded by Picasso from URLs, plus two
 * slogans in one color. newInstance stores the five values as arguments, onCreate reads them back,
 * and onCreateView fills the views. The background skips Picasso's memory cache, and onDestroyView
 * invalidates its URL.
 */
package com.welromex.content.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.welromex.content.shared.ZoomImageView;
import com.welromex.damode.R;
import com.wang.avi.AVLoadingIndicatorView;

public class IntroductionContentFragment extends Fragment {
    private static final String TAG = IntroductionContentFragment.class.getSimpleName();
    private static final String ARG_URL = "url_image";
    private static final String ARG_SLOGAN1 = "slogan1";
    private static final String ARG_SLOGAN2 = "slogan2";
    private static final String ARG_LOGO = "url_logo";
    private static final String ARG_COLOR = "color";

    private String mUrlImage;
    private String mSlogan1;
    private String mSlogan2;
    private String mUrlLogo;
    private int mSloganColor;

    /**
     * color is a packed ARGB int, handed straight to setTextColor for both slogans.
     */
    public static IntroductionContentFragment newInstance(String urlImage, String slogan1, String slogan2, String url_logo, int color) {
        IntroductionContentFragment fragment = new IntroductionContentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, urlImage);
        args.putString(ARG_SLOGAN1, slogan1);
        args.putString(ARG_SLOGAN2, slogan2);
        args.putString(ARG_LOGO, url_logo);
        args.putInt(ARG_COLOR, color);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the strings stay null and the color stays 0, which draws fully
        // transparent text.
        if (getArguments() != null) {
            mUrlImage = getArguments().getString(ARG_URL);
            mSlogan1 = getArguments().getString(ARG_SLOGAN1);
            mSlogan2 = getArguments().getString(ARG_SLOGAN2);
            mUrlLogo = getArguments().getString(ARG_LOGO);
            mSloganColor = getArguments().getInt(ARG_COLOR);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_introduction, container, false);

        ZoomImageView imageView = (ZoomImageView) v.findViewById(R.id.background_imageView);
        AVLoadingIndicatorView mCircularProgressView = (AVLoadingIndicatorView) v.findViewById(R.id.introduction_progressBar);
        if (imageView != null) {
            imageView.setScale(true);
            // Only an empty URL hides the progress indicator here. When a URL is given, the
            // indicator keeps its layout visibility.
            if (!mUrlImage.isEmpty()) {
                // NO_CACHE makes Picasso neither look up nor store this image in memory, so a
                // large background is not kept.
                Picasso.with(getActivity())
                        .load(mUrlImage)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .into(imageView);
            } else {
                mCircularProgressView.setVisibility(View.GONE);
            }
        }
        TextView tvSlogan1 = (TextView) v.findViewById(R.id.slogan1_textView);
        TextView tvSlogan2 = (TextView) v.findViewById(R.id.slogan2_textView);
        ImageView ivLogo = (ImageView) v.findViewById(R.id.introduction_logo_imageView);
        tvSlogan1.setTextColor(mSloganColor);
        tvSlogan2.setTextColor(mSloganColor);
        tvSlogan1.setText(mSlogan1);
        tvSlogan2.setText(mSlogan2);
        // An empty logo URL shows the launcher icon instead.
        if (mUrlLogo.isEmpty()) {
            ivLogo.setImageDrawable(getResources().getDrawable(R.mipmap.ic_launcher));
        } else {
            Picasso.with(getActivity())
                    .load(mUrlLogo)
                    .into(ivLogo);
        }
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any cached entry for the background URL as the view goes away.
        Picasso.with(getActivity()).invalidate(mUrlImage);
    }

}
