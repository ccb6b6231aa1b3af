/*
 * Builds a start-up screen whose sections come from a list of JSON entries held by the application
 * object, and shows the signed-in customer's loyalty points above them. onCreateView binds the
 * views and applies translated labels and skin colors. showStartUp then walks the entries and, by
 * entry type, inserts a menu page, a picture gallery, a services page or a YouTube video as a
 * child fragment into the top, middle or bottom container, either at once or after the entry's
 * lazy-load seconds. Each entry has a second key set that is read when a user is signed in and the
 * entry's is_logged_on is 1. The points label shows the cached balance or the result of a
 * background fetch, which is retried every 2 seconds while it reports -1. The public showGallery
 * and showStartup switch the whole screen between the start-up content and a full gallery.
 */
package com.welromex.content.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.asynctask.GetTotalLoyaltyAsyncTask;
import com.welromex.content.db.DBHelper;
import com.welromex.content.gallery.ImageModel;
import com.welromex.content.object.GraphicalStuff;
import com.welromex.content.object.Picture;
import com.welromex.content.object.PromotionResponse;
import com.welromex.content.object.VideoYoutube;
import com.welromex.content.shared.LockableScrollView;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.MemberShipCardActivity;
import com.welromex.content.ui.fragment.menu.LoyaltyFragment;
import com.welromex.content.ui.fragment.menu.NewsFragment;
import com.welromex.content.ui.fragment.menu.SuggestedFragment;
import com.welromex.content.ui.fragment.menu.WebContentFragment;
import com.welromex.content.ui.fragment.menu.WorkPlaceFragment;
import com.welromex.damode.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts must implement OnFragmentInteractionListener, which onAttach checks. When the host is
 * Main2Activity, onCreateView also hands it a reference to this fragment.
 */
public class StartUpFragment extends Fragment {

    private static final String TAG = "StartUpFragment";
    /**
     * Tag and back-stack name of the full gallery child that the public showGallery places in
     * gallery_view.
     */
    private static final String TAG_FRAGMENT_GALLERY = "gallery_fm";
    @BindView(R.id.membership_card_label)
    TextView mMCLabel;
    /**
     * Set in onAttach and cleared in onDetach, so onButtonPressed does nothing outside that
     * window.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Outer scroll container. loadCustomerInfo gives it the skin background color, and
     * scrollToBottom scrolls it.
     */
    @BindView(R.id.main_view)
    LockableScrollView mMainScrollView;
    /**
     * Visible only while a user is signed in; loadCustomerInfo sets this.
     */
    @BindView(R.id.loyalty_view)
    View mLoyaltyView;
    @BindView(R.id.my_point_label)
    TextView mMyPointLabel;
    @BindView(R.id.membership_card_imageView)
    ImageView mMemberCardImageView;
    @BindView(R.id.my_points_textView)
    TextView mMyPointsTextView;
    /**
     * showGallery and showStartup always give this view and mStartUpView opposite visibilities.
     */
    @BindView(R.id.gallery_view)
    View mGalleryView;
    @BindView(R.id.customer_id_textView)
    TextView mCustomerIdTextView;
    @BindView(R.id.startup_view)
    View mStartUpView;
    /**
     * Non-null while a points fetch is in flight. loadMyPoints starts no new fetch until a
     * listener callback sets it back to null.
     */
    private GetTotalLoyaltyAsyncTask mGetTotalLoyaltyAsyncTask;
    /**
     * A final field created with the fragment, so the same handler survives view re-creation and
     * one call in onDestroyView drops every pending retry.
     */
    private final Handler mRetryHandler = new Handler();


    public StartUpFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments, because every value shown is read from the application object when the
     * view is created.
     */
    public static StartUpFragment newInstance() {
        StartUpFragment fragment = new StartUpFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_start_up, container, false);

        // setLanguage and loadCustomerInfo write to bound views, so binding must happen before
        // them.
        ButterKnife.bind(this, view);

        // The reference is reassigned on each view creation, so it always points at the fragment
        // whose view is current.
        if (getActivity() instanceof Main2Activity) ((Main2Activity) getActivity()).mStartUpFragment = this;

        setLanguage();
        showStartUp();
        loadCustomerInfo();


        return view;
    }

    /**
     * A call after onDetach is a no-op, because mListener is null by then.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that lacks the listener fails at once with a RuntimeException that
        // names the host.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending lazy menu inserts are dropped with the view; onCreateView posts them again.
        if (mMenuHandler != null) {
            mMenuHandler.removeCallbacksAndMessages(null);
        }
        // Drops a pending 2-second points retry, so no retry runs after the layout is gone.
        mRetryHandler.removeCallbacksAndMessages(null);
        // A fetch still running would post a new retry when it ends.
        if (mGetTotalLoyaltyAsyncTask != null) {
            // cancel(true) may interrupt the fetch thread. The field is not nulled here, only by
            // the listener callbacks, so loadMyPoints will not start another fetch until one of
            // them runs.
            mGetTotalLoyaltyAsyncTask.cancel(true);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Removes the latest runnable of each kind so that a delayed section insert does not run while
     * the fragment is stopped. Only the runnable held in each field is removed.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (mMenuHandler != null) {
            mMenuHandler.removeCallbacks(mMenuRunnable);
        }

        if (mGalleryHandler != null) {
            mGalleryHandler.removeCallbacks(mGalleryRunnable);
        }

        if (mServicesHandler != null) {
            mServicesHandler.removeCallbacks(mServicesRunnable);
        }
    }

    /**
     * The points label, the card icon tint and the card label all come from the application's
     * translations and skin. getSkin() is used directly here, so a skin must be present when the
     * view is created.
     */
    private void setLanguage() {
        mMyPointLabel.setText(NailSpaApplication.getInstance().getPointsString());
        mMemberCardImageView.setColorFilter(NailSpaApplication.getInstance().getSkin().getIconsFilterColor());
        mMCLabel.setText(NailSpaApplication.getInstance().getStringTranslated("membership_card"));
    }

    public boolean isShowingGallery = false;
    /**
     * Reuses the gallery child already registered under gallery_fm, or makes a new one, and puts
     * it in gallery_view on the back stack. commit() throws once the host has saved its state, so
     * this must be called while the fragment is active.
     */
    public void showGallery(ArrayList<ImageModel> mImagesList, String description, int objectId, String objectName) {
        mStartUpView.setVisibility(View.GONE);
        mGalleryView.setVisibility(View.VISIBLE);

        // Change the main fragment.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.setCustomAnimations(
                R.anim.enter_from_left, R.anim.exit_to_right,
                R.anim.enter_from_right, R.anim.exit_to_left);
        // A lookup by tag keeps one gallery instance across repeated calls instead of stacking new
        // ones.
        Fragment fm = getChildFragmentManager().findFragmentByTag(TAG_FRAGMENT_GALLERY);
        if (fm == null) fm = GalleryShowFragment.newInstance();
        ft.replace(R.id.gallery_view, fm, TAG_FRAGMENT_GALLERY);
        ft.addToBackStack(TAG_FRAGMENT_GALLERY);
        ft.commit();
        // Running the transaction now means the lookup below returns the attached instance before
        // photos are handed to it.
        getChildFragmentManager().executePendingTransactions(); // directly performs all pending transactions.

        // Show photos.
        fm = getChildFragmentManager().findFragmentByTag(TAG_FRAGMENT_GALLERY);
        // The cast relies on gallery_fm only ever holding a GalleryShowFragment, which is the only
        // kind this method registers under that tag.
        if (fm != null) {
            ((GalleryShowFragment) fm).loadAndShowPhotos(mImagesList, objectId, objectName, description);
            ((GalleryShowFragment) fm).setFullScreen();
        }

        isShowingGallery = true;
    }

    /**
     * Only flips the two containers and the flag back; the gallery child and its back-stack entry
     * stay in place. This is a different method from the private showStartUp, which builds the
     * sections.
     */
    public void showStartup() {
        mStartUpView.setVisibility(View.VISIBLE);
        mGalleryView.setVisibility(View.GONE);
        isShowingGallery = false;
    }

    /**
     * Can be called again from outside to refresh the loyalty block and the background once the
     * user or skin changes.
     */
    public void loadCustomerInfo() {
        if (NailSpaApplication.getInstance().getUser_2() != null) {
            mLoyaltyView.setVisibility(View.VISIBLE);
            // A user with an empty customer id falls back to the value stored under customer_id in
            // the NS_PREFERENCES preferences, or to "..." when that key is absent too.
            if (!NailSpaApplication.getInstance().getUser_2().getCustomerId().isEmpty()) {
                mCustomerIdTextView.setText(NailSpaApplication.getInstance().getUser_2().getCustomerId());
            } else {
                mCustomerIdTextView.setText(getActivity().getSharedPreferences("NS_PREFERENCES", Context.MODE_PRIVATE).getString("customer_id", "..."));
            }

            // Load my points.
            loadMyPoints();
        } else {
            mLoyaltyView.setVisibility(View.GONE);
        }
        // The background is only recolored when a skin exists; otherwise the layout's own color
        // stays.
        if (NailSpaApplication.getInstance().getSkin() != null) {
            mMainScrollView.setBackgroundColor(NailSpaApplication.getInstance().getSkin().getMainScreenBackgroundColor());
        }
    }

    /**
     * Tapping the card container opens the membership card screen as a separate activity.
     */
    @OnClick(R.id.ms_container)
    public void openMembershipCard() {
        Intent intent = new Intent(getActivity(), MemberShipCardActivity.class);
        startActivity(intent);
    }

    public void setScrollingEnabled(boolean scrollingEnabled) {
        mMainScrollView.setScrollingEnabled(scrollingEnabled);
    }

    /**
     * Non-reload entry point, which the 2-second retry also uses. A retry therefore fetches again
     * only while the cached credit is still -1, and otherwise just shows the cached balance.
     */
    public void loadMyPoints() {
        loadMyPoints(false);
    }
    /**
     * Assumes a signed-in user, since getUser_2() is dereferenced without a check. isReload forces
     * a fetch even when a balance is cached, and updateMyPoints also forwards the text to the
     * WORKPLACE child.
     */
    public void loadMyPoints(final boolean isReload) {
        if (Utils.isNetworkAvailable(getActivity())) {
            // A credit other than -1 with isReload false shows the formatted balance at once, with
            // no network call. For example, a credit of 120 is displayed immediately.
            if (NailSpaApplication.getInstance().getUser_2().getCredit() != -1 && !isReload) {
                updateMyPoints(NailSpaApplication.getInstance().getUser_2().getBalanceFormated(), isReload);
            } else {
                // A call made while a fetch is in flight is ignored, reloads included, so at most
                // one task exists at a time.
                if (mGetTotalLoyaltyAsyncTask == null) {
                    // The numeric user id is passed as text by appending an empty string.
                    mGetTotalLoyaltyAsyncTask = new GetTotalLoyaltyAsyncTask(getActivity(), NailSpaApplication.getInstance().getUser_2().getId() + "");
                    mGetTotalLoyaltyAsyncTask.setListener(new GetTotalLoyaltyAsyncTask.MyAsyncTaskListener() {
                        @Override
                        public void onPreExecuteConcluded() {
                            // Before the fetch runs, the label shows either the cached balance or
                            // "...", and a reload always shows "...".
                            if (NailSpaApplication.getInstance().getUser_2().getCredit() != -1 && !isReload) {
                                updateMyPoints(NailSpaApplication.getInstance().getUser_2().getBalanceFormated(), isReload);
                            } else {
                                updateMyPoints("...", isReload);
                            }
                        }

                        @Override
                        public void onCancelledConcluded() {
                            // Clearing the field lets the next loadMyPoints start a new task; the
                            // label is blanked rather than left at "...".
                            mGetTotalLoyaltyAsyncTask = null;
                            updateMyPoints("", isReload);
                        }

                        @Override
                        public void onPostExecuteConcluded(Float result) {
                            // A result of -1 means the fetch produced no balance, so the label
                            // shows "..." and loadMyPoints() is tried again after 2000 ms. For any
                            // other result the label reads the balance from the user object, not
                            // from result.
                            if(result != -1 ) {
                                updateMyPoints(NailSpaApplication.getInstance().getUser_2().getBalanceFormated(), isReload);
                            } else {
                                updateMyPoints("...", isReload);

                                mRetryHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadMyPoints();
                                    }
                                }, 2000);
                            }

                            // The field is cleared after the retry is posted. The retry fires 2 s
                            // later, when this is already null, so it can start a new task.
                            mGetTotalLoyaltyAsyncTask = null;
                        }
                    });
                    mGetTotalLoyaltyAsyncTask.execute();
                }
            }
        } else {
            // With no network the label shows the translated connect message, and no retry is
            // scheduled.
            updateMyPoints(NailSpaApplication.getInstance().getStringTranslated("please_connect_internet"), isReload);
        }
    }

    /**
     * Does nothing once the fragment has no activity. runOnUiThread sets the text at once when
     * called on the main thread and posts it from any other thread.
     */
    private void updateMyPoints(final String points, final boolean isReload) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mMyPointsTextView.setText(points);
                }
            });


            // Update points in the workplace page if it exists...
            if (isReload) {
                // The WORKPLACE child is the one parseMenuJsonObject added under that tag, and it
                // is only updated on a reload.
                WorkPlaceFragment workPlaceFragment = (WorkPlaceFragment) getChildFragmentManager().findFragmentByTag("WORKPLACE");
                if (workPlaceFragment != null) {
                    workPlaceFragment.updateMyPoints(points);
                }
            }
        }
    }

    private void showStartUp() {
        // Check data exist...
        List<JSONObject> startUpResponse = NailSpaApplication.getInstance().getStartUpData();
        // With no start-up data no sections are added, while loadCustomerInfo still handles the
        // loyalty block.
        if (startUpResponse == null || startUpResponse.isEmpty()) {
            Log.d(TAG, "Is not content any data of startup screen");

            return;
        }

        // Check whether is logged on yet and show start up display...
        boolean isLoggedOn = NailSpaApplication.getInstance().getUser_2() != null;

        String typeAndFormat = "";
        int lazyload;
        int isFullScreen;
        // Each entry is read on its own; a JSONException leaves typeAndFormat, lazyload and
        // isFullScreen at whatever was set before the throw, and typeAndFormat is reset per
        // entry, so a failed type read shows nothing for that entry.
        for (final JSONObject jsonObject : NailSpaApplication.getInstance().getStartUpData()) {
            // Because of this reset, an entry whose lazy_load read fails after its type was read
            // keeps lazyload 0 and is inserted at once, and is_full_screen counts as 0.
            typeAndFormat = "";
            lazyload = 0;
            isFullScreen = 0;
            try {
                // The logged-on keys apply only when a user is signed in and the entry's
                // is_logged_on is 1. A guest, or an entry with is_logged_on 0, reads type and
                // lazy_load. The && skips reading is_logged_on for guests, so its absence only
                // throws for signed-in users.
                if (isLoggedOn && jsonObject.getInt("is_logged_on") == 1) {
                    typeAndFormat = jsonObject.getString("type_after_logged_on");
                } else {
                    typeAndFormat = jsonObject.getString("type");
                }

                // Get Lazy load.
                if (isLoggedOn && jsonObject.getInt("is_logged_on") == 1) {
                    lazyload = jsonObject.getInt("lazy_load_after_logged_on");
                } else {
                    lazyload = jsonObject.getInt("lazy_load");
                }

                // Check is full screen.
                if (isLoggedOn && jsonObject.getInt("is_logged_on") == 1) {
                    // isNull is true both for a missing key and for a JSON null, and either counts
                    // as not full screen.
                    isFullScreen = jsonObject.isNull("is_full_screen_after_logged_on")
                            ? 0
                            : jsonObject.getInt("is_full_screen_after_logged_on");
                } else {
                    isFullScreen = jsonObject.isNull("is_full_screen")
                            ? 0
                            : jsonObject.getInt("is_full_screen");
                }

            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            // Any type string other than these four matches no case and adds nothing for the
            // entry.
            switch (typeAndFormat) {
                case "menu":
                    // Check lazy load
                    if (lazyload == 0) {
                        // A lazy-load of 0 inserts the menu page during view creation; any other
                        // value is a delay in seconds.
                        parseMenuJsonObject(jsonObject, isLoggedOn, isFullScreen == 1);
                    } else {
                        // The loop variables change per entry, so the runnable captures final
                        // copies of this entry's values.
                        final int finalIsFullScreen = isFullScreen;
                        final boolean finalIsLoggedOn = isLoggedOn;
                        mMenuRunnable = new Runnable() {
                            @Override
                            public void run() {
                                parseMenuJsonObject(jsonObject, finalIsLoggedOn, finalIsFullScreen == 1);
                            }
                        };

                        // One menu handler is shared and only the last runnable is kept, so onStop
                        // cancels only the last one posted; all pending ones are dropped with the view.
                        if (mMenuHandler == null) mMenuHandler = new Handler();
                        // The delay is lazyload seconds in milliseconds, so a lazy_load of 3 posts
                        // the insert 3000 ms later.
                        mMenuHandler.postDelayed(mMenuRunnable, lazyload * 1000);
                    }
                    break;
                case "gallery":
                    parseGalleryJsonObject(jsonObject, isLoggedOn, lazyload, isFullScreen == 1);
                    break;
                case "service":
                    parseServicesJsonObject(jsonObject, isLoggedOn, lazyload);
                    break;
                case "video":
                    parseYoutubeVideoJsonObject(jsonObject, isLoggedOn, lazyload);
                    break;
            }
        }
    }

    /**
     * Reads which page to show (object or object_after_logged_on) and where to put it (id). It
     * creates the page unless a child already has that key as its tag, then adds it under the key
     * as both tag and back-stack name.
     */
    private void parseMenuJsonObject(JSONObject jsonObject, boolean isLoggedOn, boolean isFullScreen) {
        // Get Menu.
        String keyName;
        String idOrderView;
        try {
            if (isLoggedOn && jsonObject.getInt("is_logged_on") == 1) {
                keyName = jsonObject.getString("object_after_logged_on");
            } else {
                keyName = jsonObject.getString("object");
            }
            // Get id layout will be shown on...
            idOrderView = jsonObject.getString("id");

        } catch (JSONException ex) {
            ex.printStackTrace();

            return;
        }

        // Show...
        Fragment fragment = getChildFragmentManager().findFragmentByTag(keyName);
        // Only a page not yet registered under its key is built here; an existing one is reused as
        // it is.
        if (fragment == null) {
            // Keys without a case, and CONTACT, leave fragment null so nothing is added. PROMOTION
            // needs promotion data, and WORKPLACE, LOYALTY and QUICKDEAL need a signed-in user;
            // without these they add nothing too.
            switch (keyName) {
                case "NEWS":
                    String newsName = NailSpaApplication.getInstance().getStringTranslated("news");
                    // The title defaults to the translated news string and is replaced by the name
                    // of every GraphicalStuff whose code equals NEWS ignoring case, so the last
                    // match wins.
                    for(GraphicalStuff graphicalStuff : NailSpaApplication.getInstance().getGraphicalStuffs()) {
                        if(graphicalStuff.getCode().equalsIgnoreCase(keyName)) newsName = graphicalStuff.getName();
                    }
                    fragment = NewsFragment.newInstance(true, newsName);
                    break;
                case "CONTACT":
                    break;
                case "SUGGESTED":
                    fragment = SuggestedFragment.newInstance(true);
                    break;
                case "PROMOTION":
                    if (NailSpaApplication.getInstance().mPromotionResponse != null) {
                        fragment = GalleryShowFragment.newInstance();
                    }
                    break;
                case "WORKPLACE":
                    if (isLoggedOn) {
                        fragment = WorkPlaceFragment.newInstance();
                    }
                    break;
                case "QRSCAN":
                    fragment = QRCodeFragment.newInstance();
                    break;
                case "TERMS":
                    // Each web page loads its HTML from the local database by a fixed key, and the
                    // two flags passed along differ only for ABOUT.
                    fragment = WebContentFragment.newInstance(NailSpaApplication.getInstance().getStringTranslated("terms_n_conditions"),
                            new DBHelper(getActivity()).getHTMLContent("term"), false, true);
                    break;
                case "ABOUT":
                    fragment = WebContentFragment.newInstance(NailSpaApplication.getInstance().getStringTranslated("about_us"),
                            new DBHelper(getActivity()).getHTMLContent("about"), true, true);
                    break;
                case "HELP":
                    fragment = WebContentFragment.newInstance(NailSpaApplication.getInstance().getStringTranslated("how_does_it_work"),
                            new DBHelper(getActivity()).getHTMLContent("how_does_it_work"), false, true);

                    break;
                case "LOYALTY":
                    if (isLoggedOn) {
                        fragment = LoyaltyFragment.newInstance();
                    }
                    break;
                case "QUICKDEAL":
                    if (isLoggedOn) {
                        QuickDealFragment quickDealFragment = QuickDealFragment.newInstance();
                        // The quick-deal page receives this fragment so it can call back into the
                        // start-up screen.
                        quickDealFragment.setStartUpFragment(this);
                        fragment = quickDealFragment;
                    }
                    break;
                case "NAVIGATOR":
                    // The navigator flags are set on the new instance before it is added, so they
                    // hold when its view is created.
                    fragment = NavigatorFragment.newInstance();
                    ((NavigatorFragment) fragment).isStartup = true;
                    ((NavigatorFragment) fragment).isFullScreen = isFullScreen;
                    break;
            }
        }

        if (fragment != null) {
            // Returning here stops a page that is already on screen from being added again, for
            // example when a delayed insert fires for a page that is already shown.
            if (fragment.isAdded()) {
                return;
            }

            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(getOrderView(idOrderView), fragment, keyName);
            ft.addToBackStack(keyName);
            // Unlike commit(), this does not throw when the host has already saved its state,
            // which delayed inserts can run into; the change may then be lost on restore.
            ft.commitAllowingStateLoss();
            getChildFragmentManager().executePendingTransactions(); // directly performs all pending transactions.

            // The promotion gallery is filled only after the transaction has run. Each promotion
            // becomes an image whose name and caption are both its name, shown with object id 0,
            // object name promotion and the response's showing style.
            if (keyName.equalsIgnoreCase("PROMOTION")) {
                // Load promotion.
                ArrayList<ImageModel> promotionList = new ArrayList<>();
                for (PromotionResponse.Promotion item : NailSpaApplication.getInstance().mPromotionResponse.promotions) {
                    ImageModel tImageModel = new ImageModel();
                    tImageModel.setName(item.name);
                    tImageModel.setUrl(item.picture);
                    tImageModel.setCaption(item.name);
                    promotionList.add(tImageModel);
                }

                ((GalleryShowFragment) fragment).loadAndShowPhotos(promotionList, 0, "promotion",
                        NailSpaApplication.getInstance().mPromotionResponse.showing_style);
                ((GalleryShowFragment) fragment).setHeaderText(NailSpaApplication.getInstance().getStringTranslated("promotions"), this);
                if (isFullScreen) {
                    ((GalleryShowFragment) fragment).setFullScreen();
                }
            }
        }
    }

    /**
     * Created on the first delayed menu entry and reused by every later one.
     */
    private Handler mMenuHandler;
    private Runnable mMenuRunnable;

    /**
     * The scroll is posted so that it runs after pending layout, when getBottom() reflects the
     * laid-out size.
     */
    public void scrollToBottom() {
        mMainScrollView.post(new Runnable() {
            @Override
            public void run() {
                mMainScrollView.smoothScrollTo(0, mMainScrollView.getBottom());
            }
        });

    }

    private VideoYoutube mVideoYoutube;
    /**
     * Reads the video object for this entry. mVideoYoutube is a single field; each insert keeps
     * its own copy taken when it is posted.
     */
    private void parseYoutubeVideoJsonObject(JSONObject jsonObject, boolean isLoggedOn, int lazyload) {
        try {
            // The flag is narrowed to the entry's is_logged_on, as in showStartUp, so the same key
            // set as the type is read.
            isLoggedOn = isLoggedOn && jsonObject.getInt("is_logged_on") == 1;
            String json = isLoggedOn
                    ? jsonObject.getJSONObject("object_after_logged_on").toString()
                    : jsonObject.getJSONObject("object").toString();

            // Gson maps the object's JSON text onto VideoYoutube. A JSONException, such as a
            // missing key or a value that is not an object, skips the entry without logging.
            mVideoYoutube = new Gson().fromJson(json, VideoYoutube.class);
            if (mVideoYoutube != null) showVideo(jsonObject.getString("id"), lazyload);
        } catch (JSONException ex) {

        }
    }

    private Handler mServicesHandler;
    private Runnable mServicesRunnable;
    /**
     * Only the entry's id is read here. Which services page to show is decided from the company
     * profile when the insert runs.
     */
    private void parseServicesJsonObject(JSONObject jsonObject, boolean isLoggedOn, int lazyload) {
        try {
            showServices(jsonObject.getString("id"), lazyload);
        } catch (JSONException ex) {

        }
    }

    /**
     * Reads the entry's picture array and display settings from the key set chosen as in
     * showStartUp, then hands them to the private showGallery. A JSONException at any step skips
     * the entry silently.
     */
    private void parseGalleryJsonObject(JSONObject jsonObject, boolean isLoggedOn, int lazyload, boolean isFullScreen) {
        JSONArray jsonArray;
        try {
            isLoggedOn = isLoggedOn && jsonObject.getInt("is_logged_on") == 1;
            if (isLoggedOn) {
                jsonArray = jsonObject.getJSONArray("object_after_logged_on");
            } else {
                jsonArray = jsonObject.getJSONArray("object");
            }

            List<Picture> pictures = null;
            // An empty array leaves pictures null, so the entry adds nothing. Otherwise the
            // List<Picture> type token lets Gson map each element to a Picture.
            if (jsonArray.length() > 0) {
                Type collectionType = new TypeToken<List<Picture>>() {
                }.getType();
                pictures = new GsonBuilder().create().fromJson(jsonArray.toString(), collectionType);
            }

            if (pictures != null) {
                // Convert pictures to image models.
                ArrayList<ImageModel> mImages = new ArrayList<>();
                // Each picture's title becomes the image name, its picture URL the url, and its
                // caption the caption.
                for (Picture pic : pictures) {
                    ImageModel tImageModel = new ImageModel();
                    tImageModel.setName(pic.getTitle());
                    tImageModel.setUrl(pic.getPictureUrl());
                    tImageModel.setCaption(pic.getCaption());

                    mImages.add(tImageModel);
                }

                // The object id and showing style come from the same key set as the array; a
                // missing one throws and the entry is skipped.
                int objectId = isLoggedOn
                        ? jsonObject.getInt("object_id_after_logged_on")
                        : jsonObject.getInt("object_id");
                String style = isLoggedOn
                        ? jsonObject.getString("showing_style_after_logged_on")
                        : jsonObject.getString("showing_style");

                // Every start-up gallery is shown with the fixed object name Start Up.
                showGallery(jsonObject.getString("id"), mImages, objectId, "Start Up", style, lazyload, isFullScreen);
            }
        } catch (JSONException ex) {

        }
    }

    /**
     * Maps the entry's id to one of three containers. For example, start_up_middle_session gives
     * middle_view, and any unknown id falls back to top_view.
     */
    private int getOrderView(String id) {
        int idShowView;
        switch (id) {
            case "start_up_top_session":
                idShowView = R.id.top_view;
                break;
            case "start_up_middle_session":
                idShowView = R.id.middle_view;
                break;
            case "start_up_bottom_session":
                idShowView = R.id.bottom_view;
                break;
            default:
                idShowView = R.id.top_view;
                break;
        }
        return idShowView;
    }

    /**
     * Every services section uses the tag services, and an existing child under that tag is
     * preferred over a new page.
     */
    private void showServices(final String idOrderView, int lazyload) {
        // Check lazy load
        if (lazyload == 0) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            final int idView = getOrderView(idOrderView);
            final String serviceTag = "services";
            Fragment fms = getChildFragmentManager().findFragmentByTag(serviceTag);
            // Services type 0 gives the web page, 1 the list page, and any other value the
            // buy-sell page. For the last two a new page is built with the current service list,
            // but it is used only when no services child exists.
            if (NailSpaApplication.getInstance().getCompanyProfile().getServicesType() == 0) {
                if (fms == null) fms = ServicesWebFragment.newInstance();
                ft.replace(idView, fms, serviceTag);
            } else if (NailSpaApplication.getInstance().getCompanyProfile().getServicesType() == 1) {
                ServicesFragment servicesFragment = ServicesFragment.newInstance();
                servicesFragment.setServiceList(NailSpaApplication.getInstance().getServices());
                ft.replace(idView, fms != null ? fms : servicesFragment, serviceTag);
            } else {
                ServicesBuySellFragment servicesBuySellFragment = ServicesBuySellFragment.newInstance();
                servicesBuySellFragment.setServiceList(NailSpaApplication.getInstance().getServices());
                ft.replace(idView, fms != null ? fms : servicesBuySellFragment, serviceTag);
            }

            ft.addToBackStack(serviceTag);
            ft.commitAllowingStateLoss();
            getChildFragmentManager().executePendingTransactions(); // directly performs all pending transactions.
        } else {
            // The delayed branch makes the same choice at run time, so the company profile and
            // service list are read when the delay ends, not when the entry is parsed.
            mServicesRunnable = new Runnable() {
                @Override
                public void run() {
                    // Change the main fragment.
                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    final int idView = getOrderView(idOrderView);
                    final String serviceTag = "services";
                    Fragment fms = getChildFragmentManager().findFragmentByTag(serviceTag);
                    if (NailSpaApplication.getInstance().getCompanyProfile().getServicesType() == 0) {
                        if (fms == null) fms = ServicesWebFragment.newInstance();
                        ft.replace(idView, fms, serviceTag);
                    } else if (NailSpaApplication.getInstance().getCompanyProfile().getServicesType() == 1) {
                        ServicesFragment servicesFragment = ServicesFragment.newInstance();
                        servicesFragment.setServiceList(NailSpaApplication.getInstance().getServices());
                        ft.replace(idView, fms != null ? fms : servicesFragment, serviceTag);
                    } else {
                        ServicesBuySellFragment servicesBuySellFragment = ServicesBuySellFragment.newInstance();
                        servicesBuySellFragment.setServiceList(NailSpaApplication.getInstance().getServices());
                        ft.replace(idView, fms != null ? fms : servicesBuySellFragment, serviceTag);
                    }

                    ft.addToBackStack(serviceTag);
                    ft.commitAllowingStateLoss();
                    getChildFragmentManager().executePendingTransactions(); // directly performs all pending transactions.
                }
            };

            // A new handler is made for each call, and the fields keep only the latest handler and
            // runnable, which is what onStop removes.
            mServicesHandler = new Handler();
            mServicesHandler.postDelayed(mServicesRunnable, lazyload * 1000);
        }
    }

    private Handler mGalleryHandler;
    private Runnable mGalleryRunnable;

    /**
     * The tag is the object id as text, so id 12 gives the tag and back-stack name "12", and
     * entries with the same object id share one gallery child. mImages must be an ArrayList,
     * because it is cast to one for loadAndShowPhotos.
     */
    private void showGallery(final String idOrderView, final List<ImageModel> mImages, final int objectId, final String objectName, final String style, int lazyload, final boolean isFullScreen) {
        // Check lazy load
        if (lazyload == 0) {
            // Change the main fragment.
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            Fragment fm = getChildFragmentManager().findFragmentByTag("" + objectId);
            if (fm == null) fm = GalleryShowFragment.newInstance();
            ft.replace(getOrderView(idOrderView), fm, "" + objectId);
            ft.addToBackStack("" + objectId);
            ft.commitAllowingStateLoss();
            // The transaction runs before the photos are handed over, so the gallery is attached
            // when loadAndShowPhotos is called.
            getChildFragmentManager().executePendingTransactions(); // directly performs all pending transactions.

            // Show photos.
            ((GalleryShowFragment) fm).loadAndShowPhotos((ArrayList<ImageModel>) mImages, objectId, objectName, style);
            if (isFullScreen == true) {
                ((GalleryShowFragment) fm).setFullScreen();
            }
        } else {
            // The delayed copy repeats the same tag lookup when it fires, so it reuses any gallery
            // added under that object id in the meantime.
            mGalleryRunnable = new Runnable() {
                @Override
                public void run() {
                    // Change the main fragment.
                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    Fragment fm = getChildFragmentManager().findFragmentByTag("" + objectId);
                    if (fm == null) fm = GalleryShowFragment.newInstance();
                    ft.replace(getOrderView(idOrderView), fm, "" + objectId);
                    ft.addToBackStack("" + objectId);
                    ft.commitAllowingStateLoss();
                    getChildFragmentManager().executePendingTransactions(); // directly performs all pending transactions.

                    // Show photos.
                    ((GalleryShowFragment) fm).loadAndShowPhotos((ArrayList<ImageModel>) mImages, objectId, objectName, style);
                    if (isFullScreen == true) {
                        ((GalleryShowFragment) fm).setFullScreen();
                    }
                }
            };

            // Only the latest gallery handler and runnable stay in the fields for onStop to
            // remove.
            mGalleryHandler = new Handler();
            mGalleryHandler.postDelayed(mGalleryRunnable, lazyload * 1000);
        }
    }

    /**
     * Always posted, even with a lazy-load of 0, so a video with no delay still lands after
     * showStartUp has returned and after the sections inserted at once. The handler uses the
     * calling thread's looper and is kept in no field.
     */
    private void showVideo(final String idOrderView, int lazyload) {
        final VideoYoutube videoYoutube = mVideoYoutube;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    String videoId = "video";
                    if (videoYoutube != null) {
                        videoId = videoYoutube.getYoutubeId();
                    }

                    // The tag is the YouTube id, or video when there is no video object, and a
                    // child already under that tag is reused.
                    Fragment fm = getChildFragmentManager().findFragmentByTag(videoId);
                    if (fm == null) {
                        fm = YoutubeFragment.newInstance(videoId);
                    }

                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    ft.replace(getOrderView(idOrderView), fm, videoId);
                    ft.addToBackStack(videoId);
                    ft.commitAllowingStateLoss();
                    getChildFragmentManager().executePendingTransactions(); // directly performs all pending transactions.
                } catch (Exception ex) {
                    // Any failure during the insert is printed, and that video section is left
                    // out.
                    ex.printStackTrace();
                }

            }
        }, lazyload * 1000);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
