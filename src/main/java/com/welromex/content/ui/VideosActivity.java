package com.welromex.content.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.asynctask.GetCategoriesVideoListAsyncTask;
import com.welromex.content.object.CategoryVideo;
import com.welromex.damode.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists the company's video categories and opens the videos of the one tapped in
 * ListVideosActivity. Categories already cached in NailSpaApplication show at once; the list is
 * then refreshed from the server and cached again.
 */
public class VideosActivity extends AppCompatActivity {

    private ListView mCategoriesListView;
    /**
     * Backs the list rows: mCategoryNames.get(i) is the name of mCategories.get(i).
     */
    private final List<CategoryVideo> mCategories = new ArrayList<>();
    private final List<String> mCategoryNames = new ArrayList<>();
    private ArrayAdapter<String> mCategoriesAdapter;
    private String mTitle;
    private ACProgressFlower mACProgressFlower;
    private GetCategoriesVideoListAsyncTask mGetCategoriesVideoListAsyncTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);

        mTitle = getIntent().getStringExtra("title");
        if (mTitle == null || mTitle.isEmpty()) {
            mTitle = NailSpaApplication.getInstance().getStringTranslatedParse("videos");
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(mTitle);
        }

        initWidgets();
        loadCategories();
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
        if (mGetCategoriesVideoListAsyncTask != null) {
            mGetCategoriesVideoListAsyncTask.setListener(null);
            mGetCategoriesVideoListAsyncTask.cancel(true);
        }
        dismissProgressDialog();
        super.onDestroy();
    }

    private void initWidgets() {
        mCategoriesListView = (ListView) findViewById(R.id.categories_listView);
        mCategoriesAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mCategoryNames);
        mCategoriesListView.setAdapter(mCategoriesAdapter);
        mCategoriesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < mCategories.size()) {
                    moveToListVideosActivity(mCategories.get(position));
                }
            }
        });
        showCategories(NailSpaApplication.getInstance().getCategories());
    }

    private void showCategories(List<CategoryVideo> categories) {
        mCategories.clear();
        mCategoryNames.clear();
        if (categories != null) {
            for (CategoryVideo categoryVideo : categories) {
                mCategories.add(categoryVideo);
                mCategoryNames.add(categoryVideo.getName());
            }
        }
        mCategoriesAdapter.notifyDataSetChanged();
    }

    private void loadCategories() {
        if (mGetCategoriesVideoListAsyncTask != null) {
            return;
        }
        mGetCategoriesVideoListAsyncTask = new GetCategoriesVideoListAsyncTask(this);
        mGetCategoriesVideoListAsyncTask.setListener(new GetCategoriesVideoListAsyncTask.MyAsyncTaskListener() {
            @Override
            public void onPreExecuteConcluded() {
                // With cached categories on screen the refresh runs quietly.
                if (mCategories.isEmpty()) {
                    showProgressDialog();
                }
            }

            @Override
            public void onPostExecuteConcluded(List<CategoryVideo> listData) {
                mGetCategoriesVideoListAsyncTask = null;
                dismissProgressDialog();
                // null stands for no categories, no network or a failed request alike.
                if (listData != null) {
                    NailSpaApplication.getInstance().setCategories(listData);
                    showCategories(listData);
                } else if (mCategories.isEmpty()) {
                    canNotLoadCategories();
                }
            }

            @Override
            public void onCancelledConcluded() {
                mGetCategoriesVideoListAsyncTask = null;
                dismissProgressDialog();
            }
        });
        mGetCategoriesVideoListAsyncTask.execute();
    }

    /**
     * Offers to ask the server again, or closes the screen.
     */
    private void canNotLoadCategories() {
        Utils.showDialogYesNo(this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("can_not_get_x_from_server_try_again"), mTitle),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        loadCategories();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                });
    }

    private void moveToListVideosActivity(CategoryVideo categoryVideo) {
        Intent intent = new Intent(this, ListVideosActivity.class);
        intent.putExtra(ListVideosActivity.EXTRA_CATEGORY_ID, categoryVideo.getId());
        intent.putExtra(ListVideosActivity.EXTRA_CATEGORY_NAME, categoryVideo.getName());
        startActivity(intent);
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
