/*
 * Shows a list of suggested apps, with a translated title when the fragment is created for
 * startup. The startup flag travels through the argument Bundle and is read in onCreate. The views
 * bound in onCreateView are filled in onActivityCreated. Items come from the application-wide
 * cache when it holds any. Otherwise a GetSuggestedAppsAsyncTask fetches them, and its listener
 * appends them to the same list that backs the adapter. The hosting context must implement
 * OnFragmentInteractionListener, which receives the URIs passed to onButtonPressed.
 */
package com.welromex.content.ui.fragment.menu;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.adapter.SuggestedAppsAdapter;
import com.welromex.content.asynctask.GetSuggestedAppsAsyncTask;
import com.welromex.content.object.SuggestedApp;
import com.welromex.damode.R;

import java.util.ArrayList;
import java.util.List;

public class SuggestedFragment extends Fragment {
    /**
     * Bundle key under which newInstance stores the startup flag and onCreate reads it back.
     */
    private static final String ARG_IS_STARTUP = "startup";

    private boolean isStartup = false;
    private OnFragmentInteractionListener mListener;

    @BindView(R.id.suggested_apps_listView) ListView mSuggestedListView;
    @BindView(R.id.title_textView) TextView mTitleTextView;

    // Data
    private List<SuggestedApp> mSuggestedApps;
    private SuggestedAppsAdapter mSuggestedAppsAdapter;

    // Async
    private GetSuggestedAppsAsyncTask mGetSuggestedAppsAsyncTask = null;

    public SuggestedFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param is_startup Parameter 1.
     * @return A new instance of fragment SuggestedFragment.
     */
    public static SuggestedFragment newInstance(boolean is_startup) {
        SuggestedFragment fragment = new SuggestedFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_STARTUP, is_startup);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key yields false, which matches the field's initial value.
            isStartup = getArguments().getBoolean(ARG_IS_STARTUP, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_suggested, container, false);
        // Fills the annotated view fields from the inflated layout. They stay null until this
        // runs, so initWidgets can only work after onCreateView.
        ButterKnife.bind(this, view);
        return view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context that does not implement the listener makes attaching fail at once, rather than
        // silently dropping later onButtonPressed calls.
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
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initWidgets must run before loadSuggestedApps, because loading appends to the list and
        // notifies the adapter that initWidgets creates.
        initWidgets();

        loadSuggestedApps();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void initWidgets() {
        // The adapter is given this very list, so items added to mSuggestedApps later appear once
        // notifyDataSetChanged is called.
        mSuggestedApps = new ArrayList<>();
        mSuggestedAppsAdapter = new SuggestedAppsAdapter(getActivity(), mSuggestedApps);
        mSuggestedListView.setAdapter(mSuggestedAppsAdapter);

        // Outside startup mode the title keeps the visibility set by the layout.
        if (isStartup){
            mTitleTextView.setVisibility(View.VISIBLE);
            mTitleTextView.setText(NailSpaApplication.getInstance().getStringTranslated("suggested_apps"));
        }
    }

    private void loadSuggestedApps() {
        // A null cache and an empty cache both take the async path. Cached items are added one by
        // one to the local list rather than replacing it, so the adapter keeps pointing at the
        // list it was given.
        if(NailSpaApplication.getInstance().getSuggestedApps() != null && !NailSpaApplication.getInstance().getSuggestedApps().isEmpty()) {
            for (SuggestedApp item : NailSpaApplication.getInstance().getSuggestedApps()) {
                mSuggestedApps.add(item);
            }
            // Update adapter
            mSuggestedAppsAdapter.notifyDataSetChanged();
        } else {
            // A task that is already running is not started again. The field goes back to null
            // when the task finishes or is cancelled, which allows a later call to start a new
            // one.
            if (mGetSuggestedAppsAsyncTask == null) {
                mGetSuggestedAppsAsyncTask = new GetSuggestedAppsAsyncTask(getActivity());
                mGetSuggestedAppsAsyncTask.setListener(new GetSuggestedAppsAsyncTask.MyAsyncTaskListener() {
                    @Override
                    public void onPreExecuteConcluded() {

                    }

                    @Override
                    public void onCancelledConcluded() {
                        // Garbage collect
                        mGetSuggestedAppsAsyncTask = null;
                    }

                    @Override
                    public void onPostExecuteConcluded(List<SuggestedApp> result) {
                        // Every returned item is appended to the backing list, and the list view
                        // is refreshed once after the loop.
                        for (SuggestedApp item : result) {
                            mSuggestedApps.add(item);
                        }
                        // Update adapter
                        mSuggestedAppsAdapter.notifyDataSetChanged();

                        // Garbage collect
                        mGetSuggestedAppsAsyncTask = null;
                    }
                });
                mGetSuggestedAppsAsyncTask.execute();
            }
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the URI passed to onButtonPressed, but only while the fragment is attached.
         */
        void onFragmentInteraction(Uri uri);
    }
}
