/*
 * Shows a paged news feed in a list, loading the first page when the activity is created and each
 * further page when the user scrolls to the bottom. Each request after the first uses the last
 * loaded item's next-page value, and an empty page or a last item without one marks the end. The
 * isLoading and isEndList flags, together with the single task slot, keep at most one request in
 * flight and stop requests after the end. Tapping a row opens its source URL in a browser, or its
 * link for link-type items.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welromex.content.Utilities.ConnectUtils;
import com.welromex.content.adapter.NewFeedsAdapter;
import com.welromex.content.asynctask.GetNewFeedsAsyncTask;
import com.welromex.content.object.NewFeed;
import com.welromex.damode.R;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends Fragment {
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_STARTUP = "startup";
    private static final String ARG_TITLE = "title";

    @BindView(R.id.load_more_view)
    View mLoadingView;
    @BindView(R.id.new_feeds_listView)
    ListView mNewFeedsListView;
    @BindView(R.id.title_textView)
    TextView mTitleTextView;

    /**
     * Created once per fragment instance in initListView and only appended to, so a recreated view
     * reuses the loaded items and the next-page value of the last one.
     */
    private List<NewFeed> mNewFeeds;
    private NewFeedsAdapter mNewFeedsAdapter;

    private OnFragmentInteractionListener mListener;

    /**
     * Starts true so scroll callbacks before the first page arrives cannot start a request; it is
     * set false when a page finishes.
     */
    private boolean isLoading = true;
    /**
     * Once true, neither scrolling nor loadNewFeeds requests another page.
     */
    private boolean isEndList = false;
    private boolean isStartup = false;
    private String mTitle = "";

    private GetNewFeedsAsyncTask mGetNewFeedsAsyncTask = null;

    public static NewsFragment newInstance(boolean isStartup, String title) {
        NewsFragment newsFragment = new NewsFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_STARTUP, isStartup);
        args.putString(ARG_TITLE, title);
        newsFragment.setArguments(args);
        return newsFragment;
    }

    public NewsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Missing arguments fall back to no title and an empty title string.
            isStartup = getArguments().getBoolean(ARG_STARTUP, false);
            mTitle = getArguments().getString(ARG_TITLE, "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_news, container, false);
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
        initListView();
        loadNewFeeds();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void initListView() {
        // The title is shown only for the startup variant; otherwise the layout's own visibility
        // is kept.
        if(isStartup) {
            mTitleTextView.setVisibility(View.VISIBLE);
            mTitleTextView.setText(mTitle);
        }
        if(mNewFeeds == null) {
            mNewFeeds = new ArrayList<NewFeed>();
        }
        // The adapter gets the same list object that onPostExecuteConcluded appends to, which is
        // why notifyDataSetChanged is enough to show new items.
        mNewFeedsAdapter = new NewFeedsAdapter(getActivity(), mNewFeeds);
        mNewFeedsListView.setAdapter(mNewFeedsAdapter);
        mNewFeedsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showNewFeedContent(position);
            }
        });
        mNewFeedsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Load the next page once the end of the list is reached
                if ((firstVisibleItem + visibleItemCount == totalItemCount)
                        && totalItemCount != 0) {
                    // For example, first visible 10 with 5 visible and a total of 15 meets the end
                    // test. The zero-total check keeps an empty list from triggering, and the
                    // flags block a request while one runs or after the end.
                    if(!isLoading && !isEndList) {
                        isLoading = true;
                        loadNewFeeds();
                    }
                }
            }
        });
    }

    private void showNewFeedContent(int position) {
        // A non-empty source wins over the link; a link is opened only for items whose type equals
        // link, ignoring case, and only if it is non-empty.
        NewFeed newFeed = mNewFeeds.get(position);
        if(newFeed.getSource() != null && !newFeed.getSource().isEmpty()) {
            ConnectUtils.openUrlWithBrowser(getActivity(), newFeed.getSource());
        } else if(newFeed.getType().equalsIgnoreCase("link")) {
            String link = mNewFeeds.get(position).getLink();
            if(link != null && !link.isEmpty()) {
                ConnectUtils.openUrlWithBrowser(getActivity(), link);
            }
        }
    }

    private void loadNewFeeds() {
        if(mGetNewFeedsAsyncTask == null && !isEndList) {
            // Null asks for the first page; otherwise the last item's next-page value selects the
            // following page.
            String nextLink = null;
            if(!mNewFeeds.isEmpty() && !mNewFeeds.get(mNewFeeds.size() - 1).getNextPage().isEmpty()) {
                nextLink = mNewFeeds.get(mNewFeeds.size() - 1).getNextPage();
            }
            mGetNewFeedsAsyncTask = new GetNewFeedsAsyncTask(getActivity(), nextLink);
            mGetNewFeedsAsyncTask.setListener(new GetNewFeedsAsyncTask.MyAsyncTaskListener() {
                @Override
                public void onPreExecuteConcluded() {
                    mLoadingView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onCancelledConcluded() {
                    mGetNewFeedsAsyncTask = null;
                }

                @Override
                public void onPostExecuteConcluded(List<NewFeed> newFeeds) {
                    // Items are appended in the order they were received.
                    for(NewFeed newFeed : newFeeds) {
                        mNewFeeds.add(newFeed);
                    }
                    // The end is reached when a page is empty or its last item has an empty
                    // next-page value.
                    if(newFeeds.isEmpty() || newFeeds.get(newFeeds.size() - 1).getNextPage().isEmpty()) {
                        isEndList = true;
                    }
                    mNewFeedsAdapter.notifyDataSetChanged();
                    mLoadingView.setVisibility(View.GONE);
                    isLoading = false;
                    mGetNewFeedsAsyncTask = null;
                }
            });
            mGetNewFeedsAsyncTask.execute();
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
