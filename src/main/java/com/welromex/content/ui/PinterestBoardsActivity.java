/*
 * Lists the company's Pinterest boards, fetched from the app's server with Retrofit, and opens
 * PinterestActivity for the chosen board. Once loadBoards succeeds, refreshBoards picks the path.
 * With two or more boards it shows a single-column list, and getNewFeeds fills each board's
 * preview pins one board at a time. With one board or none it goes straight to PinterestActivity,
 * and onActivityResult then closes this screen, so returning from the board skips the empty list.
 */
package com.welromex.content.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.pinterest.PinBoards;
import com.welromex.content.pinterest.PinBoardsAdapter;
import com.welromex.content.pinterest.PinFeed;
import com.welromex.content.pinterest.RetrievePinFeedsAsyncTask;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.damode.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PinterestBoardsActivity extends AppCompatActivity {
    @BindView(R.id.board_recyclerView)
    RecyclerView mBoardRecyclerView;

    private PinBoardsAdapter mPinBoardsAdapter;
    /**
     * The list handed to the board adapter; refreshBoards refills it in place.
     */
    private List<PinBoards.PinBoard> mPinBoards;

    private String mTitle;

    /**
     * Request code for PinterestActivity; onActivityResult checks it to decide whether this screen
     * should close too.
     */
    public static final int VIEW_PINTEREST = 1;

    /**
     * These three keys match the extras PinterestActivity reads in onCreate: id, name and
     * is_video.
     */
    public static final String BOARD_ID = "id";
    public static final String BOARD_NAME = "name";
    public static final String BOARD_TYPE = "is_video";

    /**
     * Index of the board whose feed getNewFeeds is fetching; it advances by one after each fetch
     * completes.
     */
    private int mCurrentLoadPin = 0;
    private boolean isReload = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinterest_boards);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Utils.applySkinFromServer(this, toolbar, null);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            if (getIntent() != null) {
                mTitle = getIntent().getStringExtra("title");

                // Without a title extra, the translated "pinterest" string is used; it is also the
                // title passed on when there are no boards.
                if (mTitle == null || mTitle.isEmpty())
                    mTitle = NailSpaApplication.getInstance().getStringTranslated("pinterest");

                getSupportActionBar().setTitle(mTitle);
            }
        }

        initBoardRecyclerView();
        loadBoards();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean res;

        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                res = true;
                break;
            default:
                res = super.onOptionsItemSelected(item);
        }

        return res;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case VIEW_PINTEREST:
                // With fewer than two boards this screen was skipped on the way in, so it closes
                // as soon as the board screen returns.
                if (mPinBoards == null || mPinBoards.size() < 2) {
                    finish();
                }
                break;
            default:
        }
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

    private void initBoardRecyclerView() {
        mBoardRecyclerView.setHasFixedSize(true);

        // One column makes the staggered grid a plain vertical list.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mBoardRecyclerView.setLayoutManager(staggeredGridLayoutManager);

        mPinBoards = new ArrayList<>();
        mPinBoardsAdapter = new PinBoardsAdapter(this, mPinBoards);
        mBoardRecyclerView.setAdapter(mPinBoardsAdapter);
    }

    public void viewBoard(final String boardId, final String boardName, final boolean isVideos) {
        Intent intent = new Intent(this, PinterestActivity.class);
        intent.putExtra(BOARD_ID, boardId);
        intent.putExtra(BOARD_NAME, boardName);
        intent.putExtra(BOARD_TYPE, isVideos);
        // Started for a result so that onActivityResult runs when the board screen closes.
        startActivityForResult(intent, VIEW_PINTEREST);
    }

    public void viewBoard(int position) {
        // Out-of-range positions are ignored; an is_videos value of 1 is passed on as true and
        // anything else as false.
        if (position >= 0 && position < mPinBoards.size()) {
            viewBoard(mPinBoards.get(position).board_id, mPinBoards.get(position).name,
                    mPinBoards.get(position).is_videos == 1);
        }
    }

    private void loadBoards() {
        Call<PinBoards> call = RetrofitAPI.getInstance(this).getListPinterestBoard(APIs.getApplicationId(this));
        Callback<PinBoards> callback = new Callback<PinBoards>() {
            @Override
            public void onResponse(Call<PinBoards> call, Response<PinBoards> response) {
                // Boards are shown only when both the HTTP response and the server's success flag
                // report success; every other case shows the error dialog.
                if (response.isSuccessful() && response.body().success)
                    refreshBoards(response.body().pinBoards);
                else
                    loadBoardsError();
            }

            @Override
            public void onFailure(Call<PinBoards> call, Throwable t) {
                loadBoardsError();
            }
        };

        call.enqueue(callback);
    }

    private void getNewFeeds() {
        // Fetches run one after another rather than in parallel. With 3 boards, fetches run for
        // indexes 0, 1 and 2, then index 3 fails this check and the chain ends.
        if (mCurrentLoadPin < mPinBoards.size() && !isReload) {
            RetrievePinFeedsAsyncTask pinFeedsAsyncTask = new RetrievePinFeedsAsyncTask(String.format(Locale.US, "https://www.pinterest.com/%s/%s.rss/", NailSpaApplication.getInstance().getCompanyProfile().mPinterestAccount, mPinBoards.get(mCurrentLoadPin).board_id));
            pinFeedsAsyncTask.setListener(new RetrievePinFeedsAsyncTask.MyAsyncTaskListener() {
                @Override
                public void onPreExecuteConcluded() {

                }

                @Override
                public void onCancelledConcluded() {

                }

                @Override
                public void onPostExecuteConcluded(List<PinFeed> pinFeeds) {
                    // If another screen has become current, the chain stops here and the remaining
                    // boards keep no preview pins.
                    if (NailSpaApplication.getInstance().getCurrentActivity() == PinterestBoardsActivity.this) {
                        // The index is checked again before it is used. An empty feed leaves that
                        // board unchanged, but the index still advances.
                        if (!pinFeeds.isEmpty() && mCurrentLoadPin < mPinBoards.size() && !isReload) {
                            mPinBoards.get(mCurrentLoadPin).setPinFeeds(pinFeeds);
                            mPinBoardsAdapter.notifyDataSetChanged();
                        }
                        // Moves on to the next board only after this fetch has finished.
                        mCurrentLoadPin++;
                        getNewFeeds();
                    }
                }
            });

            pinFeedsAsyncTask.execute();
        }
    }

    private void refreshBoards(List<PinBoards.PinBoard> pinBoards) {
        // Restarts the preview chain from the first board of the new list.
        mCurrentLoadPin = 0;
        mPinBoards.clear();
        for (PinBoards.PinBoard board:
                pinBoards
             ) {
            mPinBoards.add(board);
        }

        // Two or more boards show the list; none opens the board screen with an empty id (so it
        // uses "feed") and this screen's title; exactly one opens that board directly.
        if (mPinBoards.size() > 1) {
            mPinBoardsAdapter.notifyDataSetChanged();
            getNewFeeds();
        } else if (mPinBoards.isEmpty()) {
            viewBoard("", mTitle, false);
        } else {
            viewBoard(mPinBoards.get(0).board_id, mPinBoards.get(0).name,
                    mPinBoards.get(0).is_videos == 1);
        }
    }

    private void loadBoardsError() {
        // Load failures show a dialog whose button closes this screen.
        Utils.showDialog(PinterestBoardsActivity.this, NailSpaApplication.getInstance().getStringTranslated("sorry"), NailSpaApplication.getInstance().getStringTranslated("can_not_load_boards"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PinterestBoardsActivity.this.finish();
            }
        });
    }
}
