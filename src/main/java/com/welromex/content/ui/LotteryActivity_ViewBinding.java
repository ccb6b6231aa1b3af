/*
 * Connects a LotteryActivity instance to the views of its layout, sends their clicks to the
 * activity, and later undoes both. The constructor looks up each required view through the given
 * Finder and stores typed references on the target's fields. For clickable views it also attaches
 * a DebouncingOnClickListener that calls back into the target, and keeps its own reference to that
 * view. unbind() reverses all of this exactly once: it nulls the target's view fields, detaches
 * the listeners through the kept references and drops the target, so a second call fails. Several
 * buttons share one handler, which receives the clicked view to tell them apart.
 */
package com.welromex.content.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.daimajia.slider.library.SliderLayout;
import com.welromex.damode.R;

public class LotteryActivity_ViewBinding<T extends LotteryActivity> implements Unbinder {
  /**
   * Activity whose fields are filled and whose handlers are called. It is set first in the
   * constructor and nulled last in unbind(), so it also serves as the already-unbound flag.
   */
  protected T target;

  /**
   * This field and the view fields below hold every view that gets a click listener, including
   * views the target has no field for. That lets unbind() remove the listeners without a second
   * lookup; each field is written once in the constructor and read once in unbind().
   */
  private View view2131689937;

  private View view2131689938;

  private View view2131689939;

  private View view2131689940;

  private View view2131689941;

  private View view2131689942;

  private View view2131689943;

  private View view2131689960;

  private View view2131689966;

  private View view2131689935;

  private View view2131689959;

  private View view2131689958;

  private View view2131689957;

  private View view2131689945;

  private View view2131689946;

  private View view2131689947;

  private View view2131689948;

  private View view2131689949;

  private View view2131689950;

  private View view2131689951;

  private View view2131689952;

  private View view2131689953;

  private View view2131689955;

  private View view2131689954;

  private View view2131689956;

  /**
   * Binds in a fixed order against source, which the Finder searches. A missing view, or one of
   * the wrong class, makes the Finder throw, and the text argument names the field or method in
   * that error. Bindings made before such a throw stay on the target, because nothing here rolls
   * them back.
   */
  public LotteryActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each pair button follows the same three steps: find it as a plain View, cast it to Button
    // for the target field, then keep the uncast reference for its listener and for unbind().
    view = finder.findRequiredView(source, R.id.pair1_button, "field 'mPair1Button' and method 'focusPair'");
    target.mPair1Button = finder.castView(view, R.id.pair1_button, "field 'mPair1Button'", Button.class);
    view2131689937 = view;
    // The debouncing listener ignores a click that arrives before the main thread has re-enabled
    // debounced clicks after the previous one, so a double tap does not run focusPair twice. The
    // clicked view is forwarded so that one handler can serve all seven pair buttons.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.focusPair(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pair2_button, "field 'mPair2Button' and method 'focusPair'");
    target.mPair2Button = finder.castView(view, R.id.pair2_button, "field 'mPair2Button'", Button.class);
    view2131689938 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.focusPair(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pair3_button, "field 'mPair3Button' and method 'focusPair'");
    target.mPair3Button = finder.castView(view, R.id.pair3_button, "field 'mPair3Button'", Button.class);
    view2131689939 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.focusPair(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pair4_button, "field 'mPair4Button' and method 'focusPair'");
    target.mPair4Button = finder.castView(view, R.id.pair4_button, "field 'mPair4Button'", Button.class);
    view2131689940 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.focusPair(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pair5_button, "field 'mPair5Button' and method 'focusPair'");
    target.mPair5Button = finder.castView(view, R.id.pair5_button, "field 'mPair5Button'", Button.class);
    view2131689941 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.focusPair(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pair6_button, "field 'mPair6Button' and method 'focusPair'");
    target.mPair6Button = finder.castView(view, R.id.pair6_button, "field 'mPair6Button'", Button.class);
    view2131689942 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.focusPair(p0);
      }
    });
    // The red sixth-pair button goes to the same focusPair handler as the six numbered ones, so
    // any difference in what happens has to come from the view passed in.
    view = finder.findRequiredView(source, R.id.pair6_red_button, "field 'mPair6RedButton' and method 'focusPair'");
    target.mPair6RedButton = finder.castView(view, R.id.pair6_red_button, "field 'mPair6RedButton'", Button.class);
    view2131689943 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.focusPair(p0);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one call; it is used here for fields
    // that need no listener.
    target.mAdsView = finder.findRequiredViewAsType(source, R.id.ad_mob_view, "field 'mAdsView'", RelativeLayout.class);
    // Fields typed as plain View use findRequiredView directly, since no cast is needed.
    target.mLotteryView = finder.findRequiredView(source, R.id.lottery_view, "field 'mLotteryView'");
    target.mPickLotteryView = finder.findRequiredView(source, R.id.pick_lottery_view, "field 'mPickLotteryView'");
    target.mAdsHobbiesView = finder.findRequiredView(source, R.id.ads_hobbies_view, "field 'mAdsHobbiesView'");
    // The news, your-choices and results buttons all call showOptions with the clicked view, which
    // is the only way that method can tell which of the three was pressed.
    view = finder.findRequiredView(source, R.id.news_button, "field 'mNewsButton' and method 'showOptions'");
    target.mNewsButton = finder.castView(view, R.id.news_button, "field 'mNewsButton'", Button.class);
    view2131689960 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showOptions(p0);
      }
    });
    target.mLoadingView = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mAdsNativeView = finder.findRequiredViewAsType(source, R.id.ads_native_view, "field 'mAdsNativeView'", RelativeLayout.class);
    target.mHobbiesRecyclerView = finder.findRequiredViewAsType(source, R.id.hobbies_recyclerView, "field 'mHobbiesRecyclerView'", RecyclerView.class);
    target.mHobbiesTextView = finder.findRequiredViewAsType(source, R.id.hobbies_textView, "field 'mHobbiesTextView'", TextView.class);
    // Both count-down buttons send the pressed view to countDownClick, which tells them apart by
    // that view.
    view = finder.findRequiredView(source, R.id.count_down_button, "field 'mCountDownButton' and method 'countDownClick'");
    target.mCountDownButton = finder.castView(view, R.id.count_down_button, "field 'mCountDownButton'", Button.class);
    view2131689966 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.countDownClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.count_down2_button, "field 'mCountDown2Button' and method 'countDownClick'");
    target.mCountDown2Button = finder.castView(view, R.id.count_down2_button, "field 'mCountDown2Button'", Button.class);
    view2131689935 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.countDownClick(p0);
      }
    });
    // The two slider layouts are bound by type only; the cast fails here if the layout uses a
    // different class for these ids.
    target.mDirectAdsSlider = finder.findRequiredViewAsType(source, R.id.direct_ads_sliderLayout, "field 'mDirectAdsSlider'", SliderLayout.class);
    target.mDirectAds2Slider = finder.findRequiredViewAsType(source, R.id.direct_ads2_sliderLayout, "field 'mDirectAds2Slider'", SliderLayout.class);
    view = finder.findRequiredView(source, R.id.your_choices_button, "field 'mYourChoicesButton' and method 'showOptions'");
    target.mYourChoicesButton = finder.castView(view, R.id.your_choices_button, "field 'mYourChoicesButton'", Button.class);
    view2131689959 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showOptions(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.results_button, "field 'mResultsButton' and method 'showOptions'");
    target.mResultsButton = finder.castView(view, R.id.results_button, "field 'mResultsButton'", Button.class);
    view2131689958 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showOptions(p0);
      }
    });
    target.mCounterRatingView = finder.findRequiredView(source, R.id.counter_rating_view, "field 'mCounterRatingView'");
    // The submit, number-pad, clear and next views have no field on the target; they are found
    // only to attach listeners, so the kept view fields are the only references used to detach
    // them. submitLottery takes no argument, so the clicked view is dropped.
    view = finder.findRequiredView(source, R.id.submit_button, "method 'submitLottery'");
    view2131689957 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitLottery();
      }
    });
    // The ten digit buttons b0 to b9 all call numPadClick with the pressed view. The handler
    // receives nothing else, so which digit was pressed has to be read from that view.
    view = finder.findRequiredView(source, R.id.b0_button, "method 'numPadClick'");
    view2131689945 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.numPadClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.b1_button, "method 'numPadClick'");
    view2131689946 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.numPadClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.b2_button, "method 'numPadClick'");
    view2131689947 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.numPadClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.b3_button, "method 'numPadClick'");
    view2131689948 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.numPadClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.b4_button, "method 'numPadClick'");
    view2131689949 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.numPadClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.b5_button, "method 'numPadClick'");
    view2131689950 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.numPadClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.b6_button, "method 'numPadClick'");
    view2131689951 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.numPadClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.b7_button, "method 'numPadClick'");
    view2131689952 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.numPadClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.b8_button, "method 'numPadClick'");
    view2131689953 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.numPadClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.b9_button, "method 'numPadClick'");
    view2131689955 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.numPadClick(p0);
      }
    });
    // Clear and next share moveClick and are told apart only by the view passed in.
    view = finder.findRequiredView(source, R.id.clear_button, "method 'moveClick'");
    view2131689954 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moveClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.next_button, "method 'moveClick'");
    view2131689956 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moveClick(p0);
      }
    });
  }

  /**
   * Releases everything the constructor set up; it may run at most once per binding.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws IllegalStateException instead of touching
    // views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every view field on the activity lets the views be freed while the activity lives
    // on; code in the activity must not read these fields after unbind().
    target.mPair1Button = null;
    target.mPair2Button = null;
    target.mPair3Button = null;
    target.mPair4Button = null;
    target.mPair5Button = null;
    target.mPair6Button = null;
    target.mPair6RedButton = null;
    target.mAdsView = null;
    target.mLotteryView = null;
    target.mPickLotteryView = null;
    target.mAdsHobbiesView = null;
    target.mNewsButton = null;
    target.mLoadingView = null;
    target.mAdsNativeView = null;
    target.mHobbiesRecyclerView = null;
    target.mHobbiesTextView = null;
    target.mCountDownButton = null;
    target.mCountDown2Button = null;
    target.mDirectAdsSlider = null;
    target.mDirectAds2Slider = null;
    target.mYourChoicesButton = null;
    target.mResultsButton = null;
    target.mCounterRatingView = null;

    // Each listener is removed through the kept reference, which works even for views the target
    // never stored; the reference is then dropped as well.
    view2131689937.setOnClickListener(null);
    view2131689937 = null;
    view2131689938.setOnClickListener(null);
    view2131689938 = null;
    view2131689939.setOnClickListener(null);
    view2131689939 = null;
    view2131689940.setOnClickListener(null);
    view2131689940 = null;
    view2131689941.setOnClickListener(null);
    view2131689941 = null;
    view2131689942.setOnClickListener(null);
    view2131689942 = null;
    view2131689943.setOnClickListener(null);
    view2131689943 = null;
    view2131689960.setOnClickListener(null);
    view2131689960 = null;
    view2131689966.setOnClickListener(null);
    view2131689966 = null;
    view2131689935.setOnClickListener(null);
    view2131689935 = null;
    view2131689959.setOnClickListener(null);
    view2131689959 = null;
    view2131689958.setOnClickListener(null);
    view2131689958 = null;
    view2131689957.setOnClickListener(null);
    view2131689957 = null;
    view2131689945.setOnClickListener(null);
    view2131689945 = null;
    view2131689946.setOnClickListener(null);
    view2131689946 = null;
    view2131689947.setOnClickListener(null);
    view2131689947 = null;
    view2131689948.setOnClickListener(null);
    view2131689948 = null;
    view2131689949.setOnClickListener(null);
    view2131689949 = null;
    view2131689950.setOnClickListener(null);
    view2131689950 = null;
    view2131689951.setOnClickListener(null);
    view2131689951 = null;
    view2131689952.setOnClickListener(null);
    view2131689952 = null;
    view2131689953.setOnClickListener(null);
    view2131689953 = null;
    view2131689955.setOnClickListener(null);
    view2131689955 = null;
    view2131689954.setOnClickListener(null);
    view2131689954 = null;
    view2131689956.setOnClickListener(null);
    view2131689956 = null;

    // Cleared only after every listener has been detached, so the guard above trips only once
    // unbinding has fully run.
    this.target = null;
  }
}
