package com.welromex.content.ui.gallery;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.azoft.carousellayoutmanager.CarouselLayoutManager;
import com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener;
import com.azoft.carousellayoutmanager.CenterScrollListener;
import com.welromex.content.gallery.ImageModel;
import com.welromex.content.gallery.RotaryAdapter;
import com.welromex.content.shared.RecyclerItemClickListener;
import com.welromex.content.ui.fragment.GalleryShowFragment;
import com.welromex.damode.R;

import java.util.ArrayList;

/**
 * Gallery in the "Rotary" / "Cylinder" style: pictures on a sideways carousel, the centred one
 * full size and the others smaller, settling on the nearest picture after a swipe. Tapping a
 * picture asks the host to open the full-screen details at it. setImageModels may come before or
 * after the view exists.
 */
public class RotaryFragment extends Fragment {

    private static final String ARG_NAME = "name";
    private static final String ARG_ID = "id";

    private String mGalleryName = "";
    private int mGalleryId = -1;
    private ArrayList<ImageModel> mImageModels = new ArrayList<>();
    private OnFragmentInteractionListener mListener;

    private RecyclerView mCarouselRecyclerView;

    public static RotaryFragment newInstance(String name, int id) {
        RotaryFragment fragment = new RotaryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_NAME, name);
        args.putInt(ARG_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    public RotaryFragment() {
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
        View view = inflater.inflate(R.layout.fragment_rotary, container, false);
        mCarouselRecyclerView = (RecyclerView) view.findViewById(R.id.rotary_recyclerView);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        CarouselLayoutManager layoutManager = new CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL, false);
        // The pictures away from the centre are drawn smaller.
        layoutManager.setPostLayoutListener(new CarouselZoomPostLayoutListener());
        mCarouselRecyclerView.setLayoutManager(layoutManager);
        mCarouselRecyclerView.setHasFixedSize(true);
        // Brings the nearest picture to the centre when a swipe ends.
        mCarouselRecyclerView.addOnScrollListener(new CenterScrollListener());
        mCarouselRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), mCarouselRecyclerView,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        openDetails(position);
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {
                    }
                }));

        showImages();
    }

    @Override
    public void onDestroyView() {
        mCarouselRecyclerView = null;
        super.onDestroyView();
    }

    public void setImageModels(ArrayList<ImageModel> imageModels) {
        mImageModels = imageModels == null ? new ArrayList<ImageModel>() : imageModels;
        if (mCarouselRecyclerView != null && getActivity() != null) {
            showImages();
        }
    }

    private void showImages() {
        // RotaryAdapter sizes its position table from the list it is given, so a new list needs a
        // new adapter.
        mCarouselRecyclerView.setAdapter(new RotaryAdapter(getActivity(), mImageModels));
    }

    private void openDetails(int position) {
        if (getActivity() instanceof GalleryShowFragment.OnOpenDetails && position >= 0 && position < mImageModels.size()) {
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
