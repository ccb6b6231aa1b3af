package com.welromex.content.ui.gallery;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.carousel.CarouselView;
import com.welromex.content.gallery.ImageModel;
import com.welromex.content.ui.fragment.GalleryShowFragment;
import com.welromex.content.ui.gallery.carousel.panel.ImagePanel;
import com.welromex.damode.R;

import java.util.ArrayList;

/**
 * Gallery in the "Carousel" style: the pictures stand on a ring that turns with a swipe, the
 * front one largest (the same ring CarouselActivity shows). Tapping a picture asks the host to
 * open the full-screen details at it. setImageModels may come before or after the view exists.
 */
public class CarouselFragment extends Fragment {

    private static final String ARG_NAME = "name";
    private static final String ARG_ID = "id";

    private String mGalleryName = "";
    private int mGalleryId = -1;
    private ArrayList<ImageModel> mImageModels = new ArrayList<>();
    private OnFragmentInteractionListener mListener;

    private CarouselView mCarouselView;

    public static CarouselFragment newInstance(String name, int id) {
        CarouselFragment fragment = new CarouselFragment();
        Bundle args = new Bundle();
        args.putString(ARG_NAME, name);
        args.putInt(ARG_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    public CarouselFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mGalleryName = getArguments().getString(ARG_NAME);
            mGalleryId = getArguments().getInt(ARG_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_carousel, container, false);
        mCarouselView = (CarouselView) view.findViewById(R.id.carousel_view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showImages();
    }

    @Override
    public void onDestroyView() {
        mCarouselView = null;
        super.onDestroyView();
    }

    public void setImageModels(ArrayList<ImageModel> imageModels) {
        mImageModels = imageModels == null ? new ArrayList<ImageModel>() : imageModels;
        if (mCarouselView != null && getActivity() != null) {
            showImages();
        }
    }

    private void showImages() {
        mCarouselView.removeAllViews();
        // Panel i shows picture i, so a tap on it opens the details at i.
        for (int i = 0; i < mImageModels.size(); i++) {
            ImageModel imageModel = mImageModels.get(i);
            ImagePanel imagePanel = new ImagePanel(getActivity(), imageModel.getCaption() == null ? "" : imageModel.getCaption());
            // Picasso refuses an empty path; such a panel keeps only its caption.
            if (imageModel.getUrl() != null && !imageModel.getUrl().isEmpty()) {
                imagePanel.setImageUrl(imageModel.getUrl());
            }
            final int position = i;
            imagePanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetails(position);
                }
            });
            mCarouselView.addView(imagePanel);
        }
        mCarouselView.notifyDataSetChanged();
    }

    private void openDetails(int position) {
        if (getActivity() instanceof GalleryShowFragment.OnOpenDetails && position < mImageModels.size()) {
            ((GalleryShowFragment.OnOpenDetails) getActivity()).onOpenDetails(mImageModels, position);
        }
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

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
