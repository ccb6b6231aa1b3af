/*
 * Finds the four views of MoviePosterFragment in the inflated source, checks their types and
 * writes them into its package-visible fields. unbind nulls these fields and may run only once.
 */
package com.welromex.content.ui.fragment;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.daimajia.slider.library.SliderLayout;
import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.welromex.damode.R;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("ALL")
public class MoviePosterFragment_ViewBinding<T extends MoviePosterFragment> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws if its id is missing or the view has a different class. That includes the
   * third-party slider and relative-time views.
   */
  public MoviePosterFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mCaptionTextView = finder.findRequiredViewAsType(source, R.id.caption_textView, "field 'mCaptionTextView'", TextView.class);
    target.mTimeTextView = finder.findRequiredViewAsType(source, R.id.time_textView, "field 'mTimeTextView'", RelativeTimeTextView.class);
    target.mDirectAdsSlider = finder.findRequiredViewAsType(source, R.id.direct_ads_sliderLayout, "field 'mDirectAdsSlider'", SliderLayout.class);
    target.mAdsView = finder.findRequiredViewAsType(source, R.id.ad_mob_view, "field 'mAdsView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCaptionTextView = null;
    target.mTimeTextView = null;
    target.mDirectAdsSlider = null;
    target.mAdsView = null;

    this.target = null;
  }
}
