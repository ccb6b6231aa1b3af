package com.welromex.content.ui.gallery;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.welromex.content.gallery.ImageModel;
import com.welromex.content.gallery.TileSliderAdapter;
import com.welromex.content.ui.fragment.GalleryShowFragment;
import com.welromex.damode.R;

import java.util.ArrayList;

/**
 * Gallery in the "Slider" style (one picture at a time with its caption, turning by itself) or,
 * with isTile, in the "Tile" style (two rows of picture tiles scrolling sideways). Tapping a
 * picture asks the host to open the full-screen details at that picture. setImageModels may come
 * before or after the view exists.
 */
public class SliderFragment extends Fragment implements BaseSliderView.OnSliderClickListener {

    private static final String ARG_NAME = "name";
    private static final String ARG_ID = "id";
    private static final String ARG_TILE = "tile";
    private static final String KEY_POSITION = "position";

    private String mGalleryName = "";
    private int mGalleryId = -1;
    private boolean isTile = false;
    private ArrayList<ImageModel> mImageModels = new ArrayList<>();
    private OnFragmentInteractionListener mListener;

    private SliderLayout mSliderLayout;
    private RecyclerView mTileRecyclerView;

    public static SliderFragment newInstance(String name, int id, boolean isTile) {
        SliderFragment fragment = new SliderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_NAME, name);
        args.putInt(ARG_ID, id);
        args.putBoolean(ARG_TILE, isTile);
        fragment.setArguments(args);
        return fragment;
    }

    public SliderFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mGalleryName = getArguments().getString(ARG_NAME);
            mGalleryId = getArguments().getInt(ARG_ID);
            isTile = getArguments().getBoolean(ARG_TILE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_slider, container, false);
        mSliderLayout = (SliderLayout) view.findViewById(R.id.gallery_sliderLayout);
        mTileRecyclerView = (RecyclerView) view.findViewById(R.id.tile_recyclerView);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showImages();
    }

    @Override
    public void onStop() {
        // The slider turns pages with a timer; it must not run while the gallery is not shown.
        if (mSliderLayout != null) {
            mSliderLayout.stopAutoCycle();
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        mSliderLayout = null;
        mTileRecyclerView = null;
        super.onDestroyView();
    }

    public void setImageModels(ArrayList<ImageModel> imageModels) {
        mImageModels = imageModels == null ? new ArrayList<ImageModel>() : imageModels;
        if (mSliderLayout != null && getActivity() != null) {
            showImages();
        }
    }

    private void showImages() {
        if (isTile) {
            mSliderLayout.setVisibility(View.GONE);
            mTileRecyclerView.setVisibility(View.VISIBLE);
            mTileRecyclerView.setHasFixedSize(true);
            mTileRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));
            mTileRecyclerView.setAdapter(new TileSliderAdapter(getActivity(), mImageModels));
        } else {
            mTileRecyclerView.setVisibility(View.GONE);
            mSliderLayout.setVisibility(View.VISIBLE);
            mSliderLayout.stopAutoCycle();
            mSliderLayout.removeAllSliders();
            for (int i = 0; i < mImageModels.size(); i++) {
                ImageModel imageModel = mImageModels.get(i);
                TextSliderView textSliderView = new TextSliderView(getActivity());
                textSliderView
                        .description(imageModel.getCaption() == null ? "" : imageModel.getCaption())
                        .image(imageModel.getUrl())
                        .setScaleType(BaseSliderView.ScaleType.CenterInside)
                        .setOnSliderClickListener(this);
                // The slide keeps its index so a tap opens the details at the right picture.
                textSliderView.bundle(new Bundle());
                textSliderView.getBundle().putInt(KEY_POSITION, i);
                mSliderLayout.addSlider(textSliderView);
            }
            mSliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
            mSliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            mSliderLayout.setCustomAnimation(new DescriptionAnimation());
            mSliderLayout.setDuration(5000);
            // A single picture stays still.
            if (mImageModels.size() > 1) {
                mSliderLayout.startAutoCycle();
            }
        }
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        if (slider.getBundle() != null) {
            openDetails(slider.getBundle().getInt(KEY_POSITION));
        }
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
