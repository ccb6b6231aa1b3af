/*
 * Shows a list of services that mixes category rows (parent ID 0) with their services, optionally
 * under a floating search bar that filters the list in place. onViewCreated fills mServiceList,
 * either from setServiceList or from the application's services, and binds it to a
 * ServicesAdapter. Each search runs SearchServicesAsyncTask, which filters a snapshot kept in
 * mAllServices and writes the result into mServiceList on the UI thread; clearSearch copies the
 * snapshot back. The adapter, the task and the clear path all share the same mServiceList
 * instance, so it is edited with clear and add rather than replaced, and the adapter is notified
 * after each change.
 */
package com.welromex.content.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.google.gson.Gson;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.adapter.ServicesAdapter;
import com.welromex.content.object.Service;
import com.welromex.content.shared.floatingsearch.BaseExampleFragment;
import com.welromex.content.ui.ServiceDetailsActivity;
import com.welromex.damode.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link ServicesSearchFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ServicesSearchFragment extends BaseExampleFragment implements AppBarLayout.OnOffsetChangedListener {
    private static final String TAG = "ServicesFragment";

    // Stuff for search function.
    private AppBarLayout mAppBar;
    private FloatingSearchView mSearchView;
    private View mHeaderView;
    private boolean isShowSearch = true;
    /**
     * Bundle key under which newInstance stores the show-search flag; onCreate reads it back and
     * defaults to true when the key is missing.
     */
    private static final String ARG_SHOW_SEARCH = "hide_search";
    /**
     * Holds the filter task while it runs and is null when idle; onPostExecute resets it so
     * queryServicesList can start the next one.
     */
    private SearchServicesAsyncTask mSearchServicesAsyncTask;

    private OnFragmentInteractionListener mListener;

    private ServicesAdapter mServicesAdapter;

    /**
     * The list the adapter displays; it can be replaced only before the view is built and is
     * edited in place afterwards, so the adapter keeps seeing it.
     */
    private List<Service> mServiceList;
    /**
     * Unfiltered copy of mServiceList, taken when the first search starts; it stays null until
     * then, which tells clearSearch there is nothing to restore.
     */
    private List<Service> mAllServices;

    public ServicesSearchFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param isShowSearch whether the search bar is shown.
     * @return A new instance of fragment ServicesSearchFragment.
     */
    public static ServicesSearchFragment newInstance(boolean isShowSearch) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARG_SHOW_SEARCH, isShowSearch);
        ServicesSearchFragment servicesFragment = new ServicesSearchFragment();
        servicesFragment.setArguments(bundle);
        return servicesFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throwing here makes a host without the listener fail as soon as it attaches, rather than
        // later when onButtonPressed runs.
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
            isShowSearch = getArguments().getBoolean(ARG_SHOW_SEARCH, true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_services_search, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSearchView = (FloatingSearchView) view.findViewById(R.id.floating_search_view);
        mAppBar = (AppBarLayout) view.findViewById(R.id.appbar);
        mAppBar.addOnOffsetChangedListener(this);
        mHeaderView = view.findViewById(R.id.header_view);

        // With search hidden, the app bar, search view and header are all gone and no search
        // listeners are attached, so the list is never filtered.
        if (!isShowSearch) {
            mAppBar.setVisibility(View.GONE);
            mSearchView.setVisibility(View.GONE);
            mHeaderView.setVisibility(View.GONE);
        } else {
            mAppBar.setVisibility(View.VISIBLE);
            mSearchView.setVisibility(View.VISIBLE);
            mHeaderView.setVisibility(View.VISIBLE);
            // Setup search view
            setupSearchBar();
        }

        // A non-empty list supplied through setServiceList before the view exists is used; an
        // empty or missing one falls back to the application's services.
        if (mServiceList == null || mServiceList.isEmpty()) {
            mServiceList = NailSpaApplication.getInstance().getServices();
        }

        ListView servicesListView = (ListView)view.findViewById(R.id.service_listView);
        servicesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Category rows have parent ID 0 and do not open details; the bounds check rejects
                // a position outside the current, possibly filtered, list.
                if (mServiceList != null && position < mServiceList.size()
                        && mServiceList.get(position).getParentID() != 0) {
                    showServiceDetail(mServiceList.get(position));
                }
            }
        });

        mServicesAdapter = new ServicesAdapter(getActivity(), mServiceList);
        servicesListView.setAdapter(mServicesAdapter);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Takes effect only when called before onViewCreated, because the adapter is built from
     * whatever list is held at that point.
     */
    public void setServiceList(List<Service> serviceList) {
        mServiceList = serviceList;
    }

    private void showServiceDetail(Service service) {
        Intent intent = new Intent(getActivity(), ServiceDetailsActivity.class);
        // The service is passed to ServiceDetailsActivity as Gson JSON under the "service_json"
        // extra.
        intent.putExtra("service_json", new Gson().toJson(service));
        startActivity(intent);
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
        // Returns what unfocusing the search view reports, so the host can tell whether this
        // fragment handled the back press.
        return mSearchView.setSearchFocused(false);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Moves the search view by the app bar's offset so it scrolls away together with the bar.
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
                // Emptiness is judged on the trimmed text, while the filter receives the untrimmed
                // text lowercased to match the lowercased service names.
                if (!s.trim().isEmpty()) {
                    queryServicesList(s.toLowerCase());
                } else {
                    clearSearch();
                }
            }
        });

        // Choosing any item of the overflow menu clears the search.
        mSearchView.setOnMenuItemClickListener(new FloatingSearchView.OnMenuItemClickListener() {
            @Override
            public void onActionMenuItemSelected(MenuItem item) {
                clearSearch();
            }
        });
    }

    private void queryServicesList(String query) {
        // Only one filter task runs at a time; a query made while one is still running is not
        // started.
        if (mSearchServicesAsyncTask == null) {
            mSearchServicesAsyncTask = new SearchServicesAsyncTask(query);
            mSearchServicesAsyncTask.execute();
        }
        mSearchView.inflateOverflowMenu(R.menu.menu_main);
    }

    private void clearSearch() {
        mSearchView.setSearchText("");
        // Nothing to restore before the first search has run.
        if (mAllServices != null) {
            // Refills the same list object from the snapshot, so every service hidden by an
            // earlier search reappears in its original order.
            mServiceList.clear();
            for (Service s : mAllServices) {
                mServiceList.add(s);
            }
        }
        mServicesAdapter.notifyDataSetChanged();
        mSearchView.inflateOverflowMenu(R.menu.main);
    }

    /**
     * This task filters a copy of a snapshot of all services and puts the result into
     * mServiceList on the UI thread. Headers with parent ID 0 are kept only while at least one of
     * their children matches.
     */
    public class SearchServicesAsyncTask extends AsyncTask<Void, Void, Boolean> {
        private String query = "";
        private List<Service> filtered;

        public SearchServicesAsyncTask(String  query) {
            this.query = query;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mSearchView.showProgress();
            // The snapshot is made only once, on the UI thread before the first filter, so every
            // later search starts from the full list rather than from an earlier result.
            if (mAllServices == null) {
                mAllServices = new ArrayList<>();
                for (Service s : mServiceList) {
                    mAllServices.add(s);
                }
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Working on a fresh copy leaves mAllServices and the displayed list untouched while
            // this runs off the UI thread.
            filtered = new ArrayList<>(mAllServices);

            Iterator<Service> iter = filtered.listIterator();
            while(iter.hasNext()) {
                Service service = iter.next();
                // This first pass keeps every category row and only those services whose
                // lowercased name contains the query.
                if (service.getParentID() != 0 && !service.getName().toLowerCase().contains(query)) {
                    iter.remove();
                }
            }

            // Drop category headers that have no matching service below them.
            List<Service> delList = new ArrayList<>();

            // A category row directly followed by another category row has lost all its services
            // in the first pass. For example, [H1, a, b, H2, c] with only c matching becomes [H1,
            // H2, c], and this loop then drops H1, leaving [H2, c].
            for (int i = 0; i < filtered.size(); i++) {
                if (i + 1 < filtered.size()) {
                    if (filtered.get(i).getParentID() == 0
                            && filtered.get(i + 1).getParentID() == 0) {
                        delList.add(filtered.get(i));
                    }
                }
            }

            for (Service s : delList) {
                filtered.remove(s);
            }

            // The last category row has no following row to compare against, so it is dropped here
            // when it ends the list, because none of its services matched.
            if (!filtered.isEmpty() && filtered.get(filtered.size() - 1).getParentID() == 0) {
                filtered.remove(filtered.size() - 1);
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean s) {
            super.onPostExecute(s);
            // The results are copied into the existing list on the UI thread, so the adapter bound
            // to that list sees them once it is notified.
            mServiceList.clear();
            mServiceList.addAll(filtered);
            mServicesAdapter.notifyDataSetChanged();
            mSearchView.hideProgress();
            mSearchServicesAsyncTask = null;
        }
    }
}
