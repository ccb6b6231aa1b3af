/*
 * Shows one gallery's pictures in a horizontal, zooming carousel and opens a detail screen on tap.
 * onCreate binds the views, sets up the toolbar, reads the gallery id and name from the intent and
 * then loads pictures. Without an id, an error dialog closes the screen. Otherwise
 * GetGalleryPictureAsyncTask fetches the pictures while a progress dialog shows, and its result
 * becomes image models that feed both the adapter and the detail screen. An empty result shows an
 * apology dialog and closes the screen.
 */
package com.welromex.content.ui.gallery;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.azoft.carousellayoutmanager.CarouselLayoutManager;
import com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener;
import com.azoft.carousellayoutmanager.CenterScrollListener;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.asynctask.GetGalleryPictureAsyncTask;
import com.welromex.content.gallery.ImageModel;
import com.welromex.content.gallery.RotaryAdapter;
import com.welromex.content.object.Picture;
import com.welromex.content.shared.RecyclerItemClickListener;
import com.welromex.damode.R;

import java.util.ArrayList;
import java.util.List;

public class RotaryActivity extends AppCompatActivity {

    /**
     * Bound by ButterKnife.bind in onCreate, which must run after setContentView so that the view
     * exists.
     */
    @BindView(R.id.list_vertical)
    RecyclerView mCarouselRecyclerView;

    /**
     * Filled from the fetched pictures and shared with the adapter and, as a parcelable list, with
     * the detail screen.
     */
    private ArrayList<ImageModel> mImageModels = new ArrayList<>();
    private ACProgressFlower mACProgressFlower;
    private RotaryAdapter RotaryAdapter;
    /**
     * -1 means no gallery id was passed in the intent.
     */
    private int mGalleryId = -1;
    /**
     * Adapter position of the item last centred in the carousel; 0 until the first centre change.
     */
    private int mCurrentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rotary);
        ButterKnife.bind(this);

        // Set toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // loadBundle must run first, because it sets mGalleryId, which loadAndShowPhotos checks.
        loadBundle();
        loadAndShowPhotos();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The toolbar's up arrow simply finishes this screen.
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private void loadBundle() {
        if (getIntent() != null) {
            // A missing gl_id extra leaves -1, which sends loadAndShowPhotos down its error path.
            mGalleryId = getIntent().getIntExtra("gl_id", -1);
            String galleryName = getIntent().getStringExtra("gl_name");
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(galleryName);
            }
        }
    }

    private void loadAndShowPhotos() {
        if (mGalleryId == -1) {
            // Titled with the company name; the passed click listener finishes the activity.
            Utils.showDialog(RotaryActivity.this,
                    NailSpaApplication.getInstance().getCompanyProfile().getName(),
                    NailSpaApplication.getInstance().getStringTranslated("error"),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            RotaryActivity.this.finish();
                        }
                    }
            );
        } else {
            GetGalleryPictureAsyncTask getGalleryPictureAsyncTask =
                    new GetGalleryPictureAsyncTask(mGalleryId, RotaryActivity.this);
            getGalleryPictureAsyncTask.setListener(new GetGalleryPictureAsyncTask.MyAsyncTaskListener() {
                @Override
                public void onPreExecuteConcluded() {
                    showProgressDialog();
                }

                @Override
                public void onCancelledConcluded() {}

                @Override
                public void onPostExecuteConcluded(List<Picture> pictures) {
                    // An empty result shows a dialog and closes the screen; the progress dialog is
                    // dismissed first on that path.
                    if (!pictures.isEmpty()) {
                        // Each picture becomes one model carrying its title as name, its URL and
                        // its caption, in the order returned.
                        for (Picture picture : pictures) {
                            ImageModel imageModel = new ImageModel();
                            imageModel.setName(picture.getTitle());
                            imageModel.setUrl(picture.getPictureUrl());
                            imageModel.setCaption(picture.getCaption());
                            mImageModels.add(imageModel);
                        }
                        // Set LayoutManager
                        final CarouselLayoutManager layoutManager = new CarouselLayoutManager(
                                CarouselLayoutManager.HORIZONTAL, false);

                        // Set Adapter
                        RotaryAdapter = new RotaryAdapter(RotaryActivity.this, mImageModels);

                        // Enable zoom effect. this line can be customized
                        layoutManager.setPostLayoutListener(new CarouselZoomPostLayoutListener());

                        // Set recyclerView
                        mCarouselRecyclerView.setLayoutManager(layoutManager);
                        mCarouselRecyclerView.setHasFixedSize(true);
                        mCarouselRecyclerView.setAdapter(RotaryAdapter);

                        // Set click image, open in photo detail activity
                        mCarouselRecyclerView.addOnItemTouchListener(
                                new RecyclerItemClickListener(RotaryActivity.this, mCarouselRecyclerView,
                                        new RecyclerItemClickListener.OnItemClickListener() {

                                            @Override
                                            public void onItemClick(View view, int position) {
                                                Intent intent = new Intent(RotaryActivity.this, PhotoDetailActivity.class);
                                                // Opens the detail screen at the centred item,
                                                // mCurrentPosition, not at the tapped position,
                                                // together with the whole model list.
                                                intent.putParcelableArrayListExtra("data", mImageModels);
                                                intent.putExtra("position", mCurrentPosition);
                                                startActivity(intent);
                                            }

                                            @Override
                                            public void onLongItemClick(View view, int position) {}
                                        }));

                        // needed for CenterScrollListener to work
                        mCarouselRecyclerView.addOnScrollListener(new CenterScrollListener());

                        // enable center post scrolling
                        layoutManager.addOnItemSelectionListener(new CarouselLayoutManager.OnCenterItemSelectionListener() {

                            @Override
                            public void onCenterItemChanged(final int adapterPosition) {
                                // The adapter's mPosition value for this item gets its tens digit
                                // raised by one while its units digit is kept, so 23 becomes 33
                                // and 7 becomes 17. The item is then rebound and recorded as
                                // current.
                                int position = RotaryAdapter.mPosition[adapterPosition];
                                RotaryAdapter.mPosition[adapterPosition] = (position / 10 + 1) * 10 + (position % 10);
                                RotaryAdapter.notifyItemChanged(adapterPosition);
                                mCurrentPosition = adapterPosition;
                            }
                        });

                        // The progress dialog is dismissed only after the carousel is fully wired.
                        dismissProgressDialog();
                    } else {
                        dismissProgressDialog();
                        Utils.showDialog(RotaryActivity.this,
                                NailSpaApplication.getInstance().getStringTranslated("sorry"),
                                NailSpaApplication.getInstance().getStringTranslated("can_not_get_photos"),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        RotaryActivity.this.finish();
                                    }
                                });
                    }
                }
            });

            // Runs once per onCreate; the listener set above drives the progress dialog and the
            // carousel setup.
            getGalleryPictureAsyncTask.execute();
        }
    }

    private void showProgressDialog() {
        // Built once and reused; it cannot be cancelled, so it stays until dismissProgressDialog
        // runs.
        if (mACProgressFlower == null) {
            // Construct progress dialog
            mACProgressFlower = new ACProgressFlower.Builder(this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("loading") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY)
                    .build();

            mACProgressFlower.setCancelable(false);
        }
        mACProgressFlower.show();
    }

    private void dismissProgressDialog() {
        // Does nothing when no dialog has been built yet.
        if (mACProgressFlower != null) {
            mACProgressFlower.dismiss();
        }
    }
}
