/*
 * Shows the pictures of one gallery as a two-column grid and opens a detail screen for the tapped
 * picture. onCreate binds views, reads the gallery id and name from the launching Intent, connects
 * the RecyclerView to an adapter that shares the mImageModels list, and then starts an async
 * fetch. The fetch callbacks turn each Picture into an ImageModel, append it to that shared list
 * and refresh the adapter. A missing id or an empty result instead shows a dialog whose button
 * closes the activity. A single progress dialog, built on first use, covers the fetch.
 */
package com.welromex.content.ui.gallery;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.asynctask.GetGalleryPictureAsyncTask;
import com.welromex.content.gallery.GalleryAdapter;
import com.welromex.content.gallery.ImageModel;
import com.welromex.content.gallery.RecyclerItemClickListener;
import com.welromex.content.object.Picture;
import com.welromex.damode.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity showing the photos of a gallery as a grid list
 */

public class SliderActivity extends AppCompatActivity {
    /**
     * Filled by ButterKnife.bind in onCreate and null before that, so setupRecyclerView must run
     * after binding.
     */
    @BindView(R.id.pictures_listView) RecyclerView mRecyclerView;

    private GalleryAdapter mAdapter;
    /**
     * Backs both the grid and the detail screen. The adapter receives this same list instance, so
     * appending here and then calling notifyDataSetChanged is what makes new items appear, and a
     * grid position indexes straight into it.
     */
    private ArrayList<ImageModel> mImageModels = new ArrayList<>();
    /**
     * -1 means the Intent carried no gallery id; loadPictures checks for it before fetching.
     */
    private int mGalleryId = -1;
    private ACProgressFlower mACProgressFlower;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider);

        // Must follow setContentView, because binding looks up pictures_listView in the inflated
        // layout.
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Order matters: loadBundle sets mGalleryId, which loadPictures reads, and
        // setupRecyclerView creates mAdapter, which the fetch callback refreshes.
        loadBundle();
        setupRecyclerView();
        loadPictures();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow closes the screen; the return value still comes from the
            // superclass call below.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadBundle() {
        if (getIntent() != null) {
            // A launch without gl_id keeps the -1 default, which loadPictures treats as an error.
            mGalleryId = getIntent().getIntExtra("gl_id", -1);
            String galleryName = getIntent().getStringExtra("gl_name");
            if (getSupportActionBar() != null)
                getSupportActionBar().setTitle(galleryName);
        }

    }

    /**
     * Init RecyclerView
     */
    private void setupRecyclerView() {
        // Two columns, so five pictures fill three rows and the last row holds one cell.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new GalleryAdapter(this, mImageModels);
        mRecyclerView.setAdapter(mAdapter);
        // One touch listener serves the whole grid. The position it reports matches the index in
        // mImageModels, because the adapter was given that list.
        mRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, int position) {
                        Intent intent = new Intent(SliderActivity.this, PhotoDetailActivity.class);
                        // The whole list is sent together with the tapped index, so the detail
                        // screen receives every picture plus the one to start at. ImageModel must
                        // be Parcelable for this extra.
                        intent.putParcelableArrayListExtra("data", mImageModels);
                        intent.putExtra("position", position);
                        startActivity(intent);
                    }
                }));
    }


    /**
     * Load pictures by gallery id
     */
    private void loadPictures() {
        // With no id, a dialog titled with the company name is shown, its button closes the
        // activity, and no fetch is started.
        if (mGalleryId == -1) {
            Utils.showDialog(this, NailSpaApplication.getInstance().getCompanyProfile().getName(),
                    NailSpaApplication.getInstance().getStringTranslated("error"),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
        } else {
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
                    // Each Picture's title, URL and caption go into a new ImageModel in result
                    // order, so grid position i shows result item i.
                    if (!result.isEmpty()) {
                        for (Picture picture : result) {
                            ImageModel imageModel = new ImageModel();
                            imageModel.setName(picture.getTitle());
                            imageModel.setUrl(picture.getPictureUrl());
                            imageModel.setCaption(picture.getCaption());
                            mImageModels.add(imageModel);
                        }
                        mAdapter.notifyDataSetChanged();
                        dismissProgressDialog();
                    } else {
                        dismissProgressDialog();
                        // An empty result counts as failure: the dialog's button finishes the
                        // activity.
                        Utils.showDialog(SliderActivity.this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                                NailSpaApplication.getInstance().getStringTranslated("can_not_get_photos"),
                                new DialogInterface.OnClickListener() {
                                    @Override public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });
                    }
                }
            });
            // Starts the fetch; its outcome reaches the listener set above.
            getGalleryPictureAsyncTask.execute();
        }
    }


    private void showProgressDialog() {
        // Built once and reused on later calls. setCancelable(false) stops the back key from
        // closing it while loading.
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
