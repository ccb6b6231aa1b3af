package com.welromex.content.ui;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.damode.R;

import java.util.Locale;

/**
 * Plays back a video recorded on the device before it is uploaded. The launching Bundle holds the
 * video's Uri as a string under "uri" and its position in the caller's video list under "index";
 * the description names the video by that position, counting from 1.
 */
public class ReviewVideoActivity extends AppCompatActivity {

    public static final String EXTRA_URI = "uri";
    public static final String EXTRA_INDEX = "index";

    @BindView(R.id.description_textView)
    TextView mDescriptionTextView;

    @BindView(R.id.videoView)
    VideoView mVideoView;

    /**
     * Where playback stood when the screen went to the background; onResume continues from here.
     */
    private int mPlayPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_video);
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(NailSpaApplication.getInstance().getStringTranslated("review_video"));
        }

        String uri = null;
        int index = 0;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            uri = extras.getString(EXTRA_URI);
            index = extras.getInt(EXTRA_INDEX, 0);
        }

        mDescriptionTextView.setText(String.format(Locale.US, "%s %d",
                NailSpaApplication.getInstance().getStringTranslatedParse("Video"), index + 1));

        if (uri == null || uri.isEmpty()) {
            canNotPlayVideo();
        } else {
            playVideo(Uri.parse(uri));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView.isPlaying()) {
            mPlayPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPlayPosition > 0) {
            mVideoView.seekTo(mPlayPosition);
            mVideoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        mVideoView.stopPlayback();
        super.onDestroy();
    }

    private void playVideo(Uri uri) {
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(mVideoView);
        mVideoView.setMediaController(mediaController);
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mVideoView.start();
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                canNotPlayVideo();
                // Handled here, so VideoView shows no dialog of its own.
                return true;
            }
        });
        mVideoView.setVideoURI(uri);
        mVideoView.requestFocus();
    }

    private void canNotPlayVideo() {
        Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                NailSpaApplication.getInstance().getStringTranslated("error"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                });
    }
}
