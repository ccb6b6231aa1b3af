/*
 * Hosts a floating search bar and swaps between a shop list child and a map child, with the list
 * child reading mShopList, which this fragment owns. Shops come either from the application's
 * cached list, when that is non-empty and categories are off, or from a paged Retrofit call. Each
 * restart of that call bumps a request counter, so callbacks from older calls are dropped. The
 * search text, category ID and single-category flag shape each request; every shop gets a distance
 * from the GPS position and a status for the current time, and then the visible child is told to
 * refresh. The host activity must implement the listener and must be Main2Activity or
 * FindUsActivity, which keep a reference to this fragment that the list child uses to reach
 * mShopList.
 */
package com.welromex.content.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.DeviceUtil;
import com.welromex.content.Utilities.GPSTracker;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Shop;
import com.welromex.content.object.ShopResponse;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.shared.floatingsearch.BaseExampleFragment;
import com.welromex.content.ui.FindUsActivity;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.ShopDetailsActivity;
import com.welromex.damode.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopsListMapsFragment extends BaseExampleFragment {

    private static final String TAG = "ServicesFragment";

    /**
     * Request code that onActivityResult matches to pick up the speech results started by
     * startVoiceRecognitionActivity.
     */
    public static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;

    private FloatingSearchView mSearchView;

    /**
     * Shared result list: it is cleared on restart and appended page by page here, while the list
     * child's adapter holds this same object, so it must be changed in place and never replaced.
     */
    public List<Shop> mShopList;

    private OnFragmentInteractionListener mListener;

    /**
     * Sent with each request only when isSingleCategory is false.
     */
    public int mCurrentCategoryID = 0;
    /**
     * When non-empty, onStart builds the hint as the translated "search_in" text, a space and this
     * name.
     */
    public String mCategoryName = "";

    /**
     * Set from outside; the next onStart clears the search text once and then resets this flag.
     */
    public boolean isRestartSearch = false;

    /**
     * Query sent with every page request, empty included; it also decides between the plain and
     * the "clear" overflow menus.
     */
    private String mCurrentSearchString = "";

    //Pagination
    private boolean isLoading = true;
    /**
     * Set once the loaded count reaches mTotalItem, or when the cached list is used.
     */
    private boolean isEndList = false;
    /**
     * Number of shops appended since the last restart.
     */
    private int mItemLoaded = 0;
    /**
     * -1 means unknown; the first successful response after a restart sets it from that page's
     * shop count.
     */
    public int mTotalItem = -1;
    /**
     * Generation counter: it is incremented on every restart and captured by each call, and a
     * callback whose captured value no longer matches is ignored.
     */
    private int mShopsRequestId = 0;

    public static final String TAG_LIST = "list";
    public static final String TAG_MAPS = "maps";
    /**
     * Says which child is shown; it decides which child gets loading and refresh calls and which
     * overflow menu is inflated.
     */
    public String mCurrentShowStyle = TAG_LIST;

    private static final String ARGS_SINGLE = "single_category";
    /**
     * Read from the arguments in onCreate; when true, the request leaves out the category ID.
     */
    private boolean isSingleCategory = false;

    /**
     * When true and mShopList already has items, onViewCreated keeps them instead of loading
     * again.
     */
    public boolean isLazyLoad = false;

    public static ShopsListMapsFragment newInstance(boolean isOneCategory) {
        Bundle args = new Bundle();
        args.putBoolean(ARGS_SINGLE, isOneCategory);

        ShopsListMapsFragment fragment = new ShopsListMapsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Without arguments, isSingleCategory stays false.
     */
    public static ShopsListMapsFragment newInstance() {
        ShopsListMapsFragment fragment = new ShopsListMapsFragment();

        return fragment;
    }

    public ShopsListMapsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast with a RuntimeException when the host does not implement the listener.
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

        if (getArguments() != null) {
            isSingleCategory = getArguments().getBoolean(ARGS_SINGLE, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_shop_list_map, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSearchView = (FloatingSearchView) view.findViewById(R.id.floating_search_view);

        // Each new view starts with no query, though mShopList may keep earlier results.
        mCurrentSearchString = "";
        setupSearchBar();

        if (mShopList == null) {
            mShopList = new ArrayList<>();
        }

        // Loads unless lazy loading is on and results already exist.
        if (!isLazyLoad || mShopList.isEmpty()) {
            // A network request is made when the cached shop list is empty or the company profile
            // has enable_category equal to 1; otherwise the cache is copied into mShopList.
            if (NailSpaApplication.getInstance().getShops().isEmpty() || NailSpaApplication.getInstance().getCompanyProfile().enable_category == 1) {
                getShops(true, false);
            } else {
                LatLng currLatLng = new GPSTracker(getActivity()).getPosition();
                Calendar now = Calendar.getInstance();
                mShopList.clear();
                for (Shop shop : NailSpaApplication.getInstance().getShops()) {
                    // Distance is computed only for shops still at -1, so cached shops keep a
                    // distance worked out earlier.
                    if (shop.getDistance() == -1) {
                        shop.setDistance(Utils.calculateDistance(currLatLng, shop.getLatLng()));
                    }
                    shop.getStatus(now, false);

                    mShopList.add(shop);
                }

                // The cached list counts as complete, so no further pages are expected.
                isEndList = true;
                showResultLoadMore(true);
            }
        }

        // Publishes this instance on the host before any child is added; ShopsPagingFragment reads
        // mShopList through this field when its view is created inside showShopByList below. Any
        // host that is not Main2Activity is cast to FindUsActivity.
        if (getActivity() instanceof Main2Activity) {
            ((Main2Activity)getActivity()).mShopsListMapsFragment = this;
        } else {
            ((FindUsActivity)getActivity()).mShopsListMapsFragment = this;
        }

        //Show the fragment
        if (NailSpaApplication.getInstance().isShopMapsFirst) {
            // The application-wide flag brings back whichever view was shown last.
            showShopByMaps();
        } else {
            showShopByList();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        String searchHint;
        if (!mCategoryName.isEmpty()) {
            searchHint = NailSpaApplication.getInstance().getStringTranslated("search_in") + " " + mCategoryName;
        } else {
            searchHint = NailSpaApplication.getInstance().getStringTranslated("search");
        }
        mSearchView.setSearchHint(searchHint);

        // Clears the search once, on the first start after the flag was raised.
        if (isRestartSearch) {
            closeSearch();
            isRestartSearch = false;
        }
    }

    private void showShopByList() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // A list child already registered under TAG_LIST is reused, and its loading indicator is
        // set by whether any results exist.
        ShopsPagingFragment shopsFragment = (ShopsPagingFragment) getChildFragmentManager().findFragmentByTag(TAG_LIST);
        if (shopsFragment == null) {
            shopsFragment = ShopsPagingFragment.newInstance();
        } else {
            if (!mShopList.isEmpty()) {
                shopsFragment.hideLoading();
            } else {
                shopsFragment.showLoadingMore(false);
            }
        }
        transaction.replace(R.id.root_view, shopsFragment, TAG_LIST);
        // Each switch pushes a back stack entry named after the view.
        transaction.addToBackStack(TAG_LIST);
        transaction.commit();
        // Runs the transaction now, so the child can be found by tag at once by getShops and
        // showResultLoadMore.
        getChildFragmentManager().executePendingTransactions();

        mCurrentShowStyle = TAG_LIST;
        if (mCurrentSearchString.isEmpty()) {
            mSearchView.inflateOverflowMenu(R.menu.menu_search_list_view);
        } else {
            mSearchView.inflateOverflowMenu(R.menu.menu_search_clear_list_view);
        }

        // Remembers the choice for the next time the view is built.
        NailSpaApplication.getInstance().isShopMapsFirst = false;
    }

    private void showShopByMaps() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        Fragment mapFragment = getChildFragmentManager().findFragmentByTag(TAG_MAPS);
        if (mapFragment == null) {
            mapFragment = NavigatorFragment.newInstance();
        }
        transaction.replace(R.id.root_view, mapFragment, TAG_MAPS);
        transaction.addToBackStack(TAG_MAPS);
        transaction.commit();
        getChildFragmentManager().executePendingTransactions();

        mCurrentShowStyle = TAG_MAPS;
        if (mCurrentSearchString.isEmpty()) {
            mSearchView.inflateOverflowMenu(R.menu.menu_search_map_view);
        } else {
            mSearchView.inflateOverflowMenu(R.menu.menu_search_clear_map_view);
        }

        NailSpaApplication.getInstance().isShopMapsFirst = true;
    }

    /**
     * Opens details for the shop at position, passing it as Gson JSON along with its id and name;
     * a position at or past the end of the list does nothing.
     */
    public void showShopDetail(int position) {
        if (position < mShopList.size()) {
            Intent openShopDetail = new Intent(getActivity(), ShopDetailsActivity.class);
            openShopDetail.putExtra("shop", new Gson().toJson(mShopList.get(position)));
            openShopDetail.putExtra("id", mShopList.get(position).getId());
            openShopDetail.putExtra("name", mShopList.get(position).getName());
            startActivity(openShopDetail);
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

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public boolean onActivityBackPress() {
        //if mSearchView.setSearchFocused(false) causes the focused search
        //to close, then we don't want to close the activity. if mSearchView.setSearchFocused(false)
        //returns false, we know that the search was already closed so the call didn't change the focus
        //and we can close the activity
        return mSearchView.setSearchFocused(false);
    }

    private void setupSearchBar() {
        mSearchView.setOnSearchListener(new FloatingSearchView.OnSearchListener() {
            @Override
            public void onSuggestionClicked(SearchSuggestion searchSuggestion) {

            }

            @Override
            public void onSearchAction(String query) {
                // Whitespace-only input resets to the unfiltered list instead of searching.
                if (!query.trim().isEmpty()) {
                    queryServicesList(query.trim());
                } else {
                    clearSearch();
                }
            }
        });

        mSearchView.setOnMenuItemClickListener(new FloatingSearchView.OnMenuItemClickListener() {
            @Override
            public void onActionMenuItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_voice_rec:
                        startVoiceRecognitionActivity();
                        break;

                    case R.id.action_clear_search:
                        clearSearch();
                        break;

                    case R.id.action_maps:
                        showShopByMaps();
                        break;

                    case R.id.action_list:
                        showShopByList();
                        break;
                }
            }
        });
    }

    public void startVoiceRecognitionActivity() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, NailSpaApplication.getInstance().getStringTranslated("voice_search"));
        startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first recognition result is used, and it is placed in the search bar as text.
        if (requestCode == VOICE_RECOGNITION_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> thingsYouSaid = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                mSearchView.setSearchText(thingsYouSaid.get(0).toString());
            }
        }
    }

    private void queryServicesList(String query) {
        // The query is stored before getShops runs, because the request reads
        // mCurrentSearchString.
        mCurrentSearchString = query;
        if (mCurrentShowStyle.equalsIgnoreCase(TAG_LIST))
            mSearchView.inflateOverflowMenu(R.menu.menu_search_clear_list_view);
        else
            mSearchView.inflateOverflowMenu(R.menu.menu_search_clear_map_view);

        // Restarts paging from the first page with the search progress shown.
        getShops(true,true);
    }

    public void closeSearch() {
        mCurrentSearchString = "";
        // mSearchView is null until onViewCreated, hence the check.
        if (mSearchView != null) {
            mSearchView.setSearchText("");
            if (mCurrentShowStyle.equalsIgnoreCase(TAG_LIST))
                mSearchView.inflateOverflowMenu(R.menu.menu_search_list_view);
            else
                mSearchView.inflateOverflowMenu(R.menu.menu_search_map_view);
        }
    }

    /**
     * Resets the query and menu, then reloads from the first page without a filter.
     */
    private void clearSearch() {
        closeSearch();
        getShops(true,false);
    }

    /**
     * Appends the next page without resetting the counters or the list.
     */
    public void getMoreShops() {
        getShops(false,false);
    }

    /**
     * isRestart resets the pagination state and empties mShopList before the call. isSearch shows
     * the search bar's progress and makes the list child redraw at once, so the emptied list shows
     * while the new results load.
     */
    private void getShops(boolean isRestart, boolean isSearch) {
        if (isRestart) {
            isEndList = false;
            mItemLoaded = 0;
            mTotalItem = -1;
            mShopsRequestId++;

            mShopList.clear();
        }
        // Captured for the callbacks, which compare it with the live counter.
        final int requestId = mShopsRequestId;
        isLoading = true;

        if (isSearch) {
            mSearchView.showProgress();
        } else if (isRestart) {
            mSearchView.hideProgress();
        }

        if (mCurrentShowStyle.equalsIgnoreCase(TAG_LIST)) {
            ShopsPagingFragment shopsFragment = (ShopsPagingFragment) getChildFragmentManager().findFragmentByTag(TAG_LIST);
            if (shopsFragment != null) {
                shopsFragment.showLoadingMore(isSearch);
            }
        } else {
            NavigatorFragment mapsFragment = (NavigatorFragment) getChildFragmentManager().findFragmentByTag(TAG_MAPS);
            if (mapsFragment != null) {
                mapsFragment.showLoadingMore();
            }
        }

        // The position is read once per request and used for every shop in the response.
        final LatLng currLatLng = new GPSTracker(getActivity()).getPosition();

        Call<ShopResponse> call;
        // The single-category request sends the timezone ID and the query; otherwise the current
        // category ID is sent as well.
        if (isSingleCategory) {
            call = RetrofitAPI.getInstance(getActivity()).getListShop(
                    APIs.getApplicationId(getActivity()),
                    DeviceUtil.getTimeZoneID(),
                    mCurrentSearchString);
        } else {
            call = RetrofitAPI.getInstance(getActivity()).getListShop(
                    APIs.getApplicationId(getActivity()),
                    DeviceUtil.getTimeZoneID(),
                    mCurrentCategoryID,
                    mCurrentSearchString);
        }
        call.enqueue(new Callback<ShopResponse>() {
            @Override
            public void onResponse(Call<ShopResponse> call, Response<ShopResponse> response) {
                // Example: a search started while page 1 loads moves the counter from 3 to 4, so
                // the page-1 response, carrying 3, returns here without touching mShopList.
                if (requestId != mShopsRequestId) {
                    return;
                }
                // An HTTP error or a body with success false is handled as a failed load.
                if (response.isSuccessful() && response.body().success) {
                    Calendar now = Calendar.getInstance();
                    for (Shop shops : response.body().shops) {
                        mItemLoaded++;
                        if (shops.getDistance() == -1) {
                            shops.setDistance(Utils.calculateDistance(currLatLng, shops.getLatLng()));
                        }
                        shops.getStatus(now, false);

                        mShopList.add(shops);
                    }

                    // Fixed by the first response after a restart and kept for later pages.
                    if (mTotalItem == -1)
                        mTotalItem = response.body().shops.size();

                    if (mItemLoaded >= mTotalItem)
                        isEndList = true;

                    showResultLoadMore(true);
                } else {
                    showResultLoadMore(false);
                }
                isLoading = false;

                if (isSearch) {
                    mSearchView.hideProgress();
                }
            }

            @Override
            public void onFailure(Call<ShopResponse> call, Throwable t) {
                if (requestId != mShopsRequestId) {
                    return;
                }
                isLoading = false;
                showResultLoadMore(false);

                if (isSearch) {
                    mSearchView.hideProgress();
                }
            }
        });
    }

    /**
     * Has the current child hide its loading state and redraw; isSuccess is not read, so failures
     * refresh the same way.
     */
    private void showResultLoadMore(boolean isSuccess) {
        if (mCurrentShowStyle.equalsIgnoreCase(TAG_LIST)) {
            ShopsPagingFragment shopsFragment = (ShopsPagingFragment) getChildFragmentManager().findFragmentByTag(TAG_LIST);
            if (shopsFragment != null) {
                shopsFragment.notifyDataSetChanged();
            }
        } else {
            NavigatorFragment mapsFragment = (NavigatorFragment) getChildFragmentManager().findFragmentByTag(TAG_MAPS);
            if (mapsFragment != null) {
                mapsFragment.notifyDataSetChanged();
            }
        }
    }
}
