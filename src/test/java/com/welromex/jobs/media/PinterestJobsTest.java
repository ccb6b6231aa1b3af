package com.welromex.jobs.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.gallery.ImageModel;
import com.welromex.content.pinterest.PinFeed;
import com.welromex.content.pinterest.RetrievePinFeedsAsyncTask;
import com.welromex.content.ui.PinterestActivity;
import com.welromex.content.ui.PinterestBoardsActivity;
import com.welromex.testing.AppBackend;
import com.welromex.testing.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Pinterest: the company's boards from the backend, then a board's pins read from its RSS feed. */
@RunWith(RobolectricTestRunner.class)
public class PinterestJobsTest {

    @After
    public void releaseApp() {
        // The app keeps its instance (profile, user, number format) in a static field that outlives a test.
        NailSpaApplication.getInstance().releaseInstance();
    }

    @Test
    public void theOnlyBoardOpensDirectlyAndItsFeedGivesItsPins() throws Exception {
        AppRun run = new AppRun();
        Activity main = GalleryJobsTest.mainScreen(run);
        // As the drawer's "PINTEREST" entry starts it when the company has an account.
        assertEquals("welromex", NailSpaApplication.getInstance().getCompanyProfile().mPinterestAccount);
        Activity board = run.open(main, new Intent(main, PinterestBoardsActivity.class).putExtra("title", "Pinterest"));
        assertEquals(PinterestActivity.class, board.getClass());
        assertEquals("nail-ideas", board.getIntent().getStringExtra("id"));
        assertEquals("Nail ideas", board.getIntent().getStringExtra("name"));

        // Pinterest's host can't be reached here: the same task reads the board's feed from the backend.
        String host = main.getSharedPreferences("NS_PREFERENCES", 0).getString("host_name", "");
        List<PinFeed> pins = readFeed(host + "pinterest/welromex/nail-ideas.rss/");
        assertTrue(pins != null && !pins.isEmpty());
        assertEquals(2, pins.size());
        assertEquals("Spring french tips", pins.get(0).title);
        assertEquals("https://www.pinterest.com/pin/101/", pins.get(0).link);
        ImageModel shown = new ImageModel(pins.get(1));
        assertEquals(host + "files/pin2.png", shown.getUrl());
        assertEquals("Nude base, gold flakes", shown.getCaption());

        // A board the account doesn't have: its feed can't be read, and it shows no pins (not the last board's).
        List<PinFeed> missing = readFeed(host + "pinterest/welromex/no-such-board.rss/");
        assertTrue(missing != null && missing.isEmpty());
    }

    /** Runs the app's feed task on the given feed and returns what it hands its listener (null if it doesn't). */
    private static List<PinFeed> readFeed(String url) throws Exception {
        final List<List<PinFeed>> results = new ArrayList<>();
        RetrievePinFeedsAsyncTask task = new RetrievePinFeedsAsyncTask(url);
        task.setListener(new RetrievePinFeedsAsyncTask.MyAsyncTaskListener() {
            @Override
            public void onPreExecuteConcluded() {
            }

            @Override
            public void onCancelledConcluded() {
            }

            @Override
            public void onPostExecuteConcluded(List<PinFeed> feeds) {
                results.add(feeds);
            }
        });
        task.execute();
        AppBackend.waitFor(() -> !results.isEmpty());
        return results.isEmpty() ? null : results.get(0);
    }
}
