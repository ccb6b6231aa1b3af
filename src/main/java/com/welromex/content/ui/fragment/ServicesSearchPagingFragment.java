/*
 * Shows the services of one category in a one- or two-column grid, loading them page by page from
 * RetrofitAPI with an optional search string. loadServices is the single entry point: a restart
 * clears the list and the offset, and each response appends items, advances mItemLoaded and sets
 * isEndList once the server's total is reached. The scroll listener calls it for the next page
 * near the bottom, and the search bar calls it as a restart, with or without a search string.
 * mCurrentCall marks the newest request, so answers to older requests are ignored. Callers set
 * mApplicationId, mCurrentCategoryID and mCategoryName, and optionally mServiceList with
 * isLazyLoad, before the view is created.
 */
package com.welromex.content.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.google.gson.Gson;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.adapter.ServicesRecyclerAdapter;
import com.welromex.content.object.Service;
import com.welromex.content.object.ServicesResponse;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.shared.floatingsearch.BaseExampleFragment;
import com.welromex.content.ui.ServiceDetailsActivity;
import com.welromex.damode.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link ServicesSearchPagingFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ServicesSearchPagingFragment extends BaseExampleFragment implements AppBarLayout.OnOffsetChangedListener {
    private static final String TAG = "ServicesFragment";

    // Stuff for search function.
    private FloatingSearchView mSearchView;
    /**
     * The category sent with each request and passed on to the details screen.
     */
    public int mCurrentCategoryID = 0;
    public String mCategoryName = "";

    /**
     * Set from outside so that the next onStart clears the search text; that step does not reload
     * the list.
     */
    public boolean isRestartSearch = false;
    /**
     * The search string sent with every page request, empty when no search is active, so paging
     * continues the current search.
     */
    private String mCurrentSearchString = "";

    private RecyclerView mServicesRecyclerView;
    private OnFragmentInteractionListener mListener;

    private ServicesRecyclerAdapter mServicesRecyclerAdapter;

    public List<Service> mServiceList;
    private StaggeredGridLayoutManager mStaggeredGridLayoutManager;

    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisibleItems;
    /**
     * isLoading stops the scroll listener from starting a second page while one is pending, and
     * isEndList stops paging once all items are in.
     */
    private boolean isLoading = false;
    private boolean isEndList = false;
    private Call<ServicesResponse> mCurrentCall;
    /**
     * The offset of the next page request, counted from the items actually received.
     */
    private int mItemLoaded = 0;
    private AVLoadingIndicatorView mLoadingView;
    public String mApplicationId;
    /**
     * The total reported by the server; it is -1 until the first successful response after a
     * restart.
     */
    public int mTotalItem = -1;

    /**
     * When set and mServiceList already holds items, onViewCreated shows those items and pages on
     * from their count instead of reloading.
     */
    public boolean isLazyLoad = false;

    public ServicesSearchPagingFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment ServicesSearchPagingFragment.
     */
    public static ServicesSearchPagingFragment newInstance() {
        ServicesSearchPagingFragment servicesSearchPagingFragment = new ServicesSearchPagingFragment();
        return servicesSearchPagingFragment;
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_services_search_paging, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSearchView = (FloatingSearchView) view.findViewById(R.id.floating_search_view);

        mCurrentSearchString = "";

        mLoadingView = (AVLoadingIndicatorView) view.findViewById(R.id.loading_view);

        // Setup search view
        setupSearchBar();

        if (mServiceList == null) {
            mServiceList = new ArrayList<>();
        }

        mServicesRecyclerView = (RecyclerView) view.findViewById(R.id.services_recyclerView);
        mServicesRecyclerView.setHasFixedSize(true);

        // A service showing type of 3 in the company profile selects two columns, and any other
        // value gives one.
        if (NailSpaApplication.getInstance().getCompanyProfile().service_showing_type == 3) {
            // 2 columns.
            mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        } else {
            // 1 column.
            mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        }
        mServicesRecyclerView.setLayoutManager(mStaggeredGridLayoutManager);

        mServicesRecyclerAdapter = new ServicesRecyclerAdapter(getActivity(), mServiceList, this);
        mServicesRecyclerView.setAdapter(mServicesRecyclerAdapter);

        mServicesRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are checked. With 30 items loaded, 8 children laid out and
                // the first visible item at position 22, 8 + 22 = 30 reaches the total, so the
                // next page is requested. In two columns, only the first span's position is used.
                if (dy > 0) {
                    visibleItemCount = mStaggeredGridLayoutManager.getChildCount();
                    totalItemCount = mStaggeredGridLayoutManager.getItemCount();

                    int[] firstVisibleItems = null;
                    firstVisibleItems = mStaggeredGridLayoutManager.findFirstVisibleItemPositions(firstVisibleItems);

                    if (firstVisibleItems != null && firstVisibleItems.length > 0) {
                        pastVisibleItems = firstVisibleItems[0];
                    }

                    if (!isLoading && !isEndList) {
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            isLoading = true;
                            loadServices(false, false);
                        }
                    }
                }
            }
        });

        // mItemLoaded is taken from the preset list, so the first scroll-triggered request
        // continues after its items.
        if (isLazyLoad && !mServiceList.isEmpty()) {
            mItemLoaded = mServiceList.size();
            isEndList = false;
        } else {
            loadServices(true, false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        String hint = "";
        // The hint comes from the application's translated strings and names the category when one
        // is set.
        if (!mCategoryName.isEmpty()) {
            hint = NailSpaApplication.getInstance().getStringTranslated("search_in") + " " + mCategoryName;
        } else {
            hint = NailSpaApplication.getInstance().getStringTranslated("search");
        }

        mSearchView.setSearchHint(hint);

        if (isRestartSearch) {
            closeSearch();
            isRestartSearch = false;
        }
    }

    /**
     * Called with the tapped position by the recycler adapter, which receives this fragment when
     * it is built.
     */
    public void showServiceDetail(int position) {
        if (position < mServiceList.size()) {
            Intent intent = new Intent(getActivity(), ServiceDetailsActivity.class);
            intent.putExtra("service_json", new Gson().toJson(mServiceList.get(position)));

            // The extra IDs are added only when mApplicationId is non-empty and differs from what
            // APIs.getApplicationId returns; mApplicationId must be set, because isEmpty is called
            // on it.
            if (!mApplicationId.isEmpty() && !mApplicationId.equalsIgnoreCase(APIs.getApplicationId(getActivity()))) {
                intent.putExtra("applicationId", mApplicationId);
                intent.putExtra("package_id", mCurrentCategoryID);
                intent.putExtra("package_name", mCategoryName);
            }

            startActivity(intent);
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

    @Override
    public boolean onActivityBackPress() {
        return mSearchView.setSearchFocused(false);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        mSearchView.setTranslationY(verticalOffset);
    }

    /**
     * Interface must be implemented by activity containing this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private void setupSearchBar() {
        mSearchView.setOnSearchListener(new FloatingSearchView.OnSearchListener() {
            @Override
            public void onSuggestionClicked(SearchSuggestion searchSuggestion) {

            }

            @Override
            public void onSearchAction(String s) {
                if (!s.trim().isEmpty()) {
                    queryServicesList(s.trim());
                } else {
                    clearSearch();
                }
            }
        });

        mSearchView.setOnMenuItemClickListener(new FloatingSearchView.OnMenuItemClickListener() {
            @Override
            public void onActionMenuItemSelected(MenuItem item) {
                clearSearch();
            }
        });
    }

    /**
     * A new search always restarts paging from offset 0 with the new string.
     */
    private void queryServicesList(String query) {
        mCurrentSearchString = query;

        mSearchView.inflateOverflowMenu(R.menu.menu_main);

        // Query services
        loadServices(true, true);
    }

    /**
     * Clears the search text and the search string without reloading; clearSearch adds the reload.
     */
    public void closeSearch() {
        mCurrentSearchString = "";
        if (mSearchView != null) {
            mSearchView.setSearchText("");
            mSearchView.inflateOverflowMenu(R.menu.main);
        }
    }

    private void clearSearch() {
        closeSearch();
        // Reload list product
        loadServices(true, false);
    }

    private void loadServices(boolean isRestart, boolean isSearch) {
        // A restart resets the offset, the end flag and the total, and empties the list before the
        // request, so the first page replaces the old results.
        if (isRestart) {
            isEndList = false;
            mItemLoaded = 0;
            mTotalItem = -1;
            mServiceList.clear();
            mServicesRecyclerAdapter.notifyDataSetChanged();
        }
        isLoading = true;
        mLoadingView.setVisibility(View.VISIBLE);

        // The search bar's spinner is shown only for searches and hidden on a plain restart, while
        // the loading view shows for every request.
        if (isSearch) {
            mSearchView.showProgress();
        } else if (isRestart) {
            mSearchView.hideProgress();
        }
        // Requests 30 items starting at mItemLoaded. For example, with 65 items in total, offsets
        // 0, 30 and 60 return 30, 30 and 5 items; after the third page mItemLoaded is 65, which
        // reaches mTotalItem and ends paging.
        Call<ServicesResponse> getListProductByCategoryID = RetrofitAPI.getInstance(getActivity()).getListProductByCategoryID(mApplicationId, mCurrentCategoryID, mItemLoaded, 30, mCurrentSearchString);
        // The call is recorded before it is enqueued, so the callbacks can tell whether a newer
        // request, such as a restart during a pending page load, has replaced it.
        mCurrentCall = getListProductByCategoryID;
        Callback<ServicesResponse> response = new Callback<ServicesResponse>() {
            @Override
            public void onResponse(Call<ServicesResponse> call, Response<ServicesResponse> response) {
                // Answers to superseded calls are dropped without touching the list or the loading
                // flags, which now belong to the newer call.
                if (call != mCurrentCall) {
                    return;
                }
                // A response that is unsuccessful or whose body reports no success adds nothing
                // but still ends loading below, so scrolling can retry the same offset.
                if (response.isSuccessful() && response.body().success) {
                    for (Service service : response.body().data) {
                        mItemLoaded++;
                        mServiceList.add(service);
                    }

                    // Only the first page's total is used until the next restart.
                    if (mTotalItem == -1) {
                        mTotalItem = response.body().total_data;
                    }

                    if (mItemLoaded >= mTotalItem) {
                        isEndList = true;
                    }

                    mServicesRecyclerAdapter.notifyDataSetChanged();
                }
                isLoading = false;
                mLoadingView.setVisibility(View.GONE);
                if (isSearch) {
                    mSearchView.hideProgress();
                }
            }

            @Override
            public void onFailure(Call<ServicesResponse> call, Throwable t) {
                // On failure the offset stays the same, so the next scroll-triggered load asks for
                // the same page again.
                if (call != mCurrentCall) {
                    return;
                }
                isLoading = false;
                mLoadingView.setVisibility(View.GONE);
                if (isSearch) {
                    mSearchView.hideProgress();
                }
            }
        };

        getListProductByCategoryID.enqueue(response);
    }
}
