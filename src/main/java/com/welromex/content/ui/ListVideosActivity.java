/*
 * Shows a paged list of videos for one category taken from the intent and plays a chosen video in
 * a YouTube player held in a draggable panel. onCreate builds the panel and starts player
 * initialization, then sets up the list and loads the first page. Scrolling to the end loads
 * further pages through an async task, and loadVideos starts no new one while a reference to the
 * last is held; each result is appended and the offset advanced. playVideo cues a list entry and
 * starts playback half a second later, while panel callbacks play on maximize and pause on
 * minimize or close. The playing flag lives in a static holder, which onBackPressed reads to
 * minimize the panel instead of leaving.
 */
package com.welromex.content.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.pedrovgs.DraggableListener;
import com.github.pedrovgs.DraggablePanel;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.VideoYoutubeAdapter;
import com.welromex.content.asynctask.GetVideosByCategoryAsyncTask;
import com.welromex.content.object.VideoYoutube;
import com.welromex.content.ui.fragment.MoviePosterFragment;
import com.welromex.damode.R;

import java.util.ArrayList;
import java.util.List;

public class ListVideosActivity extends AppCompatActivity implements YouTubePlayer.OnInitializedListener, DraggableListener {

    public static final String EXTRA_CATEGORY_ID = "id";

    public static final String EXTRA_CATEGORY_NAME = "name";

    /**
     * Page size asked for on each load; a result shorter than this marks the end of the list.
     */
    private static final int mLength = 10;

    @BindView(R.id.videos_recyclerView)
    RecyclerView mVideosRecyclerView;

    @BindView(R.id.load_more_view)
    View mLoadingView;

    @BindView(R.id.draggable_panel)
    DraggablePanel mDraggablePanel;

    private VideoYoutubeAdapter mVideoYoutubeAdapter;

    private List<VideoYoutube> mVideoYoutubeList;

    /**
     * isLoading starts true so the scroll listener cannot start a load before the first page
     * arrives, and it is set false once a page has arrived; firstTime makes playVideo show the
     * panel only on its first run with a ready player.
     */
    private boolean isLoading = true, isEndList = false, firstTime = true;

    /**
     * Scroll metrics refreshed on each downward scroll; pastVisibleItems holds the first visible
     * position.
     */
    private int visibleItemCount, pastVisibleItems, totalItemCount;

    /**
     * Offset of the next page; it grows by the size of each result and goes back to 0 on reload.
     */
    private int mStartInt = 0;

    private int mCategoryId;

    /**
     * Non-null while a load is pending, and loadVideos starts nothing while it is set.
     */
    private GetVideosByCategoryAsyncTask mGetVideosByCategoryAsyncTask = null;

    /**
     * Runs the delayed play calls, and onDestroy drops any still pending.
     */
    private final Handler mPlayHandler = new Handler();

    private StaggeredGridLayoutManager mStaggeredGridLayoutManager;

    private YouTubePlayerSupportFragment youtubeFragment;

    /**
     * Set in onInitializationSuccess only when the player was not restored; while it is null,
     * playVideo starts initialization again instead of playing.
     */
    private YouTubePlayer youtubePlayer;

    private MoviePosterFragment moviePosterFragment;

    /**
     * Static, so the cued video outlives this activity instance and is shared by all of them;
     * initDraggablePanel creates it when it is still null and clears its playing flag.
     */
    private static YoutubeData youtubeData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_videos);
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Needs mDraggablePanel, so it must run after ButterKnife.bind.
        initDraggablePanel();
        // May call finish() when the category id is missing, and the list is then never created.
        // loadVideos only runs when the list was created.
        loadDataFromIntent();
        if (mVideoYoutubeList != null) {
            loadVideos();
        }
    }

    @Override
    protected void onDestroy() {
        // Pending play runnables would otherwise reach the player after the activity is gone.
        mPlayHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_videos, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean return_;
        int id = item.getItemId();

        switch (id) {
            case R.id.reload:
                // Resets paging to offset 0. A load that is already running is cancelled first.
                if (mGetVideosByCategoryAsyncTask != null) {
                    mGetVideosByCategoryAsyncTask.cancel(true);
                    // Cleared here so loadVideos below can start; the cancelled task's callback
                    // then finds a different reference and leaves it alone.
                    mGetVideosByCategoryAsyncTask = null;
                }
                mVideoYoutubeList.clear();
                mStartInt = 0;
                isEndList = false;
                mVideoYoutubeAdapter.notifyDataSetChanged();
                loadVideos();
                return_ = true;
                break;
            case android.R.id.home:
                finish();
                return_ = true;
                break;
            default:
                return_ = super.onOptionsItemSelected(item);

        }
        return return_;
    }

    @Override
    public void onBackPressed() {
        // The flag is true after a delayed play has run and false after pauseVideo or a new
        // initDraggablePanel.
        if (youtubeData.playing) {
            mDraggablePanel.minimize();
        } else {
            super.onBackPressed();
        }
    }

    private void pauseVideo() {
        if (youtubePlayer != null) {
            youtubePlayer.pause();
            youtubeData.playing = false;
        }
    }

    /**
     * Position -1 means cue nothing new and only resume the current video, as onMaximized does;
     * while the player is null the call only starts initialization again and plays nothing.
     * Example: position 3 cues list entry 3, fills the poster info with its date and caption and
     * maximizes the panel.
     */
    public void playVideo(final int position) {

        if (youtubePlayer == null) {
            youtubeFragment.initialize(getString(R.string.google_maps_key), this);
        } else {
            if (firstTime) {
                mDraggablePanel.setVisibility(View.VISIBLE);
                firstTime = false;
            }
            if (position != -1) {
                VideoYoutube videoYoutube = mVideoYoutubeList.get(position);
                youtubePlayer.cueVideo(videoYoutube.getYoutubeId());
                youtubeData.videoYoutube = videoYoutube;
                moviePosterFragment.setInfo(videoYoutube.getPublishedDate(), videoYoutube.getCaption());
                mDraggablePanel.maximize();
            }
            // Play is posted 500 ms after the cue, and the runnable reads the player field as it
            // is when it runs.
            mPlayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    youtubePlayer.play();
                    youtubeData.playing = true;
                }
            }, 500);
        }
    }

    private void initDraggablePanel() {
        if (youtubeData == null) {
            youtubeData = new YoutubeData();
        }
        // Reset on each new instance, so a flag left true by an earlier instance does not make
        // back minimize a panel that is not playing.
        youtubeData.playing = false;
        youtubeFragment = YouTubePlayerSupportFragment.newInstance();
        moviePosterFragment = MoviePosterFragment.newInstance();
        // Asynchronous; the result comes back to this activity in onInitializationSuccess or
        // onInitializationFailure.
        youtubeFragment.initialize(getString(R.string.google_maps_key), this);
        mDraggablePanel.setFragmentManager(getSupportFragmentManager());
        mDraggablePanel.setTopFragment(youtubeFragment);
        mDraggablePanel.setBottomFragment(moviePosterFragment);
        mDraggablePanel.setDraggableListener(this);
        // Called after both fragments, the fragment manager and the listener are set.
        mDraggablePanel.initializeView();
    }

    private void setupAdvList() {

        mVideosRecyclerView.setHasFixedSize(true);

        // One span, so the grid behaves as a single vertical column.
        mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mVideosRecyclerView.setLayoutManager(mStaggeredGridLayoutManager);

        mVideoYoutubeList = new ArrayList<>();

        mVideoYoutubeAdapter = new VideoYoutubeAdapter(this, mVideoYoutubeList);
        mVideosRecyclerView.setAdapter(mVideoYoutubeAdapter);

        // Loads the next page when the end of the list comes into view on a downward scroll.
        // Example: with 10 items, 4 visible and first visible position 6, 4 + 6 >= 10 starts a
        // load unless isLoading or isEndList is set.
        mVideosRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = mStaggeredGridLayoutManager.getChildCount();
                    totalItemCount = mStaggeredGridLayoutManager.getItemCount();
                    int[] firstVisibleItems = null;
                    // Passing null lets the layout manager allocate the array, one first position
                    // per span; with one span only index 0 exists.
                    firstVisibleItems = mStaggeredGridLayoutManager.findFirstVisibleItemPositions(firstVisibleItems);
                    if (firstVisibleItems != null && firstVisibleItems.length > 0) {
                        pastVisibleItems = firstVisibleItems[0];
                    }

                    if (!isLoading && !isEndList) {
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            loadVideos();
                        }
                    }
                }
            }
        });
    }

    private void loadDataFromIntent() {

        if (getIntent() != null) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(getIntent().getStringExtra(EXTRA_CATEGORY_NAME));
            }
            // -1 is the default when the extra is absent, and it finishes the activity without
            // setting up the list.
            mCategoryId = getIntent().getIntExtra(EXTRA_CATEGORY_ID, -1);
            if (mCategoryId == -1) {
                finish();
            } else {
                setupAdvList();
            }
        } else {
            finish();
        }
    }

    private void loadVideos() {

        if (mGetVideosByCategoryAsyncTask == null) {
            // The task is built with the offset and category as they are now; mStartInt only
            // changes when the result arrives.
            final GetVideosByCategoryAsyncTask task = new GetVideosByCategoryAsyncTask(this, mStartInt, mLength, mCategoryId);
            mGetVideosByCategoryAsyncTask = task;
            mGetVideosByCategoryAsyncTask.setListener(new GetVideosByCategoryAsyncTask.MyAsyncTaskListener() {
                @Override
                public void onPreExecuteConcluded() {
                    mLoadingView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onCancelledConcluded() {
                    // Compares against its own task so a cancelled task cannot clear the reference
                    // to a newer one.
                    if (mGetVideosByCategoryAsyncTask == task) {
                        mGetVideosByCategoryAsyncTask = null;
                    }
                }

                @Override
                public void onPostExecuteConcluded(List<VideoYoutube> result) {
                    // Example: 10 asked and 7 returned marks the end; 10 returned leaves more to
                    // load, so a category of exactly 20 ends on a third, empty page.
                    if (result.isEmpty() || result.size() < mLength) {
                        isEndList = true;
                    }

                    for (VideoYoutube videoYoutube : result) {
                        mVideoYoutubeList.add(videoYoutube);
                    }

                    // Example: the offset goes 0, then 10, then 17 as pages of 10 and 7 arrive.
                    mStartInt = mStartInt + result.size();

                    mVideoYoutubeAdapter.notifyDataSetChanged();
                    mLoadingView.setVisibility(View.GONE);
                    isLoading = false;
                    // Clearing the reference lets the next loadVideos call start a task.
                    mGetVideosByCategoryAsyncTask = null;
                }
            });
            mGetVideosByCategoryAsyncTask.execute();
        }
    }

    //
    // Youtube
    //

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        // On a restore the stored player is kept as it is; the fullscreen button is enabled only
        // if videos are already listed when this runs.
        if (!wasRestored) {
            youtubePlayer = youTubePlayer;
            if (mVideoYoutubeList.size() > 0) {
                youtubePlayer.setShowFullscreenButton(true);
            }
            youTubePlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
                @Override
                public void onFullscreen(boolean b) {
                    // Leaving fullscreen forces portrait orientation.
                    if (!b) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            });
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

    }


    @Override
    public void onMaximized() {
        // Resumes the current video without cueing a new one.
        playVideo(-1);
    }

    @Override
    public void onMinimized() {
        pauseVideo();
    }

    @Override
    public void onClosedToLeft() {
        pauseVideo();
    }

    @Override
    public void onClosedToRight() {
        pauseVideo();
    }

    /**
     * Holds the cued video and whether playback was started; time is set to 0 here and is not read
     * by this activity.
     */
    public static class YoutubeData {
        public int time;
        public boolean playing;
        public VideoYoutube videoYoutube;

        public YoutubeData() {
            this.time = 0;
            this.playing = false;
        }
    }
}
