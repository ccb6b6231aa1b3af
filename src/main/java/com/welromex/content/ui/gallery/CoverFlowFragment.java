package com.welromex.content.ui.gallery;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welromex.content.gallery.ImageModel;
import com.welromex.content.ui.fragment.GalleryShowFragment;
import com.welromex.damode.R;

import java.util.ArrayList;

/**
 * Gallery in the "CoverFlow" style: the current picture faces the viewer in the middle, its
 * neighbours show at the sides turned away and smaller, and a swipe brings the next one round.
 * The current picture's caption shows under the row. Tapping a picture asks the host to open the
 * full-screen details at it. setImageModels may come before or after the view exists.
 */
public class CoverFlowFragment extends Fragment {

    private static final String ARG_NAME = "name";
    private static final String ARG_ID = "id";

    /**
     * Angle, in degrees, of a picture one place away from the middle; scale of that picture.
     */
    private static final float SIDE_ROTATION = 45f;
    private static final float SIDE_SCALE = 0.75f;

    private String mGalleryName = "";
    private int mGalleryId = -1;
    private ArrayList<ImageModel> mImageModels = new ArrayList<>();
    private OnFragmentInteractionListener mListener;

    private ViewPager mCoverFlowViewPager;
    private TextView mCaptionTextView;

    public static CoverFlowFragment newInstance(String name, int id) {
        CoverFlowFragment fragment = new CoverFlowFragment();
        Bundle args = new Bundle();
        args.putString(ARG_NAME, name);
        args.putInt(ARG_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    public CoverFlowFragment() {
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
        View view = inflater.inflate(R.layout.fragment_cover_flow, container, false);
        mCoverFlowViewPager = (ViewPager) view.findViewById(R.id.cover_flow_viewPager);
        mCaptionTextView = (TextView) view.findViewById(R.id.caption_textView);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The pager's side padding (clipToPadding off in the layout) leaves room for the
        // neighbours; two on each side stay alive.
        mCoverFlowViewPager.setOffscreenPageLimit(2);
        mCoverFlowViewPager.setPageTransformer(true, new CoverFlowTransformer());
        mCoverFlowViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCaption(position);
            }
        });
        showImages();
    }

    @Override
    public void onDestroyView() {
        mCoverFlowViewPager = null;
        mCaptionTextView = null;
        super.onDestroyView();
    }

    public void setImageModels(ArrayList<ImageModel> imageModels) {
        mImageModels = imageModels == null ? new ArrayList<ImageModel>() : imageModels;
        if (mCoverFlowViewPager != null && getActivity() != null) {
            showImages();
        }
    }

    private void showImages() {
        mCoverFlowViewPager.setAdapter(new CoverFlowAdapter());
        // Starts in the middle of the gallery so there are pictures on both sides.
        int start = mImageModels.size() / 2;
        mCoverFlowViewPager.setCurrentItem(start, false);
        showCaption(start);
    }

    private void showCaption(int position) {
        String caption = position < mImageModels.size() ? mImageModels.get(position).getCaption() : null;
        if (caption != null && !caption.isEmpty()) {
            mCaptionTextView.setVisibility(View.VISIBLE);
            mCaptionTextView.setText(caption);
        } else {
            mCaptionTextView.setVisibility(View.INVISIBLE);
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

    /**
     * One page per picture: the picture itself, fitted inside the page.
     */
    private class CoverFlowAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mImageModels.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            String url = mImageModels.get(position).getUrl();
            if (url != null && !url.isEmpty()) {
                Picasso.with(getActivity()).load(url).placeholder(R.drawable.placeholder_gray).into(imageView);
            } else {
                imageView.setImageResource(R.drawable.placeholder_gray);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetails(position);
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Turns each page about its vertical axis by how far it is from the middle and shrinks it:
     * position 0 faces front at full size; position 1 (the right neighbour) turns 45 degrees
     * away and is drawn at 75%; farther pages keep the side angle and size.
     */
    private static class CoverFlowTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            float clamped = Math.max(-1f, Math.min(1f, position));
            page.setPivotX(clamped < 0 ? page.getWidth() : 0);
            page.setPivotY(page.getHeight() / 2f);
            page.setRotationY(-SIDE_ROTATION * clamped);
            float scale = 1f - (1f - SIDE_SCALE) * Math.abs(clamped);
            page.setScaleX(scale);
            page.setScaleY(scale);
            // The middle picture is drawn over its neighbours.
            page.setTranslationZ(-Math.abs(position));
        }
    }
}
