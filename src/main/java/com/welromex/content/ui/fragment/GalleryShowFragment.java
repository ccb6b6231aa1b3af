/*
 * Hosts one child gallery fragment inside the root view and picks the child's kind from a style
 * string. It then hands that child the image list. showLoadingProgress swaps the root for a
 * loading view. showPromotions and loadAndShowPhotos reveal the root again and pass the images to
 * showGalleryWithStyle. That method reuses a child found under the tag galleryId+style or creates
 * a new one, swaps it into the root and runs the transaction at once. An optional header turns on
 * full-screen height, and a tap on it asks a StartUpFragment to scroll to its bottom.
 */
package com.welromex.content.ui.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welromex.content.Utilities.DeviceUtil;
import com.welromex.content.gallery.ImageModel;
import com.welromex.content.ui.MainActivity;
import com.welromex.content.ui.gallery.CarouselFragment;
import com.welromex.content.ui.gallery.CoverFlowFragment;
import com.welromex.content.ui.gallery.FlipCurlFragment;
import com.welromex.content.ui.gallery.RotaryFragment;
import com.welromex.content.ui.gallery.SliderFragment;
import com.welromex.content.ui.gallery.SwipeStackFragment;
import com.welromex.damode.R;

import java.util.ArrayList;

public class GalleryShowFragment extends Fragment {
    private static String TAG = GalleryShowFragment.class.getSimpleName();
    @BindView(R.id.root_view)
    View mRootView;
    @BindView(R.id.loading_view)
    View mLoadingView;
    @BindView(R.id.main_view)
    View mMainView;
    @BindView(R.id.header_textView)
    TextView mHeaderTextView;
    @BindView(R.id.header_view)
    View mHeaderView;
    /**
     * Set in onAttach from the same context as mListener.
     */
    public OnOpenDetails mOnOpenDetails;
    /**
     * Holds the most recently shown list. It starts empty and becomes null in onDetach.
     */
    private ArrayList<ImageModel> mImageModels = new ArrayList<>();
    /**
     * -1 means no gallery is chosen yet. While it stays -1, loadAndShowPhotos returns without
     * adding a child.
     */
    private int mGalleryId = -1;
    private String mGalleryName;
    private String mGalleryStyle;
    private OnFragmentInteractionListener mListener;
    private String mHeader;
    private StartUpFragment mStartUpFragment;
    /**
     * Set by the header or by setFullScreen, but read only in onCreateView to decide whether to
     * resize the root.
     */
    private boolean isFullScreen = false;

    public GalleryShowFragment() {
        // Required empty public constructor
    }

    public static GalleryShowFragment newInstance() {
        return new GalleryShowFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement both interfaces. A context that implements only this one passes
        // the check, then fails the OnOpenDetails cast with a ClassCastException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
            mOnOpenDetails = (OnOpenDetails) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_gallery_show, container, false);
        ButterKnife.bind(this, v);
        // A header stored by setHeaderText before the view existed is applied here, and it also
        // forces the full-screen height.
        if (mHeader != null) {
            mHeaderView.setVisibility(View.VISIBLE);
            mHeaderTextView.setText(mHeader);
            isFullScreen = true;
        } else {
            mHeaderView.setVisibility(View.GONE);
            isFullScreen = false;
        }
        if (isFullScreen) {
            setFullScreen();
        }
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        System.gc();
        // After detach the list is gone, so loadAndShowPhotos(null) falls back to null and returns
        // early.
        mImageModels = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Forwards the uri to the listener stored in onAttach.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Before onCreateView has run the header is only kept, and onCreateView applies it.
     */
    public void setHeaderText(String header, StartUpFragment startUpFragment) {
        mHeader = header;
        if (mHeaderView != null) {
            mHeaderView.setVisibility(View.VISIBLE);
            mHeaderTextView.setText(header);
        }
        isFullScreen = true;
        // Kept only so that scrollToThis has a target when the header is tapped.
        mStartUpFragment = startUpFragment;
    }

    public void setFullScreen() {
        isFullScreen = true;
        // Before binding only the flag is kept; onCreateView sets the height for a given header.
        if (mRootView != null) mRootView.getLayoutParams().height = DeviceUtil.getFullScreenStartupContent(getActivity(), false);
    }

    /**
     * The binding class wires this to header_view through a debounced listener. Without a
     * StartUpFragment the tap does nothing.
     */
    @OnClick(R.id.header_view)
    public void scrollToThis() {
        if (mStartUpFragment != null) {
            mStartUpFragment.scrollToBottom();
        }
    }

    /**
     * Hides the root, and with it the gallery child, behind the loading view. The null checks make
     * calls before binding change nothing.
     */
    public void showLoadingProgress() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
        if (mRootView != null) {
            mRootView.setVisibility(View.GONE);
        }
    }

    private void showGalleryFragment() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
        if (mRootView != null) {
            mRootView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses galleryId -1, so the tag becomes "-1" plus the style, e.g. "-1Slider". The name is
     * whatever the last load stored, which is null if nothing was loaded. The list is not checked
     * for emptiness.
     */
    public void showPromotions(ArrayList<ImageModel> images, String style) {
        this.mImageModels = images;
        mGalleryStyle = style;
        showGalleryFragment();
        showGalleryWithStyle(mGalleryStyle, -1, mGalleryName, mImageModels);
    }

    /**
     * A null list reuses the previous one. Passing -1 makes the full overload read the id, name
     * and style from the host.
     */
    public void loadAndShowPhotos(ArrayList<ImageModel> images) {
        loadAndShowPhotos(images == null ? mImageModels : images, -1, null, null);
    }

    public void loadAndShowPhotos(ArrayList<ImageModel> images, int galleryId, String galleryName, String style) {
        showGalleryFragment();
        // -1 means take the id, name and style from MainActivity. Any exception, such as a host
        // that is not MainActivity, falls back to id 0 with the given name and style. For example,
        // loadAndShowPhotos(list) under another host gives id 0 and style null, so
        // showGalleryWithStyle returns without a child.
        if (galleryId == -1) {
            try {
                mGalleryId = ((MainActivity) getActivity()).getGalleryId();
                mGalleryName = ((MainActivity) getActivity()).getGalleryName();
                mGalleryStyle = ((MainActivity) getActivity()).getGalleryStyle();
            } catch (Exception e) {
                mGalleryId = 0;
                mGalleryName = galleryName;
                mGalleryStyle = style;
            }
        } else {
            mGalleryId = galleryId;
            mGalleryName = galleryName;
            mGalleryStyle = style;
        }
        // The root has already been made visible, so an early return here leaves an empty root
        // showing and keeps the old mImageModels.
        if (mGalleryId == -1 || images == null || images.isEmpty())
            return;
        mImageModels = images;
        showGalleryWithStyle(mGalleryStyle, mGalleryId, mGalleryName, mImageModels);
    }

    /**
     * Shows the images in the child fragment for the style, creating it if none is registered
     * under galleryId+style, otherwise reusing it with the new list.
     */
    private void showGalleryWithStyle(String style, int galleryId, String galleryName, ArrayList<ImageModel> models) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction fmt = fm.beginTransaction();
        Fragment fragment;

        // The lookup tag is galleryId+style, the same tag that replace below stores.
        if (style == null) return;
        // For example, id 12 with "Slider" gives the tag "12Slider". "Tile" gives "12Tile", so the
        // two SliderFragment styles are kept as separate children.
        fragment = getChildFragmentManager().findFragmentByTag(galleryId + style);
        if (fragment == null) {
            // A null style or a style that matches no case shows nothing.
            switch (style) {
                case "CoverFlow":
                    // Only CoverFlow also stretches the root to the full-screen startup height;
                    // other styles leave the height alone.
                    if (mRootView != null) mRootView.getLayoutParams().height = DeviceUtil.getFullScreenStartupContent(getActivity(), false);
                    fragment = CoverFlowFragment.newInstance(galleryName, galleryId);
                    ((CoverFlowFragment) fragment).setImageModels(models);
                    break;
                case "Slider":
                    fragment = SliderFragment.newInstance(galleryName, galleryId, false);
                    ((SliderFragment) fragment).setImageModels(models);
                    break;
                case "Tile":
                    // Tile and Slider share SliderFragment, which they tell apart by the third
                    // argument (true here, false for Slider).
                    fragment = SliderFragment.newInstance(galleryName, galleryId, true);
                    ((SliderFragment) fragment).setImageModels(models);
                    break;
                case "Carousel":
                    fragment = CarouselFragment.newInstance(galleryName, galleryId);
                    ((CarouselFragment) fragment).setImageModels(models);
                    break;
                case "Rotary":
                // Both names build a RotaryFragment, each under its own tag.
                case "Cylinder":
                    fragment = RotaryFragment.newInstance(galleryName, galleryId);
                    ((RotaryFragment) fragment).setImageModels(models);
                    break;
                case "Flip":
                    fragment = FlipCurlFragment.newInstance(galleryName, galleryId);
                    ((FlipCurlFragment) fragment).setImageModels(models);
                    break;
                case "StackView":
                    fragment = SwipeStackFragment.newInstance(galleryName, galleryId);
                    ((SwipeStackFragment) fragment).setImageModels(models);
                    break;
            }
            if (fragment == null) return;
        } else {
            // The tag includes the style, so the cast in each case matches the class that was
            // created for that tag.
            switch (style) {
                case "CoverFlow":
                    ((CoverFlowFragment) fragment).setImageModels(models);
                    break;
                case "Slider":
                    ((SliderFragment) fragment).setImageModels(models);
                    break;
                case "Tile":
                    ((SliderFragment) fragment).setImageModels(models);
                    break;
                case "Carousel":
                    ((CarouselFragment) fragment).setImageModels(models);
                    break;
                case "Rotary":
                case "Cylinder":
                    ((RotaryFragment) fragment).setImageModels(models);
                    break;
                case "Flip":
                    ((FlipCurlFragment) fragment).setImageModels(models);
                    break;
                case "StackView":
                    ((SwipeStackFragment) fragment).setImageModels(models);
                    break;
            }
        }
        // Replace removes whatever child sits in root_view and shows this one. The back stack
        // entry is named by the gallery id alone, so popping it restores the previous child.
        fmt.replace(R.id.root_view, fragment, galleryId + style);
        fmt.addToBackStack("" + galleryId);
        // Allowing state loss lets this run after the host has saved its state, at the cost of the
        // change not surviving a restore. Running pending transactions right away registers the
        // tag before the next findFragmentByTag.
        fmt.commitAllowingStateLoss();
        getChildFragmentManager().executePendingTransactions();
    }

    public interface OnOpenDetails {
        public void onOpenDetails(ArrayList<ImageModel> imageModels, int startPosition);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
