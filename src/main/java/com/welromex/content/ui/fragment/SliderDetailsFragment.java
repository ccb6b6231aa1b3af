/*
 * Shows a list of ImageModel pictures as a swipeable slider that opens at a chosen index and
 * closes through a callback on the host activity. newInstance packs the list and start index into
 * the arguments, and onCreate reads them back. onCreateView then builds one PlaceholderFragment
 * per model, gives them to SectionsPagerAdapter, wraps that adapter in InfinitePagerAdapter and
 * selects the start page. Each page shows its caption and either the model's in-memory bitmap or
 * an image that Picasso loads from its URL. On detach, both the fragment and each page remove
 * their URLs from Picasso's cache.
 */
package com.welromex.content.ui.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.antonyt.infiniteviewpager.InfinitePagerAdapter;
import com.squareup.picasso.Picasso;
import com.welromex.content.gallery.DepthPageTransformer;
import com.welromex.content.gallery.ImageModel;
import com.welromex.content.shared.ZoomImageView;
import com.welromex.damode.R;

import java.util.ArrayList;

public class SliderDetailsFragment extends Fragment {
    private static String TAG = "GalleryShowFragment";
    public static final String EXTRA_DATA = "data";
    public static final String EXTRA_POSITION = "position";
    /**
     * The fragment's interaction listener, set to the hosting activity when it implements it.
     */
    private OnFragmentInteractionListener mListener;
    private OnCloseSliderDetails mCloseListener;
    private ArrayList<ImageModel> mImageModels = new ArrayList<>();
    private int mStartPosition;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;

    public SliderDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * The list goes into the arguments bundle as a Parcelable list, so ImageModel must be
     * Parcelable; position is the page selected first.
     */
    public static SliderDetailsFragment newInstance(ArrayList<ImageModel> data, int position) {
        SliderDetailsFragment fragment = new SliderDetailsFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(EXTRA_DATA, data);
        args.putInt(EXTRA_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The host must implement OnCloseSliderDetails or this throws a RuntimeException.
     * OnFragmentInteractionListener is optional and stays null when absent, which onButtonPressed
     * tolerates.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
        if (context instanceof OnCloseSliderDetails) {
            mCloseListener = (OnCloseSliderDetails) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments replace the field's empty default list; without arguments the list stays
        // empty and onCreateView shows no pages.
        if (getArguments() != null) {
            mImageModels = getArguments().getParcelableArrayList(EXTRA_DATA);
            mStartPosition = getArguments().getInt(EXTRA_POSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_slider_details, container, false);
        // With an empty list the bare layout is returned, with no adapter set and no click
        // listener on the close button.
        if (!mImageModels.isEmpty()) {
            try {
                ArrayList<PlaceholderFragment> fragments = new ArrayList<PlaceholderFragment>();
                for (int i = 0; i < mImageModels.size(); i++) {
                    ImageModel model = mImageModels.get(i);
                    // Each page gets its index in the list plus the model's name, URL and caption
                    // as arguments; for example, the third model becomes page 2.
                    PlaceholderFragment page = PlaceholderFragment.newInstance(i, model.getName(),
                            model.getUrl(), model.getCaption());
                    // The model is held only in a field of the page and not in its arguments,
                    // which is how the page reaches the model's bitmap.
                    page.setImageModel(mImageModels.get(i));
                    fragments.add(page);
                }

                // Set up the ViewPager with the sections adapter.
                mViewPager = (ViewPager) view.findViewById(R.id.slider_details_viewPager);
                mViewPager.setPageTransformer(true, new DepthPageTransformer());
                // Pages are managed by this fragment's child manager, not the activity's
                // FragmentManager.
                mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager(), fragments);
                // InfinitePagerAdapter for wrapping the PagerAdapter
                PagerAdapter wrappedAdapter = new InfinitePagerAdapter(mSectionsPagerAdapter);
                mViewPager.setAdapter(wrappedAdapter);
                // This runs after setAdapter so the pager has pages to select; mStartPosition is
                // passed unchanged to the wrapped adapter.
                mViewPager.setCurrentItem(mStartPosition);

                view.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // mCloseListener was set in onAttach, which runs before onCreateView.
                        mCloseListener.onCloseSliderDetails();
                    }
                });
            } catch (Exception ex) {
                // A failure while building the pager is only printed, and the inflated view is
                // still returned, possibly without pages or close handling.
                ex.printStackTrace();
            }
        }
        return view;
    }

    /**
     * Forwards the URI only when the host implements OnFragmentInteractionListener; otherwise it
     * does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Stores the new list and start index, and if the pager exists it asks the pager's adapter to
     * refresh. The inner SectionsPagerAdapter answers POSITION_NONE for every page.
     */
    public void setSliderContent(ArrayList<ImageModel> imageModels, int position) {
        mImageModels = imageModels;
        mStartPosition = position;
        if (mViewPager != null) {
            mViewPager.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removes each model's URL from Picasso's memory cache, then drops the list.
        for (ImageModel imageModel: mImageModels) {
            Picasso.with(getActivity()).invalidate(imageModel.getUrl());
        }
        mImageModels = null;
    }

    /**
     * One slider page that shows a single picture and its caption, reading its values from
     * arguments plus an ImageModel given through setImageModel.
     */
    public static class PlaceholderFragment extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";
        private static final String ARG_IMG_URL = "image_url";
        private static final String ARG_IMG_TITLE = "image_title";
        private static final String ARG_CAPTION = "image_caption";

        private int mPosition;
        private String mTitle;
        private String mUrl;
        private String mCaption;
        private ImageModel mImageModel;


        /**
         * The fields are parsed whenever arguments are set, so they are filled as soon as
         * newInstance returns rather than in onCreate; args must be non-null.
         */
        @Override
        public void setArguments(Bundle args) {
            super.setArguments(args);
            mPosition = args.getInt(ARG_SECTION_NUMBER);
            mTitle = args.getString(ARG_IMG_TITLE);
            mUrl = args.getString(ARG_IMG_URL);
            mCaption = args.getString(ARG_CAPTION);
        }

        public static PlaceholderFragment newInstance(int sectionNumber, String name, String url, String caption) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            args.putString(ARG_IMG_TITLE, name);
            args.putString(ARG_IMG_URL, url);
            args.putString(ARG_CAPTION, caption);
            fragment.setArguments(args);
            return fragment;
        }


        @Override
        public void onStart() {
            super.onStart();
        }



        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_photo_detail, container, false);

            // A page that has no ImageModel returns only the empty layout.
            if (mImageModel != null) {
                ZoomImageView imageView = (ZoomImageView) rootView.findViewById(R.id.imageView);
                TextView mCaptionTextView = (TextView)rootView.findViewById(R.id.caption_textView);
                ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
                progressBar.setVisibility(View.VISIBLE);

                // Only an empty, non-null caption hides the text view; a null caption keeps the
                // view visible with no text.
                if (mCaption != null && mCaption.isEmpty()) {
                    mCaptionTextView.setVisibility(View.GONE);
                } else {
                    mCaptionTextView.setVisibility(View.VISIBLE);
                    mCaptionTextView.setText(mCaption);
                }
                // Without an in-memory bitmap, Picasso loads mUrl into the ZoomImageView and this
                // method leaves the progress bar visible. With a bitmap, the bitmap is shown
                // directly and the bar is hidden.
                if (mImageModel.getPicture() == null) {
                    imageView.setImageModel(mImageModel);
                    Picasso.with(getContext()).load(mUrl).into(imageView);
                } else {
                    imageView.setImageBitmap(mImageModel.getPicture());
                    progressBar.setVisibility(View.GONE);
                }
            }
            return rootView;
        }

        @Override
        public void onDetach() {
            super.onDetach();
            // remove from cache
            if (mUrl != null && !mUrl.isEmpty()) {
                Picasso.with(getContext()).invalidate(mUrl);
            }
        }

        public void setImageModel(ImageModel imageModel) {
            mImageModel = imageModel;
        }
    }

    /**
     * A {@link FragmentStatePagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * The constructor replaces this list with the caller's list, which is shared rather than
         * copied.
         */
        public ArrayList<PlaceholderFragment> mFragments = new ArrayList<PlaceholderFragment>();


        public SectionsPagerAdapter(FragmentManager fm, ArrayList<PlaceholderFragment> data) {
            super(fm);
            mFragments = data;
        }

        /**
         * Returns the prebuilt page at this index; the index must be between 0 and getCount()
         * minus 1, or ArrayList throws.
         */
        @Override
        public Fragment getItem(int position) {
            // Pages are built up front and handed in through the constructor.
            return mFragments.get(position);
        }

        /**
         * Returning POSITION_NONE for every object makes the pager remove and re-add each shown
         * page when notifyDataSetChanged is called.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }


    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Callback the host must implement; it runs when the close button is tapped.
     */
    public interface OnCloseSliderDetails {
        void onCloseSliderDetails();
    }
}
