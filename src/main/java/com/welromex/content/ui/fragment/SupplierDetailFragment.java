/*
 * Shows one supplier's screen in two steps: a start-up area whose top, middle and bottom slots are
 * filled with gallery or YouTube child fragments built from a server response, then a list of
 * service packages that leads to a per-package services screen and a cart. onViewCreated calls
 * showSelectSupplier, which on a first load requests the company profile and the start-up entries.
 * showStartUp then sends each entry by its type to parseGalleryJsonObject or
 * parseYoutubeVideoJsonObject, and those place fragments into the slot that getOrderView picks.
 * mCurrentView records the current step so backToList can step back. The package list and the
 * selection count live in NailSpaApplication and are shared with other screens, and the host must
 * be a MainActivity that implements OnFragmentInteractionListener.
 */
package com.welromex.content.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.PackageServicesAdapter;
import com.welromex.content.gallery.ImageModel;
import com.welromex.content.object.CompanyProfileResponse;
import com.welromex.content.object.PackageServices;
import com.welromex.content.object.PackageServicesResponse;
import com.welromex.content.object.Picture;
import com.welromex.content.object.VideoYoutube;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.MainActivity;
import com.welromex.content.ui.quickorder.CreateQuickOrderActivity;
import com.welromex.damode.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SupplierDetailFragment extends Fragment implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Shown in the header until a successful profile response replaces it with the company name.
     * newInstance does not set it, so the caller must assign it before the view is created.
     */
    public String mApplicationName;
    /**
     * Sent with each request made here and passed on to the order screen and the services screen.
     */
    public String mApplicationId;
    private final static String TAG = "SupplierFragment";
    /**
     * These three values are the states of mCurrentView, in the order the user moves through them.
     */
    public final static int VIEW_STARTUP = 0;
    public final static int VIEW_PACKAGER = 1;
    public final static int VIEW_SERVICES = 2;
    @BindView(R.id.package_listView)
    ListView mPackageListView;
    @BindView(R.id.total_selected_textView)
    TextView mItemsTextView;
    @BindView(R.id.back_button)
    Button mBackButton;
    @BindView(R.id.header_supplier_view)
    View mHeaderView;
    @BindView(R.id.items_view)
    View mItemView;
    @BindView(R.id.progress_bar)
    AVLoadingIndicatorView mAVLoadingIndicatorView;
    @BindView(R.id.top_view)
    View mTopView;
    @BindView(R.id.middle_view)
    View mMidView;
    @BindView(R.id.bottom_view)
    View mBottomView;
    @BindView(R.id.services_button)
    Button mServicesButton;
    @BindView(R.id.cart_view)
    View mCartView;
    @BindView(R.id.supplier_name_textView)
    TextView mSupplierTextView;
    private OnFragmentInteractionListener mListener;
    private final static String TAG_SERVICES = "services";
    private PackageServicesAdapter mSupplierPackagesAdapter;
    /**
     * backToList reads this to decide whether Back returns to the start-up area, to the package
     * list, or leaves the supplier.
     */
    public int mCurrentView = VIEW_STARTUP;
    private ACProgressFlower mACProgressFlower;
    private AppBarLayout mAppBar;
    /**
     * Set on the first full load. A view that is recreated while this instance lives then skips
     * the profile and start-up requests.
     */
    private boolean mAlreadyLoaded;
    /**
     * Holds the video parsed most recently. showVideo captures it when it posts, not when it runs.
     */
    private VideoYoutube mVideoYoutube;

    /**
     * No arguments bundle is set here, so mApplicationName and mApplicationId have to be assigned
     * on the returned instance.
     */
    public static SupplierDetailFragment newInstance() {
        SupplierDetailFragment fragment = new SupplierDetailFragment();
        return fragment;
    }

    public SupplierDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_supplier_detail, container, false);
        // The @BindView fields stay null until this call, so any method that touches them must run
        // after onCreateView.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAppBar = (AppBarLayout) view.findViewById(R.id.appbar);
        // onOffsetChanged makes the header follow the app bar as it collapses.
        mAppBar.addOnOffsetChangedListener(this);
        // Only the first creation, with no saved state, fetches the profile and the start-up
        // entries. Later creations go straight to the package list unless the shared package list
        // is null.
        if ((savedInstanceState == null) && !mAlreadyLoaded) {
            mAlreadyLoaded = true;
            // load default view.
            showSelectSupplier(mApplicationName, true);
        } else {
            showSelectSupplier(mApplicationName, false);
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity is cast to the listener here, and a host that does not implement it
        // fails at attach time.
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
        mListener = null;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The offset is zero when the app bar is fully expanded and negative as it collapses. For
        // example, an offset of -120 moves the header 120 px up with it.
        mHeaderView.setTranslationY(verticalOffset);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the count badge on each return, because the services and order screens change
        // the shared selection.
        checkTotalSelectedServices();
    }

    /**
     * When the shared mSupplierServices is empty nothing is changed, so the badge keeps whatever
     * visibility it had before.
     */
    private void checkTotalSelectedServices() {
        if (!NailSpaApplication.getInstance().mSupplierServices.isEmpty()) {
            int total = NailSpaApplication.getInstance().getTotalSelectedSupplierServices();
            if (total > 0) {
                mItemView.setVisibility(View.VISIBLE);
                mItemsTextView.setText(String.valueOf(total));
            } else {
                mItemView.setVisibility(View.GONE);
            }
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * In VIEW_PACKAGER this restores the start-up area and hides the list. In VIEW_SERVICES it
     * only resets the step marker, because the services list is a separate fragment. In
     * VIEW_STARTUP it leaves through MainActivity.showSupplierFragment, and when any services are
     * selected it first shows a yes/no dialog whose positive listener does the leaving.
     */
    @OnClick(R.id.back_button)
    public void backToList() {
        if (mCurrentView == VIEW_PACKAGER) {
            showStartup();
            mPackageListView.setVisibility(View.GONE);
            mCurrentView = VIEW_STARTUP;
        } else if (mCurrentView == VIEW_SERVICES) {
            mCurrentView = VIEW_PACKAGER;
        } else if (mCurrentView == VIEW_STARTUP) {
            if (NailSpaApplication.getInstance().getTotalSelectedSupplierServices() > 0) {
                Utils.showDialogYesNo(getActivity(), NailSpaApplication.getInstance().getStringTranslated("supplier_cart"), NailSpaApplication.getInstance().getStringTranslated("order_not_update"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // back to home-menu
                                ((MainActivity) getActivity()).showSupplierFragment();
                            }
                        }
                );
            } else {
                ((MainActivity) getActivity()).showSupplierFragment();
            }
        }
    }

    /**
     * Opens CreateQuickOrderActivity with the application id when the shared count is non-zero.
     * With nothing selected it shows the empty-cart dialog instead.
     */
    @OnClick(R.id.add_button)
    public void showSupplierCart() {
        if (NailSpaApplication.getInstance().getTotalSelectedSupplierServices() != 0) {
            Intent intent = new Intent(getActivity(), CreateQuickOrderActivity.class);
            intent.putExtra("applicationId", mApplicationId);
            startActivity(intent);
        } else {
            Utils.showDialog(getActivity(), "", NailSpaApplication.getInstance().getStringTranslated("supplier_cart_empty"), null);
        }
    }

    /**
     * A first visit, or a shared package list that is null after a failed load, triggers both
     * network loads with the spinner showing. Otherwise the spinner is hidden and the package list
     * is shown at once, reusing the packages already held by NailSpaApplication.
     */
    private void showSelectSupplier(final String applicationName, final boolean isFirstTime) {
        // get supplier company's profile and show its name.
        mCurrentView = VIEW_STARTUP;
        mHeaderView.setVisibility(View.VISIBLE);
        mSupplierTextView.setText(applicationName);
        mAVLoadingIndicatorView.setVisibility(View.VISIBLE);
        mServicesButton.setVisibility(View.GONE);
        // A null package list also covers the case where an earlier package load failed and
        // dropped the list.
        if (isFirstTime || (NailSpaApplication.getInstance().mSupplierPackages == null)) {
            loadSupplierCompanyProfile();
            // load application's start up screen if existed.
            loadStartUpOfGroupApplication();
        } else {
            mAVLoadingIndicatorView.setVisibility(View.GONE);
            // show package list view.
            showServicesListView();
        }
    }

    /**
     * Bound to the services button and also called directly by showSelectSupplier. It hides the
     * start-up slots, shows the list and cart, and sets the step to VIEW_PACKAGER.
     */
    @OnClick(R.id.services_button)
    public void showServicesListView() {
        hideStartup();
        mServicesButton.setVisibility(View.GONE);
        mPackageListView.setVisibility(View.VISIBLE);
        mCartView.setVisibility(View.VISIBLE);
        checkTotalSelectedServices();
        mPackageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks on positions beyond the shared list are ignored. Selecting a row opens
                // that package's services by its id and name.
                if (position < NailSpaApplication.getInstance().mSupplierPackages.size()) {
                    // show services of package.
                    showServicesOfPackage(NailSpaApplication.getInstance().mSupplierPackages.get(position).id, NailSpaApplication.getInstance().mSupplierPackages.get(position).name);
                }
            }
        });
        // The empty list is created before the request is sent, so the adapter binds to the same
        // list that the callback fills later. A failed load drops the list, so the next visit
        // loads it again.
        if (NailSpaApplication.getInstance().mSupplierPackages == null) {
            NailSpaApplication.getInstance().mSupplierPackages = new ArrayList<>();
            loadPackageServicesList();
        }
        mSupplierPackagesAdapter = new PackageServicesAdapter(getActivity(), NailSpaApplication.getInstance().mSupplierPackages);
        mPackageListView.setAdapter(mSupplierPackagesAdapter);
        mCurrentView = VIEW_PACKAGER;
    }

    /**
     * Appends the response rows to the shared list that the adapter already holds, then notifies
     * the adapter. An unsuccessful status, a success flag of false, an empty data array or a
     * network failure each set the shared list to null and show the error dialog.
     */
    private void loadPackageServicesList() {
        mAVLoadingIndicatorView.setVisibility(View.VISIBLE);
        Call<PackageServicesResponse> responseCall = RetrofitAPI.getInstance(getActivity()).getListCategories(mApplicationId);
        Callback<PackageServicesResponse> getPackageServicesResponse = new Callback<PackageServicesResponse>() {
            @Override
            public void onResponse(Call<PackageServicesResponse> call, Response<PackageServicesResponse> response) {
                // An empty data array is treated the same as a failed response.
                if (response.isSuccessful() && (response.body().success) && (!response.body().data.isEmpty())) {
                    // load packager.
                    for (PackageServices servicesPackager : response.body().data) {
                        NailSpaApplication.getInstance().mSupplierPackages.add(servicesPackager);
                    }
                    mSupplierPackagesAdapter.notifyDataSetChanged();
                } else {
                    // The list is set to null rather than cleared, so the next showSelectSupplier
                    // or showServicesListView call requests it again.
                    NailSpaApplication.getInstance().mSupplierPackages = null;
                    showErrorGetPackages();
                }
                mAVLoadingIndicatorView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<PackageServicesResponse> call, Throwable t) {
                mAVLoadingIndicatorView.setVisibility(View.GONE);
                NailSpaApplication.getInstance().mSupplierPackages = null;
                showErrorGetPackages();
            }
        };
        responseCall.enqueue(getPackageServicesResponse);
    }

    /**
     * Pressing OK calls backToList. Because mCurrentView is then VIEW_PACKAGER, this returns the
     * user to the start-up area.
     */
    private void showErrorGetPackages() {
        Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("sorry"),
                NailSpaApplication.getInstance().getStringTranslated("data_empty"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        backToList();
                    }
                });
    }

    /**
     * Show services of package when user selected
     *
     * @param packageId
     * @param packageName
     */
    private void showServicesOfPackage(int packageId, String packageName) {
        // The step is set before the services fragment opens, so a later backToList moves the
        // marker back to VIEW_PACKAGER.
        mCurrentView = VIEW_SERVICES;
        ((MainActivity) getActivity()).showServicesCategoryFragment(packageId, packageName, R.id.root_layout, "supplier_services_fm",
                mApplicationId, false);
    }

    /**
     * Restores the three start-up slots and the services button, and hides the cart bar.
     */
    private void showStartup() {
        mTopView.setVisibility(View.VISIBLE);
        mMidView.setVisibility(View.VISIBLE);
        mBottomView.setVisibility(View.VISIBLE);
        mServicesButton.setVisibility(View.VISIBLE);
        mCartView.setVisibility(View.GONE);
    }

    /**
     * Hides only the slots. The caller handles the services button and the cart.
     */
    private void hideStartup() {
        mTopView.setVisibility(View.GONE);
        mMidView.setVisibility(View.GONE);
        mBottomView.setVisibility(View.GONE);
     }

    /**
     * On success it stores the profile on MainActivity, sets the header to the company name, and
     * labels the services button with the translated getTap3Name text. If that text is empty, the
     * translated "services" string is used instead. An unsuccessful response or a network failure
     * hides the header.
     */
    private void loadSupplierCompanyProfile() {
        Call<CompanyProfileResponse> getComProfileCall = RetrofitAPI.getInstance(getActivity()).getCompanyProfile(mApplicationId);
        Callback<CompanyProfileResponse> profileResponseCallback = new Callback<CompanyProfileResponse>() {
            @Override
            public void onResponse(Call<CompanyProfileResponse> call, Response<CompanyProfileResponse> response) {
                // The response can arrive after the user has left. Nothing is touched when the
                // activity is gone or finishing.
                if ((getActivity() != null) && !getActivity().isFinishing()) {
                    if (response.isSuccessful() && (response.body().success)) {
                        ((MainActivity) getActivity()).mCurrentSupplierCompanyProfile = response.body().profile;
                        String text = NailSpaApplication.getInstance().getStringTranslatedParse(response.body().profile.getTap3Name());
                        if (text.isEmpty()) {
                            text = NailSpaApplication.getInstance().getStringTranslated("services");
                        }
                        mServicesButton.setText(text);
                        mSupplierTextView.setText(response.body().profile.getName());
                    } else {
                        mHeaderView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<CompanyProfileResponse> call, Throwable t) {
                mHeaderView.setVisibility(View.GONE);
            }
        };
        getComProfileCall.enqueue(profileResponseCallback);
    }

    private void loadStartUpOfGroupApplication() {
        // Back stays disabled while the start-up entries load, so backToList cannot run before
        // they arrive. Every callback path below enables it again.
        mBackButton.setEnabled(false);
        Call<ResponseBody> responseCall = RetrofitAPI.getInstance(getActivity()).getStartUpScreen(mApplicationId);
        Callback<ResponseBody> startUpCallback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The list stays empty on an unsuccessful response or a parse error, and
                // showStartUp treats an empty list as having no data.
                List<JSONObject> objects = new ArrayList<>();
                if (response.isSuccessful() && (getActivity() != null) && !getActivity().isFinishing()) {
                    mBackButton.setEnabled(true);
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.getBoolean("success")) {
                            JSONArray jsonarray = jsonObject.getJSONArray("data");
                            JSONObject jsonObject1;
                            for (int i = 0; i < jsonarray.length(); i++) {
                                jsonObject1 = jsonarray.getJSONObject(i);
                                // Keeps only entries that have a non-null object and a non-empty
                                // type. For example, a data array of three entries where one has
                                // type "" yields two.
                                if (!jsonObject1.isNull("object") && !jsonObject1.isNull("type")
                                        && !jsonObject1.getString("type").isEmpty()) {
                                    objects.add(jsonarray.getJSONObject(i));
                                }
                            }
                        }
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                    // showStartUp is reached on every path, so a failed load still ends in the
                    // "can not get data" dialog.
                    showStartUp(objects);
                } else {
                    showStartUp(objects);
                    mBackButton.setEnabled(true);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mBackButton.setEnabled(true);
                showStartUp(new ArrayList<JSONObject>());
            }
        };
        responseCall.enqueue(startUpCallback);
    }

    /**
     * An empty list shows a dialog whose OK returns to the supplier list through MainActivity.
     * Otherwise each entry is handed to the gallery or video parser according to its type.
     */
    private void showStartUp(List<JSONObject> objects) {
        mAVLoadingIndicatorView.setVisibility(View.GONE);
        if (objects.isEmpty()) {
            Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("sorry"), NailSpaApplication.getInstance().getStringTranslated("can_not_get_data_from_server"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // show home.
                            ((MainActivity) getActivity()).showSupplierFragment();
                        }
                    }
            );
        } else {
            // The user counts as logged on when getUser_2 returns non-null.
            boolean isLoggedOn = (NailSpaApplication.getInstance().getUser_2() != null);
            String type_after_logged = "";
            for (JSONObject object : objects) {
                try {

                    // The after-login type applies only when the user is logged on and the entry's
                    // is_logged_on is 1. In every other case the plain type is used.
                    if (isLoggedOn && (object.getInt("is_logged_on") == 1)) {
                        type_after_logged = object.getString("type_after_logged_on");
                    } else {
                        type_after_logged = object.getString("type");
                    }
                } catch (JSONException e) {

                }
                switch (type_after_logged) {
                    case "gallery":
                        parseGalleryJsonObject(object, isLoggedOn);
                        break;
                    case "video":
                        parseYoutubeVideoJsonObject(object, isLoggedOn);
                        break;
                    // Entries whose type is neither gallery nor video are skipped.
                    default:
                        break;
                }
            }
            // The services button appears once the entries are handled, even when none of them
            // could be parsed.
            mServicesButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gson maps the chosen JSON object to a VideoYoutube, and the entry's id selects the slot the
     * video goes into. A JSONException skips only this entry.
     */
    private void parseYoutubeVideoJsonObject(JSONObject object, boolean isLoggedOn) {
        try {
            String jsonObjectString;
            String id;
            // A logged-in user reads object_after_logged_on only where the entry's is_logged_on is
            // 1, as its type is chosen.
            isLoggedOn = isLoggedOn && object.getInt("is_logged_on") == 1;
            if (isLoggedOn) {
                jsonObjectString = object.getJSONObject("object_after_logged_on").toString();
            } else {
                jsonObjectString = object.getJSONObject("object").toString();
            }
            // The result is kept in the field, so showVideo reads it when it posts its delayed
            // task.
            mVideoYoutube = new Gson().fromJson(jsonObjectString, VideoYoutube.class);
            if (mVideoYoutube != null) {
                id = object.getString("id");
                showVideo(id);
            }
        } catch (JSONException e2) {

        }
    }

    /**
     * Picks the plain or after-login array by the same rule as the type, then maps each Picture's
     * title, URL and caption to an ImageModel. The gallery id and showing style are read from the
     * matching plain or after-login fields. An empty array leaves pictures null, so nothing is
     * shown for that entry.
     */
    private void parseGalleryJsonObject(JSONObject object, boolean isLoggedOn) {
        try {
            JSONArray jsonArray;
            // This narrows the flag for this entry only, so the logged-on user's other entries are
            // not affected.
            isLoggedOn = isLoggedOn && object.getInt("is_logged_on") == 1;
            if (isLoggedOn) {
                jsonArray = object.getJSONArray("object_after_logged_on");
            } else {
                jsonArray = object.getJSONArray("object");
            }
            List<Picture> pictures = null;
            if (jsonArray.length() > 0) {
                Type type = new TypeToken<List<Picture>>() {
                }.getType();
                pictures = new GsonBuilder().create().fromJson(jsonArray.toString(), type);
            }
            if (pictures != null) {
                List<ImageModel> imageModels = new ArrayList<>();
                for (Picture pictureObject : pictures) {
                    ImageModel imageModel = new ImageModel();
                    imageModel.setName(pictureObject.getTitle());
                    imageModel.setUrl(pictureObject.getPictureUrl());
                    imageModel.setCaption(pictureObject.getCaption());
                    imageModels.add(imageModel);
                }
                int idPhoto;
                if (isLoggedOn) {
                    idPhoto = object.getInt("object_id_after_logged_on");
                } else {
                    idPhoto = object.getInt("object_id");
                }

                // The gallery name is always "Start Up". Only the id, style and pictures vary
                // between entries.
                String style = isLoggedOn ? object.getString("showing_style_after_logged_on") : object.getString("showing_style");
                showGallery(object.getString("id"), imageModels, idPhoto, "Start Up", style);
            }
        } catch (JSONException e2) {

        }
    }

    /**
     * Maps an entry id to the container slot for it and makes that slot visible. For example,
     * "start_up_middle_session" returns middle_view. An unknown id returns top_view without
     * changing any visibility.
     */
    private int getOrderView(String id) {
        int idShowView = R.id.top_view;
        switch (id) {
            case "start_up_top_session":
                mTopView.setVisibility(View.VISIBLE);
                idShowView = R.id.top_view;
                break;
            case "start_up_middle_session":
                mMidView.setVisibility(View.VISIBLE);
                idShowView = R.id.middle_view;
                break;
            case "start_up_bottom_session":
                mBottomView.setVisibility(View.VISIBLE);
                idShowView = R.id.bottom_view;
                break;
            default:
                break;
        }
        return idShowView;
    }

    /**
     * Reuses a child fragment already tagged with this gallery id, or creates a new one, and puts
     * it into the slot for the entry id.
     */
    private void showGallery(String id, List<ImageModel> imageModels, int galleryId,
                             String name, String showingStyle) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The tag is the gallery id written as a string, for example 42 becomes "42". The same
        // string is used for the back-stack entry.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(galleryId + "");
        if (fragment == null) {
            fragment = GalleryShowFragment.newInstance();
        }
        transaction.replace(getOrderView(id), fragment, galleryId + "");
        transaction.addToBackStack(galleryId + "");
        // commitAllowingStateLoss does not throw if the state was already saved, which a late
        // network response can cause.
        transaction.commitAllowingStateLoss();
        // Running the pending transaction right away attaches the fragment before
        // loadAndShowPhotos is called on it.
        getChildFragmentManager().executePendingTransactions();
        ((GalleryShowFragment) fragment).loadAndShowPhotos((ArrayList<ImageModel>)
                imageModels, galleryId, name, showingStyle);
    }

    private void showVideo(final String id) {
        // Waits 500 ms before adding the player, unless the screen was left meanwhile. The tag is
        // the YouTube id of the video parsed for this slot, or "video" when none was parsed.
        final VideoYoutube video = mVideoYoutube;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                String tag = "video";
                if (video != null) {
                    tag = video.getYoutubeId();
                }
                // A fragment already tagged with this YouTube id is reused instead of creating a
                // second player for the same video.
                Fragment fragment = getChildFragmentManager().findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = YoutubeFragment.newInstance(tag);
                }
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.replace(getOrderView(id), fragment, tag);
                transaction.addToBackStack(tag);
                transaction.commitAllowingStateLoss();
                getChildFragmentManager().executePendingTransactions();
            }
        }, 500);
    }

    /**
     * The dialog is built once, on first use, and cannot be cancelled by the user. Calling this
     * while the dialog is showing does nothing.
     */
    public void showProgressDialog() {
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(getActivity())
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY).build();
            mACProgressFlower.setCancelable(false);
        }
        if (!mACProgressFlower.isShowing()) {
            mACProgressFlower.show();
        }
    }

    /**
     * Does nothing when the dialog was never built or is not showing.
     */
    public void dismissProgressDialog() {
        if (mACProgressFlower != null && mACProgressFlower.isShowing()) {
            mACProgressFlower.dismiss();
        }
    }


}
