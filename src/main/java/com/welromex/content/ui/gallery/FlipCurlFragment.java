/*
 * Shows a gallery as a page-curl flip book, one image per page with its caption beneath. A caller
 * hands over the image models through setImageModels before the view is created. onActivityCreated
 * then starts one Picasso load per model into a slot at that model's index. Each arrival or
 * failure replaces the CurlView's page provider, which renders pages on demand by scaling the
 * image to fit, framing it and drawing the caption. On pause the provider is dropped, and on
 * resume it is rebuilt from the bitmaps already held.
 */
package com.welromex.content.ui.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.welromex.content.Utilities.DeviceUtil;
import com.welromex.content.gallery.ImageModel;
import com.welromex.content.shared.flip.CurlPage;
import com.welromex.content.shared.flip.CurlView;
import com.welromex.damode.R;

import java.util.ArrayList;
import java.util.List;

public class FlipCurlFragment extends Fragment {

    private static final String ARG_NAME = "name";
    private static final String ARG_ID = "id";

    private String mGalleryName = "";
    /**
     * Models shown as pages; empty until setImageModels is called, so with no models no pages are
     * loaded.
     */
    private ArrayList<ImageModel> mImageModels = new ArrayList<>();
    private int mGalleryId = -1;
    private OnFragmentInteractionListener mListener;
    private CurlView mFlipCurlView;
    /**
     * One slot per model, in model order; a slot stays null until its image loads and is set back
     * to null if the load fails.
     */
    private List<Bitmap> mBitmaps;
    private List<Target> mTargets;

    public static FlipCurlFragment newInstance(String name, int id) {
        FlipCurlFragment fragment = new FlipCurlFragment();
        Bundle args = new Bundle();
        args.putString(ARG_NAME, name);
        args.putInt(ARG_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    public FlipCurlFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Name and id come from the newInstance arguments; without arguments they keep their
        // defaults of an empty name and -1.
        if (getArguments() != null) {
            mGalleryName = getArguments().getString(ARG_NAME);
            mGalleryId = getArguments().getInt(ARG_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_flip_curl, container, false);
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

    public void onResume() {
        super.onResume();
        if (mFlipCurlView != null) {
            mFlipCurlView.onResume();
            // The provider is only restored once loading has begun, because the provider reads
            // mBitmaps; a later bitmap callback replaces it again.
            if (mBitmaps != null) {
                reloadFlipStyle();
            }
        }
    }

    public void onPause() {
        if (mFlipCurlView != null) {
            mFlipCurlView.destroyDrawingCache();
            // Dropping the provider on pause; onResume or a bitmap callback sets a new provider.
            mFlipCurlView.setPageProvider(null);
        }
        super.onPause();
    }


    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mFlipCurlView = (CurlView) getView().findViewById(R.id.flip_curlView);
        if (mFlipCurlView != null) {
            // The lists are created only once and cleared on each call, so a recreated view starts
            // again from index 0 with one fresh slot per model.
            if (mBitmaps == null) mBitmaps = new ArrayList<>();
            if (mTargets == null) mTargets = new ArrayList<>();

            System.gc();
            mBitmaps.clear();
            mTargets.clear();
            loadImage();

            // Every size change forces single-page mode; the view opens on the first page, and the
            // last page cannot be curled away.
            mFlipCurlView.setSizeChangedObserver(new SizeChangedObserver());
            mFlipCurlView.setCurrentIndex(0);
            mFlipCurlView.setAllowLastPageCurl(false);
        }
    }

    private void reloadFlipStyle() {
        // Each call installs a new provider that reads the shared mBitmaps and mImageModels lists.
        mFlipCurlView.setPageProvider(new PageProvider());
    }

    private void loadImage() {
        for (int i = 0; i < mImageModels.size(); i++) {
            final int index = i;
            // The null placeholder is added before the load starts, so set(index, ...) in a
            // callback always finds its slot, even if Picasso answers at once.
            mBitmaps.add(null);
            Target mTarget = new Target() {
                @Override
                public synchronized void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    // Bitmaps are stored at their model index, so page i always matches caption i.
                    mBitmaps.set(index, bitmap);
                    // The provider is rebuilt after each arrival so the view redraws the page with
                    // its new bitmap.
                    reloadFlipStyle();
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    // A failed load keeps an empty page slot at its model index.
                    mBitmaps.set(index, null);
                    reloadFlipStyle();
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };

            Picasso.with(getActivity()).load(mImageModels.get(i).getUrl()).into(mTarget);
            // Keep a strong reference so the target isn't garbage collected
            mTargets.add(mTarget);
        }
    }

    /**
     * Takes effect only if called before onActivityCreated; the caller's list itself is kept, and
     * models set later are not loaded until onActivityCreated runs again.
     */
    public void setImageModels(ArrayList<ImageModel> imageModels) {
        this.mImageModels = imageModels;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private class SizeChangedObserver implements CurlView.SizeChangedObserver {
        @Override
        public void onSizeChanged(int w, int h) {
            mFlipCurlView.setViewMode(CurlView.SHOW_ONE_PAGE);
        }
    }

    private class PageProvider implements CurlView.PageProvider {

        @Override
        public int getPageCount() {
            // Counts every slot, loaded or not, so once loading has begun the page count equals
            // the number of models.
            return mBitmaps.size();
        }

        /**
         * Renders a page of the requested size: a white background, the image scaled to fit inside
         * a 1-pixel light grey frame and centred, then the caption. An index outside either list
         * returns null. For a 1000x800 page and a 300x600 image, the width-first fit gives
         * 998x1996, which is too tall, so the height becomes 798 and the width 798*300/600 = 399.
         */
        private Bitmap loadBitmap(int width, int height, int index) {
            Bitmap b = null;
            if (index < mBitmaps.size() && index < mImageModels.size()) {
                b = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                b.eraseColor(0xFFFFFFFF);
                Canvas c = new Canvas(b);

                Drawable d = new BitmapDrawable(FlipCurlFragment.this.getResources(), mBitmaps.get(index));

                int margin = 0;
                int border = 1;
                Rect r = new Rect(margin, margin, width - margin, height - margin);

                int imageWidth = r.width() - (border * 2);
                int imageHeight = imageWidth * d.getIntrinsicHeight() / d.getIntrinsicWidth();
                if (imageHeight > r.height() - (border * 2)) {
                    imageHeight = r.height() - (border * 2);
                    imageWidth = imageHeight * d.getIntrinsicWidth() / d.getIntrinsicHeight();
                }

                // Centres the frame. For a 400x300 image on a 1000x800 page the fit is 998x748, so
                // left = 0, right = 1000, top = 25 and bottom = 775. Shrinking by the border below
                // then leaves the image at 1,26 to 999,774.
                r.left += ((r.width() - imageWidth) / 2) - border;
                r.right = r.left + imageWidth + border + border;
                r.top += ((r.height() - imageHeight) / 2) - border;
                r.bottom = r.top + imageHeight + border + border;

                // The grey fill is drawn under the image, so only its 1-pixel edge shows as a
                // frame.
                Paint p = new Paint();
                p.setColor(0xFFC0C0C0);
                c.drawRect(r, p);

                r.left += border;
                r.right -= border;
                r.top += border;
                r.bottom -= border;

                d.setBounds(r);
                d.draw(c);

                Paint paint = new Paint();
                paint.setColor(getResources().getColor(R.color.textPrimary));
                // convert from density independent pixels (dp) to pixel
                float scaledSizeInPixels = DeviceUtil.convertDpToPixel(14, getActivity());
                paint.setTextSize(scaledSizeInPixels);
                paint.setTextAlign(Paint.Align.CENTER);
                // The caption sits one text size plus 10px below the image's bottom edge, centred
                // horizontally, but never below the page's bottom edge.
                c.drawText(mImageModels.get(index).getCaption(),
                        (width / 2),
                        Math.min(r.top + imageHeight + border + border + scaledSizeInPixels + 10,
                                height - paint.descent()),
                        paint);
            }
            return b;
        }

        @Override
        public void updatePage(CurlPage page, int width, int height, int index) {
            Bitmap front = loadBitmap(width, height, index);
            // The same rendered bitmap textures both sides of the page.
            page.setTexture(front, CurlPage.SIDE_BOTH);
        }
    }
}
