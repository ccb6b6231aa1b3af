package com.welromex.content.ui.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.welromex.content.NailSpaApplication;
import com.welromex.damode.R;

/**
 * Plays one YouTube video, given by its id, in an embedded YouTube player. The id may be changed
 * through the public videoId field while the fragment exists; the new video is cued the next time
 * the fragment starts. StartUpFragment and SupplierDetailFragment pass "video" when they parsed no
 * id; nothing is cued then.
 */
public class YoutubeFragment extends Fragment implements YouTubePlayer.OnInitializedListener {
    private static final String ARG_VIDEO_ID = "video_id";
    private static final String NO_VIDEO_ID = "video";
    private static final String TAG_PLAYER = "youtube_player";

    public String videoId;

    private OnFragmentInteractionListener mListener;
    private TextView mErrorTextView;
    private YouTubePlayer mYouTubePlayer;
    private String mCuedVideoId;

    public static YoutubeFragment newInstance(String videoId) {
        YoutubeFragment fragment = new YoutubeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_VIDEO_ID, videoId);
        fragment.setArguments(args);
        return fragment;
    }

    public YoutubeFragment() {
        // Required empty public constructor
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An id set on the field before onCreate wins over the one in the arguments.
        if (videoId == null && getArguments() != null) {
            videoId = getArguments().getString(ARG_VIDEO_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_youtube, container, false);
        mErrorTextView = (TextView) view.findViewById(R.id.error_textView);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        YouTubePlayerSupportFragment playerFragment =
                (YouTubePlayerSupportFragment) getChildFragmentManager().findFragmentByTag(TAG_PLAYER);
        if (playerFragment == null) {
            playerFragment = YouTubePlayerSupportFragment.newInstance();
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.youtube_view, playerFragment, TAG_PLAYER)
                    .commitAllowingStateLoss();
        }
        playerFragment.initialize(getString(R.string.google_maps_key), this);
    }

    @Override
    public void onStart() {
        super.onStart();
        cueCurrentVideo();
    }

    @Override
    public void onPause() {
        if (mYouTubePlayer != null) {
            mYouTubePlayer.pause();
        }
        super.onPause();
    }

    private boolean hasVideo() {
        return videoId != null && !videoId.isEmpty() && !videoId.equals(NO_VIDEO_ID);
    }

    /**
     * Cues videoId unless it is already the one loaded; playback starts when the user taps play.
     */
    private void cueCurrentVideo() {
        if (mYouTubePlayer == null) {
            return;
        }
        if (hasVideo()) {
            if (!videoId.equals(mCuedVideoId)) {
                mYouTubePlayer.cueVideo(videoId);
                mCuedVideoId = videoId;
            }
            mErrorTextView.setVisibility(View.GONE);
        } else {
            mErrorTextView.setText(NailSpaApplication.getInstance().getStringTranslated("data_empty"));
            mErrorTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        mYouTubePlayer = youTubePlayer;
        if (wasRestored) {
            // The restored player still holds the video it had.
            mCuedVideoId = videoId;
        }
        if (isAdded()) {
            cueCurrentVideo();
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        mYouTubePlayer = null;
        if (isAdded()) {
            mErrorTextView.setText(NailSpaApplication.getInstance().getStringTranslated("error"));
            mErrorTextView.setVisibility(View.VISIBLE);
        }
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
    public void onDestroy() {
        mYouTubePlayer = null;
        super.onDestroy();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
