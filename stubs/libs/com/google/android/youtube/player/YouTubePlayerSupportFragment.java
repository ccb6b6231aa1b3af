// Stand-in for the YouTube Android Player API (a jar download, not served). There is no YouTube
// service to play from: the fragment shows an empty view, and its player keeps the cued video id
// and whether it is playing. initialize() reports success with the fragment's player once the
// fragment's view exists (on the main thread, after the current work there).
package com.google.android.youtube.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Player mPlayer = new Player();
    /** Listeners whose initialize() came before the view; told once it is created. */
    private final List<YouTubePlayer.OnInitializedListener> mPendingListeners = new ArrayList<>();
    private String mDeveloperKey;

    public YouTubePlayerSupportFragment() {
    }

    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        if (developerKey == null || developerKey.isEmpty()) {
            throw new IllegalArgumentException("Developer key cannot be null or empty");
        }
        mDeveloperKey = developerKey;
        if (getView() != null) {
            reportSuccess(listener);
        } else {
            mPendingListeners.add(listener);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        for (YouTubePlayer.OnInitializedListener listener : mPendingListeners) {
            reportSuccess(listener);
        }
        mPendingListeners.clear();
        return view;
    }

    private void reportSuccess(final YouTubePlayer.OnInitializedListener listener) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerSupportFragment.this, mPlayer, false);
            }
        });
    }

    private static final class Player implements YouTubePlayer {
        private String mVideoId;
        private boolean mPlaying;
        private boolean mShowFullscreenButton = true;
        private OnFullscreenListener mOnFullscreenListener;

        @Override
        public void cueVideo(String videoId) {
            mVideoId = videoId;
            mPlaying = false;
        }

        /** Plays the cued video; with none cued there is nothing to play. */
        @Override
        public void play() {
            mPlaying = mVideoId != null;
        }

        @Override
        public void pause() {
            mPlaying = false;
        }

        @Override
        public void setShowFullscreenButton(boolean show) {
            mShowFullscreenButton = show;
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            mOnFullscreenListener = listener;
        }
    }
}
