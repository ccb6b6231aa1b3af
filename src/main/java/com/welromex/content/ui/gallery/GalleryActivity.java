package com.welromex.content.ui.gallery;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.GalleriesAdapter;
import com.welromex.content.db.DBHelper;
import com.welromex.content.object.Gallery;
import com.welromex.content.object.GalleryResponse;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.damode.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lets the user pick one of the company's galleries (name, description, main picture). The
 * galleries stored in the database show at once and the list is then refreshed from the server.
 * Choosing one returns RESULT_OK with its "gl_id", "gl_name" and "gl_style", and the caller shows
 * that gallery in its style.
 */
public class GalleryActivity extends AppCompatActivity {

    public static final String EXTRA_GALLERY_ID = "gl_id";
    public static final String EXTRA_GALLERY_NAME = "gl_name";
    public static final String EXTRA_GALLERY_STYLE = "gl_style";

    @BindView(R.id.galleries_listView)
    ListView mGalleriesListView;

    @BindView(R.id.empty_textView)
    TextView mEmptyTextView;

    /**
     * The adapter holds this list, so refreshes clear and refill it in place.
     */
    private final List<Gallery> mGalleries = new ArrayList<>();
    private GalleriesAdapter mGalleriesAdapter;
    private ACProgressFlower mACProgressFlower;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        }

        initWidgets();
        loadGalleries();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }

    private void initWidgets() {
        mEmptyTextView.setText(NailSpaApplication.getInstance().getStringTranslated("data_empty"));
        mEmptyTextView.setVisibility(View.GONE);

        List<Gallery> stored = new DBHelper(this).getAllGalleries();
        if (stored != null) {
            mGalleries.addAll(stored);
        }
        mGalleriesAdapter = new GalleriesAdapter(this, mGalleries);
        mGalleriesListView.setAdapter(mGalleriesAdapter);
        mGalleriesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < mGalleries.size()) {
                    returnGallery(mGalleries.get(position));
                }
            }
        });
    }

    private void loadGalleries() {
        // Stored galleries are already on screen, so the refresh only blocks an empty list.
        if (mGalleries.isEmpty()) {
            showProgressDialog();
        }
        Call<GalleryResponse> call = RetrofitAPI.getInstance(this).getGalleries(APIs.getApplicationId(this));
        call.enqueue(new Callback<GalleryResponse>() {
            @Override
            public void onResponse(Call<GalleryResponse> call, Response<GalleryResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().success
                        && response.body().galleries != null) {
                    mGalleries.clear();
                    for (Gallery gallery : response.body().galleries) {
                        // The row shows the main picture's url, which the server sends inside an
                        // object.
                        if (gallery.getPictureObj() != null && gallery.getPictureObj().getPictureUrl() != null) {
                            gallery.setPicture(gallery.getPictureObj().getPictureUrl());
                        } else {
                            gallery.setPicture("");
                        }
                        mGalleries.add(gallery);
                    }
                }
                showResult();
            }

            @Override
            public void onFailure(Call<GalleryResponse> call, Throwable t) {
                showResult();
            }
        });
    }

    private void showResult() {
        dismissProgressDialog();
        mGalleriesAdapter.notifyDataSetChanged();
        mEmptyTextView.setVisibility(mGalleries.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void returnGallery(Gallery gallery) {
        Intent data = new Intent();
        data.putExtra(EXTRA_GALLERY_ID, gallery.getId());
        data.putExtra(EXTRA_GALLERY_NAME, gallery.getName());
        data.putExtra(EXTRA_GALLERY_STYLE, gallery.getShowingStyle());
        setResult(RESULT_OK, data);
        finish();
    }

    private void showProgressDialog() {
        if (!isFinishing()) {
            if (mACProgressFlower == null) {
                mACProgressFlower = new ACProgressFlower.Builder(this)
                        .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                        .themeColor(Color.WHITE)
                        .text(NailSpaApplication.getInstance().getStringTranslated("loading") + "...")
                        .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                        .fadeColor(Color.DKGRAY).build();
                mACProgressFlower.setCancelable(false);
            }
            if (!mACProgressFlower.isShowing()) {
                mACProgressFlower.show();
            }
        }
    }

    private void dismissProgressDialog() {
        if (mACProgressFlower != null && mACProgressFlower.isShowing()) {
            mACProgressFlower.dismiss();
        }
    }
}
