/*
 * Shows the pictures of one gallery on a circular carousel and opens a detail screen for the
 * tapped picture. onCreate binds the CarouselView, reads the gallery id and name from the Intent,
 * and then starts an async fetch. On a non-empty result, each Picture becomes both an ImageModel
 * in mImageModels and an ImagePanel added to the carousel. Each panel's click handler passes the
 * panel's index into that list. A short delayed step then advances the carousel by one item, and a
 * missing id or an empty result shows a dialog that closes the activity.
 */
package com.welromex.content.ui.gallery.carousel;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.carousel.CarouselView;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.asynctask.GetGalleryPictureAsyncTask;
import com.welromex.content.gallery.ImageModel;
import com.welromex.content.object.Picture;
import com.welromex.content.ui.gallery.PhotoDetailActivity;
import com.welromex.content.ui.gallery.carousel.panel.ImagePanel;
import com.welromex.damode.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity open photo as circle carousel list
 */

public class CarouselActivity extends AppCompatActivity {
    /**
     * Bound in onCreate through CarouselActivity_ViewBinding; image panels are added to it as
     * child views.
     */
    @BindView(R.id.carouselView) CarouselView mCarouselView;

    /**
     * Sent whole to the detail screen. Entry i here and carousel panel i come from the same result
     * item, so a panel's index selects its own picture.
     */
    private ArrayList<ImageModel> mImageModels = new ArrayList<>();
    private int mGalleryId = -1;
    private ACProgressFlower mACProgressFlower;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carousel);

        // Must follow setContentView, so that carouselView already exists in the layout.
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // loadBundle must run first because loadCarousel reads mGalleryId.
        loadBundle();
        loadCarousel();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                // Returning true marks the up press as handled; every other item goes to the
                // superclass.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void loadBundle() {
        if (getIntent() != null) {
            mGalleryId = getIntent().getIntExtra("gl_id", -1);
            String galleryName = getIntent().getStringExtra("gl_name");
            if (getSupportActionBar() != null)
                getSupportActionBar().setTitle(galleryName);
        }

        // A missing gl_id shows an error dialog titled with the company name, and pressing its
        // button closes the activity.
        if (mGalleryId == -1) {
            Utils.showDialog(this, NailSpaApplication.getInstance().getCompanyProfile().getName(),
                    NailSpaApplication.getInstance().getStringTranslated("error"),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
        }
    }


    /**
     * Load pictures by gallery id
     */
    private void loadCarousel() {
        // Starts a fetch for the current mGalleryId; the outcome arrives on the listener set
        // below.
        GetGalleryPictureAsyncTask getGalleryPictureAsyncTask = new GetGalleryPictureAsyncTask(mGalleryId, this);
        getGalleryPictureAsyncTask.setListener(new GetGalleryPictureAsyncTask.MyAsyncTaskListener() {
            @Override
            public void onPreExecuteConcluded() {
                showProgressDialog();
            }

            @Override
            public void onCancelledConcluded() {

            }

            @Override
            public void onPostExecuteConcluded(List<Picture> result) {
                if (!result.isEmpty()) {
                    for (Picture picture : result) {
                        ImageModel imageModel = new ImageModel();
                        imageModel.setName(picture.getTitle());
                        imageModel.setUrl(picture.getPictureUrl());
                        imageModel.setCaption(picture.getCaption());
                        mImageModels.add(imageModel);
                    }
                    // Panels are added in result order, so carousel child i shows result item i.
                    // The caption is passed to the constructor and the URL is set separately.
                    for (int i = 0; i < result.size(); i++) {
                        ImagePanel imagePanel = new ImagePanel(CarouselActivity.this, result.get(i)
                                .getCaption());
                        imagePanel.setImageUrl(result.get(i).getPictureUrl());
                        // Copied into a final local because the anonymous click listener can only
                        // capture effectively final values; this gives each panel its own index.
                        final int finalI = i;
                        imagePanel.setOnClickListener(new View.OnClickListener() {
                            @Override public void onClick(View v) {
                                Intent intent = new Intent(CarouselActivity.this, PhotoDetailActivity.class);
                                intent.putParcelableArrayListExtra("data", mImageModels);
                                intent.putExtra("position", finalI);
                                startActivity(intent);
                            }
                        });
                        mCarouselView.addView(imagePanel);
                    }
                    // Lets the carousel take up the children just added before any scrolling.
                    mCarouselView.notifyDataSetChanged();

                    // After 150 ms the carousel advances one item and wraps to the first at the
                    // end. With 5 panels, selected 2 goes to 3 and selected 4 goes back to 0.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //auto scroll to next item after loading photo successfully
                            mCarouselView.scrollToChild(mCarouselView.getSelectedItemPosition() == mCarouselView.getCount() - 1 ? 0 :
                                    mCarouselView.getSelectedItemPosition() + 1);
                            // Forces a redraw so the new position shows.
                            mCarouselView.invalidate();
                        }
                    }, 150);
                    dismissProgressDialog();
                } else {
                    dismissProgressDialog();
                    // An empty result shows a dialog whose button finishes the activity.
                    Utils.showDialog(CarouselActivity.this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                            NailSpaApplication.getInstance().getStringTranslated("can_not_get_photos"),
                            new DialogInterface.OnClickListener() {
                                @Override public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                }
            }
        });
        getGalleryPictureAsyncTask.execute();
    }


    private void showProgressDialog() {
        // Built once and reused afterwards. setCancelable(false) stops the back key from closing
        // it while loading.
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("loading") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY).build();
            mACProgressFlower.setCancelable(false);
        }

        mACProgressFlower.show();
    }

    private void dismissProgressDialog() {
        // Guards against dismissing a dialog that was never created.
        if (mACProgressFlower != null) {
            mACProgressFlower.dismiss();
        }
    }
}
