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
 * Gallery in the "StackView" style: the pictures lie on a stack, the next one peeking out behind
 * the top one. Swiping the top picture away uncovers the next; swiping back lays it on the stack
 * again. A counter shows the place in the stack. Tapping the top picture asks the host to open the
 * full-screen details at it. setImageModels may come before or after the view exists.
 */
public class SwipeStackFragment extends Fragment {

    private static final String ARG_NAME = "name";
    private static final String ARG_ID = "id";

    /**
     * How much smaller, and how far lower as a share of the page height, each picture lies than
     * the one on top of it.
     */
    private static final float STACK_SCALE_STEP = 0.08f;
    private static final float STACK_OFFSET_STEP = 0.04f;

    private String mGalleryName = "";
    private int mGalleryId = -1;
    private ArrayList<ImageModel> mImageModels = new ArrayList<>();
    private OnFragmentInteractionListener mListener;

    private ViewPager mStackViewPager;
    private TextView mCounterTextView;

    public static SwipeStackFragment newInstance(String name, int id) {
        SwipeStackFragment fragment = new SwipeStackFragment();
        Bundle args = new Bundle();
        args.putString(ARG_NAME, name);
        args.putInt(ARG_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    public SwipeStackFragment() {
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
        View view = inflater.inflate(R.layout.fragment_swipe_stack, container, false);
        mStackViewPager = (ViewPager) view.findViewById(R.id.stack_viewPager);
        mCounterTextView = (TextView) view.findViewById(R.id.counter_textView);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Two pictures below the top one are kept so the stack shows its depth.
        mStackViewPager.setOffscreenPageLimit(2);
        // Drawing order reversed: the picture on top of the stack is drawn last.
        mStackViewPager.setPageTransformer(true, new StackTransformer());
        mStackViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCounter(position);
            }
        });
        showImages();
    }

    @Override
    public void onDestroyView() {
        mStackViewPager = null;
        mCounterTextView = null;
        super.onDestroyView();
    }

    public void setImageModels(ArrayList<ImageModel> imageModels) {
        mImageModels = imageModels == null ? new ArrayList<ImageModel>() : imageModels;
        if (mStackViewPager != null && getActivity() != null) {
            showImages();
        }
    }

    private void showImages() {
        mStackViewPager.setAdapter(new StackAdapter());
        showCounter(mStackViewPager.getCurrentItem());
    }

    private void showCounter(int position) {
        if (mImageModels.isEmpty()) {
            mCounterTextView.setVisibility(View.INVISIBLE);
        } else {
            mCounterTextView.setVisibility(View.VISIBLE);
            mCounterTextView.setText(String.valueOf(position + 1) + "/" + mImageModels.size());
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
     * One card per picture, cropped to fill the card.
     */
    private class StackAdapter extends PagerAdapter {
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
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundColor(0xFFFFFFFF);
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
     * The top card (position 0) moves with the finger and leans as it goes; cards below it
     * (positions 1, 2, ...) do not slide in from the side but wait in place under it, each a step
     * smaller and lower, so a swipe uncovers the next card where it lies.
     */
    private static class StackTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            if (position <= 0f) {
                // The card on top, or one already swiped off to the left.
                page.setTranslationX(0f);
                page.setTranslationY(0f);
                page.setScaleX(1f);
                page.setScaleY(1f);
                page.setRotation(15f * position);
                page.setAlpha(position < -1f ? 0f : 1f);
                page.setTranslationZ(0f);
            } else {
                // Held back against the pager's scroll so it stays under the top card.
                page.setTranslationX(-page.getWidth() * position);
                float scale = 1f - STACK_SCALE_STEP * position;
                page.setScaleX(scale);
                page.setScaleY(scale);
                page.setTranslationY(page.getHeight() * STACK_OFFSET_STEP * position);
                page.setRotation(0f);
                page.setAlpha(position > 3f ? 0f : 1f);
                page.setTranslationZ(-position);
            }
        }
    }
}
