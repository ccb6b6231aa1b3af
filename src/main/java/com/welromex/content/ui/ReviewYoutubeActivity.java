/*
 * Shows a video, whose id comes from the "id" intent extra, in a YoutubeFragment. The toolbar
 * title comes from the "name" extra. onCreate sets up the toolbar and skin, then adds the fragment
 * only when an id is present. Both Up and back finish the activity directly.
 */
package com.welromex.content.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.welromex.content.Utilities.Utils;
import com.welromex.content.ui.fragment.YoutubeFragment;
import com.welromex.damode.R;

public class ReviewYoutubeActivity extends AppCompatActivity implements YoutubeFragment.OnFragmentInteractionListener {
    /**
     * Intent extra keys that the launching code must use. TAG_FRAGMENT_YOU is the fragment's tag
     * within the root view.
     */
    public static final String TAG_NAME = "name";
    public static final String TAG_YOUTUBE_ID = "id";
    public static final String TAG_FRAGMENT_YOU = "youtubex";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_youtube);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // A missing "name" extra makes this title null.
            getSupportActionBar().setTitle(getIntent().getStringExtra(TAG_NAME));
        }

        String videoId = getIntent().getStringExtra(TAG_YOUTUBE_ID);
        // A null or empty id adds no fragment, leaving root_view empty under the toolbar.
        if (videoId != null && !videoId.isEmpty()) {
            Fragment youtubeFragment = getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_YOU);
            // A fragment already registered under the tag, such as one restored after recreation,
            // is given the new id directly instead of being replaced by a fresh instance.
            if (youtubeFragment == null) {
                youtubeFragment = YoutubeFragment.newInstance(videoId);
            } else {
                ((YoutubeFragment) youtubeFragment).videoId = videoId;
            }

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.root_view, youtubeFragment, TAG_FRAGMENT_YOU);
            fragmentTransaction.addToBackStack(TAG_FRAGMENT_YOU);
            fragmentTransaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes without popping the fragment back stack, so a single press closes the activity.
        finish();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }
}
