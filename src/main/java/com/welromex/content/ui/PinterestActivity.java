/*
 * Shows the pins of one Pinterest board in a two-column staggered grid, fetched from the board's
 * RSS feed, and offers a keyword search over the pins already loaded. onCreate reads the board id,
 * name and video flag from the intent. It then calls initWidgets before getNewFeeds, because the
 * fetch callback fills mPinFeeds and notifies the adapter that initWidgets creates. A submitted
 * search backs up mPinFeeds into mPinFeedsSearch and filters the list in place; back, home,
 * reopening search or pull-to-refresh leave search mode. Tapping a pin opens either a web view or
 * a photo pager, depending on the video flag.
 */
package com.welromex.content.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.gallery.ImageModel;
import com.welromex.content.pinterest.PinFeed;
import com.welromex.content.pinterest.PinFeedsAdapter;
import com.welromex.content.pinterest.RetrievePinFeedsAsyncTask;
import com.welromex.content.ui.gallery.PhotoDetailActivity;
import com.welromex.damode.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class PinterestActivity extends AppCompatActivity implements MenuItemCompat.OnActionExpandListener {
    @BindView(R.id.loading_view)
    View mLoadingView;

    @BindView(R.id.pin_recyclerView)
    RecyclerView mPinsRecyclerView;

    @BindView(R.id.dim)
    View mDimView;

    @BindView(R.id.content_pinterest)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private PinFeedsAdapter mPinFeedsAdapter;
    /**
     * The list handed to the grid adapter in initWidgets; every change to it is followed by
     * notifyDataSetChanged so the grid redraws.
     */
    private ArrayList<PinFeed> mPinFeeds;
    /**
     * Copy of the list as it was before the last submitted search, used to restore it. It is null
     * until the first search, but its readers run only while mSearching is true, and that flag is
     * set only after queryPinFeeds has filled it.
     */
    private ArrayList<PinFeed> mPinFeedsSearch;
    private String mBoardId;
    private String mBoardName;

    /**
     * True from a submitted search until it is cancelled or a refresh starts; while true, home and
     * back restore the full list instead of closing the screen.
     */
    private boolean mSearching = false;

    /**
     * Read from the is_video extra; it decides in viewDetailFeed whether a tapped pin opens as a
     * web page or in the photo pager.
     */
    private boolean isVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinterest);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Utils.applySkinFromServer(this, toolbar, null);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            if (getIntent() != null) {
                mBoardName = getIntent().getStringExtra("name");
                mBoardId = getIntent().getStringExtra("id");

                if (mBoardName == null || mBoardName.isEmpty())
                    mBoardName = NailSpaApplication.getInstance().getStringTranslated("pinterest");

                // With no board id, "feed" is used as the board part of the RSS path;
                // PinterestBoardsActivity sends an empty id when the server lists no boards, so
                // that case lands here.
                if (mBoardId == null || mBoardId.isEmpty())
                    mBoardId = "feed";

                isVideo = getIntent().getBooleanExtra("is_video", false);

                getSupportActionBar().setTitle(mBoardName);
            }
        }

        initWidgets();
        getNewFeeds();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_pinterest, menu);

        final MenuItem searchItem = menu.findItem(R.id.action_search);

        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(
                searchItem);
        if (searchItem != null) {
            MenuItemCompat.setOnActionExpandListener(searchItem, this);
            MenuItemCompat.setActionView(searchItem, searchView);
        }

        // Dims the grid while the search field is open; onMenuItemActionCollapse and a submitted
        // query hide it again.
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDimView.setVisibility(View.VISIBLE);
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Closes the search field before filtering; collapsing the item also triggers
                // onMenuItemActionCollapse.
                if (!searchView.isIconified()) {
                    searchView.setIconified(true);
                }

                if (searchItem != null) {
                    searchItem.collapseActionView();
                }

                if (getSupportActionBar() != null)
                    getSupportActionBar().setTitle(NailSpaApplication.getInstance().getStringTranslated("search") + ": " + query);

                // Filtering runs before mSearching is set, so the backup is taken from the list
                // currently shown.
                queryPinFeeds(query);

                mDimView.setVisibility(View.GONE);
                mSearching = true;
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NailSpaApplication.getInstance().setCurrentActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NailSpaApplication.getInstance().setCurrentActivity(null);
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        // Reopening search while results are shown first puts the full list back, so the next
        // query filters all pins rather than the previous results.
        if (mSearching) {
            mPinFeeds.clear();
            for (PinFeed feed: mPinFeedsSearch
                 ) {
                mPinFeeds.add(feed);
            }
            mPinFeedsAdapter.notifyDataSetChanged();
        }
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        mDimView.setVisibility(View.GONE);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean res;

        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Home leaves the screen only outside search mode; during a search it restores the
                // full list and the board title.
                if (!mSearching)
                    finish();
                else
                    cancelQueryPinFeeds();
                res = true;
                break;
            default:
                res = super.onOptionsItemSelected(item);
        }

        return res;
    }

    @Override
    public void onBackPressed() {
        // Back behaves like home: the first press during a search only cancels the search.
        if (!mSearching)
            super.onBackPressed();
        else
            cancelQueryPinFeeds();
    }

    private void initWidgets() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulls are ignored while the loading view is still showing, which lasts until the
                // first fetch has finished.
                if (mLoadingView.getVisibility() == View.GONE) {
                    // Search mode is dropped without restoring the backup, since the whole list is
                    // refetched anyway.
                    if (mSearching) {
                        mSearching = false;
                        if (getSupportActionBar() != null)
                            getSupportActionBar().setTitle(mBoardName);
                    }
                    mPinFeeds.clear();
                    mPinFeedsAdapter.notifyDataSetChanged();
                    getNewFeeds();
                }
            }
        });

        mPinsRecyclerView.setHasFixedSize(true);

        // Two vertical columns with items of varying height.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mPinsRecyclerView.setLayoutManager(staggeredGridLayoutManager);

        mPinFeeds = new ArrayList<>();
        mPinFeedsAdapter = new PinFeedsAdapter(this, mPinFeeds);
        mPinsRecyclerView.setAdapter(mPinFeedsAdapter);
    }

    private void queryPinFeeds(String keyWord) {
        if (mPinFeedsSearch == null)
            mPinFeedsSearch = new ArrayList<>();
        else
            mPinFeedsSearch.clear();

        // Backs up the current list before it is filtered in place below.
        for (PinFeed feed: mPinFeeds
                ) {
            mPinFeedsSearch.add(feed);
        }

        // Keyword is matched literally, case-insensitive, against title or description
        String quotedKeyWord = Pattern.quote(keyWord);
        mPinFeeds.clear();
        for (PinFeed feed: mPinFeedsSearch
                ) {
            // matches() must cover the whole string, hence .* on both sides. (?s) lets . cross
            // line breaks, and (?i) makes the quoted keyword case-insensitive. For example,
            // keyword "gel" matches a description "Summer\nGel art".
            if (feed.title.matches("(?s).*(?i)(" + quotedKeyWord + ").*") || feed.getDescriptionText().matches("(?s).*(?i)(" + quotedKeyWord + ").*"))
                mPinFeeds.add(feed);
        }
        mPinFeedsAdapter.notifyDataSetChanged();
    }

    private void cancelQueryPinFeeds() {
        // Leaves search mode and refills the grid from the backup taken by queryPinFeeds.
        mSearching = false;
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(mBoardName);

        mPinFeeds.clear();
        for (PinFeed feed: mPinFeedsSearch
                ) {
            mPinFeeds.add(feed);
        }
        mPinFeedsAdapter.notifyDataSetChanged();
    }

    public void viewDetailFeed(int position) {
        // Positions past the end of the current (possibly filtered) list are ignored.
        if (position < mPinFeeds.size()) {
            if (isVideo) {
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", mPinFeeds.get(position).title);
                intent.putExtra("url", mPinFeeds.get(position).link);
                startActivity(intent);
            } else {
                // Every loaded pin is converted, and the tapped position is passed along, so the
                // pager opens on that pin and can page through the rest.
                ArrayList<ImageModel> images = new ArrayList<>();
                for (PinFeed feed : mPinFeeds
                        ) {
                    ImageModel imageModel = new ImageModel(feed);
                    images.add(imageModel);
                }

                Intent intent = new Intent(this, PhotoDetailActivity.class);
                intent.putParcelableArrayListExtra("data", images);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        }
    }

    private void getNewFeeds() {
        // The feed address combines the company profile's Pinterest account with the board id;
        // Locale.US keeps the formatting independent of the device locale.
        RetrievePinFeedsAsyncTask pinFeedsAsyncTask = new RetrievePinFeedsAsyncTask(String.format(Locale.US, "https://www.pinterest.com/%s/%s.rss/", NailSpaApplication.getInstance().getCompanyProfile().mPinterestAccount, mBoardId));
        pinFeedsAsyncTask.setListener(new RetrievePinFeedsAsyncTask.MyAsyncTaskListener() {
            @Override
            public void onPreExecuteConcluded() {

            }

            @Override
            public void onCancelledConcluded() {

            }

            @Override
            public void onPostExecuteConcluded(List<PinFeed> pinFeeds) {
                // An empty result is treated as a failed load, and the dialog then closes the
                // screen.
                if (pinFeeds.isEmpty()) {
                    // Show error to customer
                    loadFeedsError();
                } else
                    showPinFeeds(pinFeeds);

                // Runs on both branches: it stops the refresh spinner and hides the loading view,
                // which also lets later pulls to refresh proceed.
                mSwipeRefreshLayout.setRefreshing(false);
                mLoadingView.setVisibility(View.GONE);
            }
        });

        pinFeedsAsyncTask.execute();
    }

    private void showPinFeeds(List<PinFeed> pinFeeds) {
        // Replaces the whole list with the fetched pins rather than appending to it.
        mPinFeeds.clear();
        for (PinFeed feed :
                pinFeeds) {
            mPinFeeds.add(feed);
        }

        mPinFeedsAdapter.notifyDataSetChanged();
    }

    private void loadFeedsError() {
        // The dialog appears only while this activity is the one recorded by onResume; once
        // another screen has resumed or this one is destroyed, the error is silently dropped.
        if (NailSpaApplication.getInstance().getCurrentActivity() == PinterestActivity.this)
        Utils.showDialog(PinterestActivity.this, NailSpaApplication.getInstance().getStringTranslated("sorry"), NailSpaApplication.getInstance().getStringTranslated("data_empty"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Any button on the dialog closes the board screen.
                PinterestActivity.this.finish();
            }
        });
    }
}
