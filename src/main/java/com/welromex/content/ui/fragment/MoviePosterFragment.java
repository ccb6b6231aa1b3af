/*
 * Shows a caption, a relative time, an AdMob banner and a slider of direct ads. Ads come from the
 * application-wide list when it is non-empty. Otherwise they come from GetListDirectAdsAsyncTask,
 * whose result fills the slider or hides it. Each slide's bundle keeps the ad's id and link, and a
 * click on a slide opens that link with ACTION_VIEW.
 */
package com.welromex.content.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.AdsUtils;
import com.welromex.content.asynctask.GetListDirectAdsAsyncTask;
import com.welromex.content.object.DirectAds;
import com.welromex.damode.R;

import java.util.Date;
import java.util.List;

public class MoviePosterFragment extends Fragment implements BaseSliderView.OnSliderClickListener {
    @BindView(R.id.caption_textView)
    TextView mCaptionTextView;
    @BindView(R.id.time_textView)
    RelativeTimeTextView mTimeTextView;
    @BindView(R.id.direct_ads_sliderLayout)
    SliderLayout mDirectAdsSlider;
    @BindView(R.id.ad_mob_view)
    RelativeLayout mAdsView;

    public MoviePosterFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of this fragment.
     *
     * @return A new instance of fragment MoviePosterFragment.
     */
    public static MoviePosterFragment newInstance() {
        // Takes no arguments. Caption and time arrive later through setInfo.
        MoviePosterFragment fragment = new MoviePosterFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_movie_poster, container, false);
        ButterKnife.bind(this, v);
        // Ads start loading as soon as the views are bound, so showDirectAds can use
        // mDirectAdsSlider.
        loadDirectAds();
        return v;
    }

    /**
     * Usable only after onCreateView; before that the views are null and the call does nothing. A
     * null or empty caption and a null date each leave their view as it was.
     */
    public void setInfo(Date modifiedDate, String caption) {
        if (caption != null && !caption.isEmpty() && mCaptionTextView != null) {
            mCaptionTextView.setText(caption);
        }
        if (modifiedDate != null && mTimeTextView != null) {
            // The view shows the time relative to now, based on the date's epoch milliseconds.
            mTimeTextView.setReferenceTime(modifiedDate.getTime());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the fragment starts, not once per view.
        AdsUtils.loadAdMobGoogle(getActivity(), mAdsView);
    }

    private void showDirectAds(List<DirectAds> directAdsItemList) {
        // Slides are appended to any already in the slider, so each call adds one slide per ad.
        mDirectAdsSlider.setVisibility(View.VISIBLE);
        for (DirectAds item : directAdsItemList) {
            TextSliderView textSliderView = new TextSliderView(getActivity());
            // configure the slide for this ad
            textSliderView
                    .description(item.getDescription())
                    .image(item.getPicture())
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(this);

            // keep the ad's id and link for click handling
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle()
                    .putInt("id", item.getId());
            textSliderView.getBundle()
                    .putString("link", item.getLink());
            mDirectAdsSlider.addSlider(textSliderView);
        }
        mDirectAdsSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        mDirectAdsSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mDirectAdsSlider.setCustomAnimation(new DescriptionAnimation());
        // Sets the cycle time between automatic slide changes to 6000 ms.
        mDirectAdsSlider.setDuration(6000);
    }

    private void loadDirectAds() {
        // A non-empty application-wide list is used as is. Null or empty triggers a fresh fetch.
        if (NailSpaApplication.getInstance().getDirectAds() != null && !NailSpaApplication.getInstance().getDirectAds().isEmpty()) {
            showDirectAds(NailSpaApplication.getInstance().getDirectAds());
        } else {
            GetListDirectAdsAsyncTask mMyAsyncTask = new GetListDirectAdsAsyncTask(getActivity());
            mMyAsyncTask.setListener(new GetListDirectAdsAsyncTask.MyAsyncTaskListener() {
                @Override
                public void onPreExecuteConcluded() {

                }

                @Override
                public void onCancelledConcluded() {

                }

                @Override
                public void onPostExecuteConcluded(List<DirectAds> directAdsItemList) {
                    // An empty result hides the slider instead of leaving an empty one visible.
                    if (!directAdsItemList.isEmpty()) {
                        showDirectAds(directAdsItemList);
                    } else {
                        mDirectAdsSlider.setVisibility(View.GONE);
                    }
                }
            });
            mMyAsyncTask.execute();
        }
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // The link comes from the bundle filled in showDirectAds. A null or empty link ignores the
        // click.
        String urlLink = slider.getBundle().getString("link");
        if (urlLink != null && !urlLink.isEmpty()) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlLink));
            // NEW_TASK starts the viewer in its own task.
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(browserIntent);
        }
    }
}
