/*
 * Runs the lottery screen, showing one of three panels: a loading view, an ads-and-hobbies panel,
 * or the number-picking panel. On creation it asks the server whether the user may play. If so,
 * the picking panel opens. If not, the ads-and-hobbies panel runs a countdown, lets the user pick
 * hobbies and then opens the picking panel. In the picking panel six pair buttons are filled from
 * an on-screen keypad with numbers up to 45, no number twice. The filled pairs are sent to the
 * server. mFocusPairButton and mCurrentPair track the field being edited. Each async task field is
 * non-null only while its task runs, which blocks a second start.
 */
package com.welromex.content.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.AdsUtils;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.HobbiesAdapter;
import com.welromex.content.asynctask.EditAvatarAsyncTask;
import com.welromex.content.asynctask.GetCheckLotteryAsyncTask;
import com.welromex.content.asynctask.GetListDirectAdsAsyncTask;
import com.welromex.content.asynctask.GetListHobbiesAsyncTask;
import com.welromex.content.asynctask.GetListResultsLotteryAsyncTask;
import com.welromex.content.asynctask.ReceiveLotteryAsyncTask;
import com.welromex.content.gallery.ImageModel;
import com.welromex.content.gallery.RecyclerItemClickListener;
import com.welromex.content.object.AdUnit;
import com.welromex.content.object.DirectAds;
import com.welromex.content.object.GraphicalStuff;
import com.welromex.content.object.Hobby;
import com.welromex.content.object.Lottery;
import com.welromex.content.object.PromotionResponse;
import com.welromex.content.shared.GridAutofitLayoutManager;
import com.welromex.content.ui.fragment.GalleryShowFragment;
import com.welromex.content.ui.gallery.CarouselFragment;
import com.welromex.content.ui.gallery.CoverFlowFragment;
import com.welromex.content.ui.gallery.FlipCurlFragment;
import com.welromex.content.ui.gallery.RotaryFragment;
import com.welromex.content.ui.gallery.SliderFragment;
import com.welromex.content.ui.gallery.SwipeStackFragment;
import com.welromex.content.ui.popup.ResultsLotteryFragment;
import com.welromex.damode.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements the listener interfaces of the promotion gallery fragments and of the direct-ads
 * slider; only the slider click does work here, while the gallery callbacks are left empty.
 */
public class LotteryActivity extends AppCompatActivity implements GalleryShowFragment.OnFragmentInteractionListener,
        GalleryShowFragment.OnOpenDetails,
        BaseSliderView.OnSliderClickListener,
        CoverFlowFragment.OnFragmentInteractionListener,
        CarouselFragment.OnFragmentInteractionListener,
        SliderFragment.OnFragmentInteractionListener,
        RotaryFragment.OnFragmentInteractionListener,
        SwipeStackFragment.OnFragmentInteractionListener,
        FlipCurlFragment.OnFragmentInteractionListener {

    @BindView(R.id.loading_view)
    View mLoadingView;
    @BindView(R.id.lottery_view)
    View mLotteryView;
    @BindView(R.id.pick_lottery_view)
    View mPickLotteryView;
    @BindView(R.id.ads_hobbies_view)
    View mAdsHobbiesView;
    /**
     * Action bar title, also inserted into the "no results found" message by loadResultsLottery.
     */
    private String mTitle = "";
    private static final String TAG_RESULTS_LOTTERY = "results";
    private static final String TAG_SELECTED_LOTTERY = "selected";

    @BindView(R.id.count_down_button)
    Button mCountDownButton;
    @BindView(R.id.count_down2_button)
    Button mCountDown2Button;
    @BindView(R.id.ads_native_view)
    RelativeLayout mAdsNativeView;
    @BindView(R.id.ad_mob_view)
    RelativeLayout mAdsView;
    @BindView(R.id.results_button)
    Button mResultsButton;
    @BindView(R.id.news_button)
    Button mNewsButton;
    @BindView(R.id.your_choices_button)
    Button mYourChoicesButton;
    @BindView(R.id.direct_ads_sliderLayout)
    SliderLayout mDirectAdsSlider;
    @BindView(R.id.direct_ads2_sliderLayout)
    SliderLayout mDirectAds2Slider;
    @BindView(R.id.counter_rating_view)
    View mCounterRatingView;
    @BindView(R.id.hobbies_textView)
    TextView mHobbiesTextView;
    @BindView(R.id.hobbies_recyclerView)
    RecyclerView mHobbiesRecyclerView;
    /**
     * Index of the focused pair: 0 before any field has been focused, 1 to 5 for pairs one to
     * five, 6 for mPair6Button and 7 for mPair6RedButton; moveClick uses it to pick the next
     * field.
     */
    private int mCurrentPair = 0;

    @BindView(R.id.pair1_button)
    Button mPair1Button;
    @BindView(R.id.pair2_button)
    Button mPair2Button;
    @BindView(R.id.pair3_button)
    Button mPair3Button;
    @BindView(R.id.pair4_button)
    Button mPair4Button;
    @BindView(R.id.pair5_button)
    Button mPair5Button;
    @BindView(R.id.pair6_button)
    Button mPair6Button;
    @BindView(R.id.pair6_red_button)
    Button mPair6RedButton;

    /**
     * Field the keypad writes into; null until focusPair first runs, which numPadClick forces by
     * focusing pair one.
     */
    private Button mFocusPairButton;

    private NativeExpressAdView mNativeExpressAdView = null;

    /**
     * True while either countdown runs; the hobby touch listener ignores taps while it is set.
     */
    private boolean isCountDownning = false;
    private CountDownTimer mCountDownTimer;
    /**
     * Seconds for the hobbies countdown; 31 gives a 31000 ms timer, whose first tick shows roughly
     * 30s.
     */
    private int mCountDownTotal = 31;
    /**
     * Seconds for the rating countdown on the picking screen, 61000 ms for the CountDownTimer.
     */
    private int mCountDownTotalRating = 61;

    private ACProgressFlower mACProgressFlower;
    /**
     * Set once the native ad has been added, so showAdsNative adds at most one ad view per
     * activity.
     */
    private boolean isAdsAdded = false;
    /**
     * Keeps showHobbies from stacking a second item touch listener when the hobbies are shown
     * again.
     */
    private boolean isHobbiesListenerAdded = false;
    private HobbiesAdapter mHobbiesAdapter;
    /**
     * Copies of the hobbies with their selection cleared; taps toggle these copies, and
     * countDownClick reads them to build the id list.
     */
    private List<Hobby> mLocalHobbies;
    /**
     * Last toast shown, kept so the next one can cancel it instead of queuing behind it.
     */
    private Toast mToast;

    /**
     * Each task field below is non-null only between task creation and its post-execute or cancel
     * callback; the null checks before each start rely on this to prevent parallel requests of the
     * same kind.
     */
    private GetListResultsLotteryAsyncTask mGetListResultsLotteryAsyncTask = null;
    private ReceiveLotteryAsyncTask mReceiveLotteryAsyncTask = null;
    private GetCheckLotteryAsyncTask mGetCheckLotteryAsyncTask = null;
    private GetListHobbiesAsyncTask mGetListHobbiesAsyncTask = null;
    private EditAvatarAsyncTask mEditAvatarAsyncTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery);

        // The bind must follow setContentView, because ButterKnife looks the annotated views up in
        // the inflated layout.
        ButterKnife.bind(this);

        //set toolbar as action bar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //apply skin
        Utils.applySkinFromServer(this, toolbar, null);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            // The title comes from the "title" extra, falls back to the translated "lottery"
            // string when the extra is empty, and gets the company lottery name appended; for
            // example "Lottery" with lottery name "X" becomes "Lottery - X".
            if (getIntent() != null) {
                mTitle = getIntent().getStringExtra("title");
                if (mTitle.isEmpty()) {
                    mTitle = NailSpaApplication.getInstance().getStringTranslated("lottery");
                }

                if (!NailSpaApplication.getInstance().getCompanyProfile().getLotteryName().isEmpty()) {
                    mTitle += " - " + NailSpaApplication.getInstance().getCompanyProfile().getLotteryName();
                }

                getSupportActionBar().setTitle(mTitle);
            }
        }

        // Only the two option buttons are translated here; the news button gets its label from
        // showNewsButton.
        translateLanguage();

        // Starts the server check, which decides which panel the user sees first.
        checkCanUseLottery();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean flag = true;
        // The up arrow closes the activity; other items go to the default handling, whose result
        // is returned.
        switch (item.getItemId()) {
            case android.R.id.home://back image
                finish();
                flag = true;
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }

    @Override
    public void onResume() {
        // The native ad view is created lazily in showAdsNative, so it may still be null;
        // otherwise it follows the activity lifecycle.
        if (mNativeExpressAdView != null) {
            mNativeExpressAdView.resume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mNativeExpressAdView != null) {
            mNativeExpressAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Releases the native ad before the activity goes away.
        if (mNativeExpressAdView != null) {
            mNativeExpressAdView.destroy();
        }

        // Cancelling the timer stops its later ticks and finish callback from updating buttons of
        // a destroyed activity.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Pops every entry, including the promotion gallery fragment, then finishes, so back
        // leaves the screen in one step rather than unwinding fragments.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        finish();
    }

    private void translateLanguage() {
        mYourChoicesButton.setText(NailSpaApplication.getInstance().getStringTranslated("your_choices"));
        mResultsButton.setText(NailSpaApplication.getInstance().getStringTranslated("results"));
    }

    /**
     * The null guard stops a second check from starting while one is still running.
     */
    private void checkCanUseLottery() {
        if (mGetCheckLotteryAsyncTask == null) {
            mGetCheckLotteryAsyncTask = new GetCheckLotteryAsyncTask(this);
            mGetCheckLotteryAsyncTask.setListener(new GetCheckLotteryAsyncTask.MyAsyncTaskListener() {
                @Override
                public void onPreExecuteConcluded() {
                    // Shows the loading view and hides both content panels while the check runs.
                    mLoadingView.setVisibility(View.VISIBLE);

                    if (mLotteryView.getVisibility() == View.VISIBLE) {
                        mLotteryView.setVisibility(View.GONE);
                    }

                    if (mAdsHobbiesView.getVisibility() == View.VISIBLE) {
                        mAdsHobbiesView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onCancelledConcluded() {
                    mGetCheckLotteryAsyncTask = null;
                }

                @Override
                public void onPostExecuteConcluded(Boolean success) {
                    mGetCheckLotteryAsyncTask = null;

                    mLoadingView.setVisibility(View.GONE);

                    // A successful check opens the picking panel directly; any other result sends
                    // the user through the ads-and-hobbies flow first.
                    if (success) {
                        showPickNumber(false);
                    } else {
                        showAdsHobbies();
                    }
                }
            });
            mGetCheckLotteryAsyncTask.execute();
        }
    }

    @OnClick({R.id.count_down_button, R.id.count_down2_button})
    public void countDownClick(View view) {
        // From the ads-and-hobbies panel the user must have chosen at least one hobby. The
        // selected ids are joined with commas; for example, ids 3 and 7 give "3,7," and then "3,7"
        // once the trailing comma is cut.
        if (view.getId() == R.id.count_down_button) {//Go to Pick lottery
            //check if have hobbies
            String hobbies = "";
            for (Hobby hobby : mLocalHobbies) {
                if (hobby.isSelected()) {
                    hobbies += hobby.getId() + ",";
                }
            }

            if (!hobbies.isEmpty()) {
                hobbies = hobbies.substring(0, hobbies.length() - 1);//remove last ,

                // The hobbies upload runs in the background and the picking panel opens at once;
                // its result is not awaited.
                editUserInfoHobbies(hobbies);

                //Go to Pick lottery
                showPickNumber(false);
            } else {
                Utils.showDialog(this, NailSpaApplication.getInstance().getCompanyProfile().getName(), NailSpaApplication.getInstance().getStringTranslated("please_select_at_least_hobby"), null);
            }
        } else if (view.getId() == R.id.count_down2_button) {
            // The rating-countdown button leads straight to the picking panel, with no hobby
            // check.
            showPickNumber(false);
        }
    }

    private void editUserInfoHobbies(String hobbies) {
        // The guard lets only one upload run at a time; the listener only clears the field when
        // the task ends, and the returned url is ignored.
        if (mEditAvatarAsyncTask == null) {
            mEditAvatarAsyncTask = new EditAvatarAsyncTask(this, hobbies);
            mEditAvatarAsyncTask.setListener(new EditAvatarAsyncTask.MyAsyncTaskListener() {
                @Override
                public void onPreExecuteConcluded() {
                }

                @Override
                public void onCancelledConcluded() {
                    mEditAvatarAsyncTask = null;
                }

                @Override
                public void onPostExecuteConcluded(String url) {
                    mEditAvatarAsyncTask = null;
                }
            });
            mEditAvatarAsyncTask.execute();
        }
    }

    private void showPickNumber(boolean showCountDownRating) {
        // Any running countdown is stopped first, so it cannot later change labels or enable
        // buttons on a panel that is no longer current.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        // When requested and the user's rating is below 10, the lottery view opens with its
        // picking panel hidden. Direct ads show in the second slider when mobile ads are off and
        // the company allows direct ads. Otherwise the 61 second rating counter runs.
        if (showCountDownRating && NailSpaApplication.getInstance().getUser_2().getRating() < 10) {
            mLotteryView.setVisibility(View.VISIBLE);
            mAdsHobbiesView.setVisibility(View.GONE);

            if (NailSpaApplication.getInstance().isShowMobileAds() == false && NailSpaApplication.getInstance().getCompanyProfile().isHasDirectAdsInLottery()) {
                loadDirectAds(mDirectAds2Slider);
                mDirectAds2Slider.setVisibility(View.VISIBLE);
                mCounterRatingView.setVisibility(View.GONE);
            } else {
                mCounterRatingView.setVisibility(View.VISIBLE);
                mDirectAds2Slider.setVisibility(View.GONE);
                //count down
                startCountDownRating();
            }

            mPickLotteryView.setVisibility(View.GONE);
        } else {
            // Normal picking layout: picking panel visible, both rating alternatives hidden.
            mLotteryView.setVisibility(View.VISIBLE);
            mPickLotteryView.setVisibility(View.VISIBLE);
            mAdsHobbiesView.setVisibility(View.GONE);
            mDirectAds2Slider.setVisibility(View.GONE);
            mCounterRatingView.setVisibility(View.GONE);

            //Check lottery style
            if (NailSpaApplication.getInstance().getCompanyProfile().getLotteryStyle() == 1) {
                mPair6Button.setVisibility(View.VISIBLE);
                mPair6RedButton.setVisibility(View.GONE);
            } else {
                mPair6Button.setVisibility(View.GONE);
                mPair6RedButton.setVisibility(View.VISIBLE);
            }

            //show News
            showNewsButton();
        }

        //load ad mob
        if (NailSpaApplication.getInstance().getCompanyProfile().isHasAdMobInLottery()) {
            // The AdMob banner and the promotions below load in both branches, whenever the
            // company profile enables them.
            AdsUtils.loadAdMobGoogle(this, mAdsView, false);
        }

        //load promotion
        if (NailSpaApplication.getInstance().mPromotionResponse != null) {
            // Promotions are shown only when the application already holds a promotion response.
            showPromotions();
        }
    }

    private void showNewsButton() {
        String newName = "";
        // Takes the name of the first graphical item whose code equals "NEWS", ignoring case.
        for (GraphicalStuff graphicalStuff : NailSpaApplication.getInstance().getGraphicalStuffs()) {
            if (graphicalStuff.getCode().equalsIgnoreCase("NEWS")) {
                newName = graphicalStuff.getName();
                break;
            }
        }

        // With no such item, or an item with an empty name, the news button is hidden.
        if (newName.isEmpty()) {
            mNewsButton.setVisibility(View.GONE);
        } else {
            mNewsButton.setVisibility(View.VISIBLE);
            mNewsButton.setText(newName);
        }
    }

    @OnClick(R.id.submit_button)
    public void submitLottery() {
        // The first empty field gets focus instead of submitting. The sixth field checked and
        // sent is the one the lottery style shows, mPair6Button or mPair6RedButton.
        Button pair6Button = NailSpaApplication.getInstance().getCompanyProfile().getLotteryStyle() == 1 ? mPair6Button : mPair6RedButton;
        if (mPair1Button.getText().toString().isEmpty()) {
            focusPair(mPair1Button);
        } else if (mPair2Button.getText().toString().isEmpty()) {
            focusPair(mPair2Button);
        } else if (mPair3Button.getText().toString().isEmpty()) {
            focusPair(mPair3Button);
        } else if (mPair4Button.getText().toString().isEmpty()) {
            focusPair(mPair4Button);
        } else if (mPair5Button.getText().toString().isEmpty()) {
            focusPair(mPair5Button);
        } else if (pair6Button.getText().toString().isEmpty()) {
            focusPair(pair6Button);
        } else {
            //Submit to server
            String[] pairsLottery = {mPair1Button.getText().toString(), mPair2Button.getText().toString(), mPair3Button.getText().toString(),
                    mPair4Button.getText().toString(), mPair5Button.getText().toString(), pair6Button.getText().toString()};

            // A submission already in flight makes this click do nothing.
            if (mReceiveLotteryAsyncTask == null) {
                mReceiveLotteryAsyncTask = new ReceiveLotteryAsyncTask(this, pairsLottery);
                mReceiveLotteryAsyncTask.setListener(new ReceiveLotteryAsyncTask.MyAsyncTaskListener() {
                    @Override
                    public void onPreExecuteConcluded() {
                        showProgressDialog();
                    }

                    @Override
                    public void onCancelledConcluded() {
                        dismissProgressDialog();
                        mReceiveLotteryAsyncTask = null;
                    }

                    @Override
                    public void onPostExecuteConcluded(String error) {
                        dismissProgressDialog();
                        mReceiveLotteryAsyncTask = null;

                        // An empty error string means success; any other string is passed through
                        // translation and shown in a "sorry" dialog.
                        if (error.isEmpty()) {
                            //clear pair numbers
                            mPair1Button.setText("");
                            mPair2Button.setText("");
                            mPair3Button.setText("");
                            mPair4Button.setText("");
                            mPair5Button.setText("");
                            // Both sixth buttons are cleared, whichever one the style shows.
                            mPair6Button.setText("");
                            mPair6RedButton.setText("");

                            //alert
                            Utils.showDialog(LotteryActivity.this, NailSpaApplication.getInstance().getCompanyProfile().getName(), NailSpaApplication.getInstance().getStringTranslated("successfully_submitted"),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Closing the success dialog sends the user back
                                            // through the ads-and-hobbies flow before another
                                            // pick.
                                            showAdsHobbies();
                                        }
                                    });

                        } else {
                            Utils.showDialog(LotteryActivity.this, NailSpaApplication.getInstance().getStringTranslated("sorry"), NailSpaApplication.getInstance().getStringTranslatedParse(error), null);
                        }
                    }
                });
                mReceiveLotteryAsyncTask.execute();
            }
        }
    }

    @OnClick({R.id.results_button, R.id.your_choices_button, R.id.news_button})
    public void showOptions(View view) {
        // Routes the three option buttons to the results list, the user's own choices and the news
        // screen.
        switch (view.getId()) {
            case R.id.results_button:
                loadResultsLottery();
                break;
            case R.id.your_choices_button:
                showSelectedDialog();
                break;
            case R.id.news_button:
                moveToNews();
                break;
        }
    }

    @OnClick({R.id.pair1_button, R.id.pair2_button, R.id.pair3_button, R.id.pair4_button, R.id.pair5_button,
            R.id.pair6_button, R.id.pair6_red_button})
    public void focusPair(View view) {

        //clear focus before
        if (mFocusPairButton != null) {
            // The field losing focus is deselected and a single digit is padded to two, so "7"
            // becomes "07"; existsNumber parses numbers, so "07" and "7" still count as equal.
            mFocusPairButton.setSelected(false);

            //add 0 before
            if (mFocusPairButton.getText().toString().length() == 1) {
                mFocusPairButton.setText(String.format(Locale.US, "0%s", mFocusPairButton.getText().toString()));
            }
        }

        mFocusPairButton = (Button) view;
        mFocusPairButton.setSelected(true);

        // Records which field is focused, so moveClick knows where to go next.
        switch (view.getId()) {
            case R.id.pair1_button:
                mCurrentPair = 1;
                break;
            case R.id.pair2_button:
                mCurrentPair = 2;
                break;
            case R.id.pair3_button:
                mCurrentPair = 3;
                break;
            case R.id.pair4_button:
                mCurrentPair = 4;
                break;
            case R.id.pair5_button:
                mCurrentPair = 5;
                break;
            case R.id.pair6_button:
                mCurrentPair = 6;
                break;
            case R.id.pair6_red_button:
                mCurrentPair = 7;
                break;
        }
    }

    @OnClick({R.id.num0_button, R.id.num1_button, R.id.num2_button, R.id.num3_button, R.id.num4_button,
            R.id.num5_button, R.id.num6_button, R.id.num7_button, R.id.num8_button, R.id.num9_button})
    public void numPadClick(View view) {
        // With no field focused yet, the first keypress goes into pair one.
        if (mFocusPairButton == null) {
            focusPair(mPair1Button);
        }

        // The key's own label is the digit, parsed from 0 to 9.
        int numClick = Integer.parseInt(((TextView) view).getText().toString());

        // An empty field takes the digit as its whole value.
        if (mFocusPairButton.getText().toString().isEmpty()) {
            mFocusPairButton.setText("" + numClick);
        } else if (mFocusPairButton.getText().toString().length() <= 1) {
            int numAfter = Integer.parseInt(mFocusPairButton.getText().toString() + numClick);
            if (numAfter <= 45) {//accept
                if (existsNumber("" + numAfter) == false) {
                    mFocusPairButton.setText("" + numAfter);
                } else {
                    showToast(NailSpaApplication.getInstance().getStringTranslated("this_existing_number"));
                }
            } else {
                // Numbers above 45 discard the old digit and keep only the new one.
                if (existsNumber("" + numClick) == false) {
                    mFocusPairButton.setText("" + numClick);
                } else {
                    showToast(NailSpaApplication.getInstance().getStringTranslated("this_existing_number"));
                }
            }
        } else {
            // A two-digit field, including one padded such as "07", is replaced by the single new
            // digit, so typing always restarts the number.
            if (existsNumber("" + numClick) == false) {
                mFocusPairButton.setText("" + numClick);
            } else {
                showToast(NailSpaApplication.getInstance().getStringTranslated("this_existing_number"));
            }
        }
    }

    /**
     * Whether a pair of the set sent, other than the focused one, already holds the number ("7" and
     * "07" are the same).
     */
    private boolean existsNumber(String number) {
        Button pair6Button = NailSpaApplication.getInstance().getCompanyProfile().getLotteryStyle() == 1 ? mPair6Button : mPair6RedButton;
        for (Button pair : new Button[]{mPair1Button, mPair2Button, mPair3Button, mPair4Button, mPair5Button, pair6Button}) {
            // Both sides are compared as integers, so "05" in another pair matches "5" typed here;
            // only the sixth button of the current style takes part.
            if (pair != mFocusPairButton && !pair.getText().toString().isEmpty()
                    && Integer.parseInt(pair.getText().toString()) == Integer.parseInt(number)) {
                return true;
            }
        }
        return false;
    }

    @OnClick({R.id.move_button, R.id.clear_button})
    public void moveClick(View view) {
        // Clear removes the last digit: "42" becomes "4", "4" becomes "". Text longer than two
        // characters is left unchanged.
        if (view.getId() == R.id.clear_button) {//clear
            if (mFocusPairButton != null) {
                if (mFocusPairButton.getText().length() == 1) {
                    mFocusPairButton.setText("");
                } else if (mFocusPairButton.getText().length() == 2) {
                    mFocusPairButton.setText(mFocusPairButton.getText().toString().substring(0, 1));
                }
            }
        } else {//move to next
            // Move steps through the pairs in order. After pair five it goes to the sixth button
            // of the current style. After either sixth button it wraps to pair one, and with no
            // field focused yet it starts at pair one.
            switch (mCurrentPair) {
                case 0:
                    focusPair(mPair1Button);
                    break;
                case 1:
                    focusPair(mPair2Button);
                    break;
                case 2:
                    focusPair(mPair3Button);
                    break;
                case 3:
                    focusPair(mPair4Button);
                    break;
                case 4:
                    focusPair(mPair5Button);
                    break;
                case 5:
                    //Check lottery style
                    if (NailSpaApplication.getInstance().getCompanyProfile().getLotteryStyle() == 1) {
                        focusPair(mPair6Button);
                    } else {
                        focusPair(mPair6RedButton);
                    }
                    break;
                case 6:
                case 7:
                    focusPair(mPair1Button);
                    break;
            }
        }
    }

    private void moveToNews() {
        Intent newIntent = new Intent(this, NewActivity.class);
        // The news screen gets the news button label, passed through translation, as its title.
        newIntent.putExtra("title", NailSpaApplication.getInstance().getStringTranslated(mNewsButton.getText().toString()));
        startActivity(newIntent);
    }

    private void loadResultsLottery() {
        // The guard ignores repeated clicks while results are loading; the progress dialog covers
        // the wait.
        if (mGetListResultsLotteryAsyncTask == null) {
            mGetListResultsLotteryAsyncTask = new GetListResultsLotteryAsyncTask(this);
            mGetListResultsLotteryAsyncTask.setListener(new GetListResultsLotteryAsyncTask.MyAsyncTaskListener() {
                @Override
                public void onPreExecuteConcluded() {
                    showProgressDialog();
                }

                @Override
                public void onCancelledConcluded() {
                    dismissProgressDialog();
                    mGetListResultsLotteryAsyncTask = null;
                }

                @Override
                public void onPostExecuteConcluded(List<Lottery> lotteries) {
                    dismissProgressDialog();
                    mGetListResultsLotteryAsyncTask = null;

                    // A non-empty list opens the results dialog. An empty list shows a message
                    // formatted with the screen title, which the translated string is expected to
                    // take as its argument.
                    if (!lotteries.isEmpty()) {
                        showResultsDialog(lotteries);
                    } else {
                        Utils.showDialog(LotteryActivity.this, NailSpaApplication.getInstance().getStringTranslated("sorry"), String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("did_not_find_lottery_results"), mTitle), null);
                    }
                }
            });
            mGetListResultsLotteryAsyncTask.execute();
        }
    }

    private void showResultsDialog(List<Lottery> lotteries) {
        // Uses the framework fragment manager, not the support one used for the gallery. An
        // existing dialog found by its tag is reused instead of creating a second one.
        ResultsLotteryFragment fragment = (ResultsLotteryFragment) getFragmentManager().findFragmentByTag(TAG_RESULTS_LOTTERY);
        if (fragment == null) {
            // false builds the results variant; showSelectedDialog passes true for the user's own
            // choices.
            fragment = ResultsLotteryFragment.newInstance(false);
        }

        fragment.setLotteryList(lotteries);
        fragment.setTitle(NailSpaApplication.getInstance().getStringTranslated("results"));
        fragment.show(getFragmentManager(), TAG_RESULTS_LOTTERY);
    }

    private void showSelectedDialog() {
        ResultsLotteryFragment fragment = (ResultsLotteryFragment) getFragmentManager().findFragmentByTag(TAG_SELECTED_LOTTERY);
        if (fragment == null) {
            fragment = ResultsLotteryFragment.newInstance(true);
        }

        // The choices dialog gets only a title here; unlike showResultsDialog, no lottery list is
        // handed to it.
        fragment.setTitle(NailSpaApplication.getInstance().getStringTranslated("your_choices"));
        fragment.show(getFragmentManager(), TAG_SELECTED_LOTTERY);
    }

    private static final String TAG_FRAGMENT_PROMOTION = "promotion";

    private void showPromotions() {
        // Places the gallery fragment first, so the later lookups by tag can find it.
        showGalleryFragment();

        // If the fragment is present, it shows its loading state while the image list is built.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_PROMOTION);
        if (fragment != null) {
            ((GalleryShowFragment) fragment).showLoadingProgress();
        }

        ArrayList<ImageModel> images = new ArrayList<>();

        // Each promotion becomes one image, with its name used as both name and caption.
        for (PromotionResponse.Promotion promotion : NailSpaApplication.getInstance().mPromotionResponse.promotions) {
            ImageModel im = new ImageModel();
            im.setName(promotion.name);
            im.setUrl(promotion.picture);
            im.setCaption(promotion.name);

            images.add(im);
        }

        //show to gallery
        fragment = getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_PROMOTION);
        // Hands the images and the response's showing style to the gallery fragment, if it can be
        // found.
        if (fragment != null) {
            ((GalleryShowFragment) fragment).showPromotions(images, NailSpaApplication.getInstance().mPromotionResponse.showing_style);
        }
    }

    /**
     * Required by the gallery fragments' listener interfaces; no interaction is acted on here.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * Required by GalleryShowFragment.OnOpenDetails; opening details does nothing on this screen.
     */
    @Override
    public void onOpenDetails(ArrayList<ImageModel> itemList, int index) {
    }

    public void showGalleryFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The four animations cover entering and exiting, plus the reverse pair used when the back
        // stack is popped.
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);

        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_PROMOTION);
        // An existing promotion fragment is reused, so repeated calls do not create new instances.
        if (fragment == null) {
            fragment = GalleryShowFragment.newInstance();
        }

        // Replaces whatever root_layout holds and puts the change on the back stack, which
        // onBackPressed clears all at once.
        fragmentTransaction.replace(R.id.root_layout, fragment, TAG_FRAGMENT_PROMOTION);
        fragmentTransaction.addToBackStack(TAG_FRAGMENT_PROMOTION);

        // Allowing state loss lets the transaction commit even when it runs after the activity
        // state was saved, such as from an async callback.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void showAdsHobbies() {
        // Users rated below 10 get the rating panel instead of the hobbies panel. Both paths then
        // load hobbies, which starts the hobbies countdown.
        if (NailSpaApplication.getInstance().getUser_2().getRating() < 10) {//show rating pick number
            showPickNumber(true);

        } else {
            mLotteryView.setVisibility(View.GONE);
            mAdsHobbiesView.setVisibility(View.VISIBLE);
            // The continue button stays disabled until the hobbies countdown finishes and enables
            // it.
            mCountDownButton.setEnabled(false);

            //check to show mobile ads
            if (NailSpaApplication.getInstance().isShowMobileAds()) {
                // With mobile ads, the direct slider is hidden and a native ad is added only if
                // the company allows AdMob on the lottery screen.
                mDirectAdsSlider.setVisibility(View.GONE);

                if (NailSpaApplication.getInstance().getCompanyProfile().isHasAdMobInLottery()) {
                    showAdsNative();
                }
            } else {
                // Without mobile ads, the slider is made visible, but it is filled only when the
                // company allows direct ads.
                mDirectAdsSlider.setVisibility(View.VISIBLE);

                if (NailSpaApplication.getInstance().getCompanyProfile().isHasDirectAdsInLottery()) {
                    loadDirectAds(mDirectAdsSlider);
                }
            }
        }

        //load Hobbies
        loadHobbies();
    }

    private void startCountDownRating() {
        // Sets the shared flag that blocks hobby taps, and disables the rating button until the
        // timer ends.
        isCountDownning = true;
        mCountDown2Button.setEnabled(false);

        // Counts down 61000 ms with one tick per 1000 ms.
        mCountDownTimer = new CountDownTimer(mCountDownTotalRating * 1000, 1000) {

            public void onTick(long millisUntilFinished) {
                // Whole seconds are truncated; for example, 45900 ms left shows "45s".
                int second = (int) (millisUntilFinished / 1000);

                mCountDown2Button.setText(String.format(Locale.US, "%ds", second));

                // The label is red above 20 seconds and green from 20 down.
                if (second > 20) {
                    mCountDown2Button.setTextColor(getResources().getColor(R.color.Crimson));
                } else {
                    mCountDown2Button.setTextColor(getResources().getColor(R.color.Green));
                }
            }

            public void onFinish() {
                isCountDownning = false;

                // At the end the button shows the translated "ok" and can be pressed to reach the
                // picking panel.
                mCountDown2Button.setText(NailSpaApplication.getInstance().getStringTranslated("ok"));
                mCountDown2Button.setEnabled(true);
            }
        };
        mCountDownTimer.start();
    }

    private void startCountDown() {
        isCountDownning = true;

        // Same timer shape as the rating countdown, but over 31 seconds and on the hobbies
        // continue button.
        mCountDownTimer = new CountDownTimer(mCountDownTotal * 1000, 1000) {

            public void onTick(long millisUntilFinished) {
                int second = (int) (millisUntilFinished / 1000);

                mCountDownButton.setText(String.format(Locale.US, "%ds", second));

                if (second > 20) {
                    mCountDownButton.setTextColor(getResources().getColor(R.color.Crimson));
                } else {
                    mCountDownButton.setTextColor(getResources().getColor(R.color.Green));
                }
            }

            public void onFinish() {
                // Clearing the flag lets the hobby touch listener toggle selections again.
                isCountDownning = false;

                mCountDownButton.setText(NailSpaApplication.getInstance().getStringTranslated("ok"));
                mCountDownButton.setEnabled(true);

                //refresh hobbies when finished
                if (mHobbiesAdapter != null) {
                    // On finishing, the adapter gets setSelect(true) and is redrawn, if one has
                    // been created.
                    mHobbiesAdapter.setSelect(true);
                    mHobbiesAdapter.notifyDataSetChanged();
                }
            }
        };
        mCountDownTimer.start();
    }

    private void showAdsNative() {
        // Runs at most once: it needs no ad added yet, no existing view and a non-null ad unit
        // list.
        if (!isAdsAdded && mNativeExpressAdView == null && NailSpaApplication.getInstance().getAdUnits() != null) {
            AdUnit adUnitSelected = null;

            for (AdUnit adUnit : NailSpaApplication.getInstance().getAdUnits()) {
                // Takes the first ad unit whose format is "Native", ignoring case; with none, no
                // ad view is created.
                if (adUnit.getFormat().equalsIgnoreCase("Native")) {
                    adUnitSelected = adUnit;
                    break;
                }
            }

            if (adUnitSelected != null) {
                mNativeExpressAdView = new NativeExpressAdView(this);

                // Full screen width, with the height taken from the chosen unit.
                mNativeExpressAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH, adUnitSelected.getHeightNative(this)));
                mNativeExpressAdView.setAdUnitId(adUnitSelected.getAdvId());
                mNativeExpressAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                    }

                    @Override
                    public void onAdOpened() {
                        // Opening the ad also switches the activity to the picking panel, so the
                        // user finds it there on return.
                        showPickNumber(false);

                        super.onAdOpened();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }
                });

                // The listed devices are registered as test devices for this request.
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("4D2AC07817040A8E8CCDD48D3106BE29")
                        .addTestDevice("DAE21C14AC28C4ED82ABAD846FAF4A7D")
                        .addTestDevice("937D9708A32D53A9CEA69EFD462B5433")
                        .build();

                // The view is attached to its container before the request starts.
                mAdsNativeView.addView(mNativeExpressAdView);
                mNativeExpressAdView.loadAd(adRequest);

                isAdsAdded = true;
            }
        }
    }

    private void loadHobbies() {
        // Uses the application's cached hobbies when they are non-empty. It also shows that cache
        // when a fetch is already running, rather than starting a second fetch.
        if ((NailSpaApplication.getInstance().getHobbies() != null && NailSpaApplication.getInstance().getHobbies().isEmpty() == false) || mGetListHobbiesAsyncTask != null) {
            showHobbies(NailSpaApplication.getInstance().getHobbies());
        } else {
            // Otherwise the hobbies are fetched behind the progress dialog, and the result is
            // shown once it arrives.
            mGetListHobbiesAsyncTask = new GetListHobbiesAsyncTask(this);
            mGetListHobbiesAsyncTask.setListener(new GetListHobbiesAsyncTask.MyAsyncTaskListener() {
                @Override
                public void onPreExecuteConcluded() {
                    showProgressDialog();
                }

                @Override
                public void onCancelledConcluded() {
                    mGetListHobbiesAsyncTask = null;
                    dismissProgressDialog();
                }

                @Override
                public void onPostExecuteConcluded(List<Hobby> hobbies) {
                    mGetListHobbiesAsyncTask = null;
                    dismissProgressDialog();

                    showHobbies(hobbies);
                }
            });
            mGetListHobbiesAsyncTask.execute();
        }
    }

    private void showHobbies(List<Hobby> hobbies) {
        //start Count Down
        startCountDown();

        // The list object is kept and cleared, not replaced, so the touch listener added earlier
        // still sees current data through the field.
        if (mLocalHobbies == null) {
            mLocalHobbies = new ArrayList<>();
        } else {
            mLocalHobbies.clear();
        }

        // Selection is cleared on a clone of each hobby, so toggling here works on copies rather
        // than on the objects passed in.
        for (Hobby hobby : hobbies) {
            try {
                Hobby newHobby = (Hobby) hobby.clone();
                newHobby.setSelected(false);
                mLocalHobbies.add(newHobby);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }

        //show data
        if (!mLocalHobbies.isEmpty()) {
            // Title, layout and adapter are set only when at least one hobby exists; an empty list
            // leaves the section as it was.
            mHobbiesTextView.setText(NailSpaApplication.getInstance().getStringTranslated("hobbies_title_lottery"));

            // The grid fits as many columns as the hobby item size allows across the width.
            GridAutofitLayoutManager layout = new GridAutofitLayoutManager(this, getResources().getDimensionPixelSize(R.dimen.hobbies_item_size));

            mHobbiesRecyclerView.setLayoutManager(layout);
            mHobbiesRecyclerView.setHasFixedSize(true);

            // A new adapter over the local copies replaces any adapter from an earlier load.
            mHobbiesAdapter = new HobbiesAdapter(this, mLocalHobbies, false);
            mHobbiesRecyclerView.setAdapter(mHobbiesAdapter);

            // The touch listener is added only once; later loads reuse it, since it reads the
            // current hobbies and adapter fields.
            if (!isHobbiesListenerAdded) {
                isHobbiesListenerAdded = true;
                mHobbiesRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Taps during a countdown are ignored; afterwards each tap flips that
                        // hobby's selection.
                        if (!isCountDownning) {
                            mLocalHobbies.get(position).invertSelected();
                            mHobbiesAdapter.notifyDataSetChanged();
                        }
                    }
                }));
            }
        }
    }

    private void showDirectAds(List<DirectAds> directAdsList, SliderLayout directAdsSliderLayout) {
        // The slider is shown even before any slide is added.
        directAdsSliderLayout.setVisibility(View.VISIBLE);

        for (final DirectAds directAds : directAdsList) {
            // One slide per ad, showing its description and picture, with this activity handling
            // clicks.
            TextSliderView textSliderView = new TextSliderView(this);
            // configure the slide
            textSliderView
                    .description(directAds.getDescription())
                    .image(directAds.getPicture())
                    .setScaleType(BaseSliderView.ScaleType.CenterInside)
                    .setOnSliderClickListener(this);

            //add your extra information
            textSliderView.bundle(new Bundle());
            // The id and link ride along in the slide's bundle; onSliderClick reads the link back.
            textSliderView.getBundle().putInt("id", directAds.getId());
            textSliderView.getBundle().putString("link", directAds.getLink());

            directAdsSliderLayout.addSlider(textSliderView);
        }

        directAdsSliderLayout.setPresetTransformer(SliderLayout.Transformer.Accordion);
        directAdsSliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        directAdsSliderLayout.setCustomAnimation(new DescriptionAnimation());
        // Each slide stays 6000 ms before the accordion transition.
        directAdsSliderLayout.setDuration(6000);//milliseconds

        //set view from next Ads position
        SharedPreferences pre = getSharedPreferences("NS_PREFERENCES", Context.MODE_PRIVATE);
        // "next_ads" stores where the next visit should start, so successive visits begin on
        // different ads.
        int currentPosition = pre.getInt("next_ads", 0);

        // With 3 ads and a stored 0, the slider starts at 0 and stores 1. A stored 2 starts at 2
        // and stores 3. A stored 3 is not below 3, so the position is left alone and 0 is stored,
        // restarting the cycle.
        if (currentPosition < directAdsList.size()) {
            directAdsSliderLayout.setCurrentPosition(currentPosition);
            pre.edit().putInt("next_ads", ++currentPosition).apply();
        } else {
            pre.edit().putInt("next_ads", 0).apply();
        }
    }

    private void loadDirectAds(final SliderLayout directAdsSliderLayout) {

        // A non-empty cached ad list in the application is shown directly; otherwise the list is
        // fetched without a progress dialog.
        if ((NailSpaApplication.getInstance().getDirectAds() != null && NailSpaApplication.getInstance().getDirectAds().isEmpty() == false)) {
            showDirectAds(NailSpaApplication.getInstance().getDirectAds(), directAdsSliderLayout);
        } else {
            // This task is not kept in a field, so each call can start another fetch.
            GetListDirectAdsAsyncTask getListDirectAdsAsyncTask = new GetListDirectAdsAsyncTask(this);
            getListDirectAdsAsyncTask.setListener(new GetListDirectAdsAsyncTask.MyAsyncTaskListener() {
                @Override
                public void onPreExecuteConcluded() {
                }

                @Override
                public void onCancelledConcluded() {
                }

                @Override
                public void onPostExecuteConcluded(List<DirectAds> directAdsList) {
                    // An empty fetched list adds no slides.
                    if (!directAdsList.isEmpty()) {
                        showDirectAds(directAdsList, directAdsSliderLayout);
                    }
                }
            });
            getListDirectAdsAsyncTask.execute();
        }
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Slides without a link, or with an empty link, do nothing when clicked.
        String link = slider.getBundle().getString("link");

        // Before opening the link, the screen switches to the picking panel, which the user finds
        // on return.
        if (link != null && !link.isEmpty()) {
            //hide ads, show pick number
            showPickNumber(false);

            // Opens the link with ACTION_VIEW, so any app that handles the URI can display it.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
    }

    private void showToast(String message) {
        // Cancelling the previous toast keeps quick duplicate-number warnings from queuing one
        // after another.
        if (mToast != null) {
            mToast.cancel();
        }

        mToast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        mToast.show();
    }

    public void showProgressDialog() {
        // The dialog is built once and then reused by every task that shows progress.
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY).build();
            // Not cancelable, so the user cannot dismiss it while a request runs.
            mACProgressFlower.setCancelable(false);
        }

        // Skips showing when the dialog is already visible, such as when two tasks overlap.
        if (!mACProgressFlower.isShowing()) {
            mACProgressFlower.show();
        }
    }

    public void dismissProgressDialog() {
        // Dismisses the shared dialog; one task finishing also hides the dialog for any other task
        // still running.
        if (mACProgressFlower != null) {
            mACProgressFlower.dismiss();
        }
    }
}
