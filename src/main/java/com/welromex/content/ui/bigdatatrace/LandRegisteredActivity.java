/*
 * Shows a one-column list of registered lands and lets the user open a step of a land for editing.
 * onCreate sets up the toolbar and title, then initWidgets builds the list. When the application
 * holds a current land, the list shows only that land and no request is made. Otherwise
 * loadLandRegisteredList posts the user id and appends the lands the server returns. A failed load
 * offers retry or exit, and an empty reply shows a message and then closes. showDetailStep takes a
 * land, its steps and a position, and refuses a step whose land-step key matches the one the
 * application records as uploading.
 */
package com.welromex.content.ui.bigdatatrace;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.bigdatatrace.landregistered.LandRegistered;
import com.welromex.content.ui.bigdatatrace.landregistered.LandRegisteredAdapter;
import com.welromex.damode.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LandRegisteredActivity extends AppCompatActivity {

    /**
     * Request code for starting the step editor; onActivityResult only passes results on to super.
     */
    private static final int REQUEST_CREATE = 123;
    /**
     * Toolbar title, also put into the load-error message. It is assigned only inside the
     * action-bar branch of onCreate, so it stays null when there is no action bar, and it is null
     * when the intent lacks a "title" extra.
     */
    private String mNameString;
    private RecyclerView mLandRegisteredRecyclerView;
    private LandRegisteredAdapter mLandRegisteredAdapter;
    /**
     * This same list object is handed to the adapter; loaded lands are added to it and then
     * notifyDataSetChanged is called.
     */
    private List<LandRegistered> mLandRegisteredList;
    /**
     * Made visible when a load starts and hidden on every outcome: non-empty reply, empty reply,
     * rejected reply and network failure.
     */
    private View mLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_land_registered);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            if (getIntent() != null) {
                // The translated fallback title is used only when there is no intent at all, not
                // when the intent merely lacks the extra.
                mNameString = getIntent().getStringExtra("title");
            } else {
                mNameString = NailSpaApplication.getInstance().getStringTranslated("land_have_registered_plants");
            }
            getSupportActionBar().setTitle(mNameString);
        }

        // Must run before loadLandRegisteredList, which uses mLoadingView, the list and the
        // adapter that are created here.
        initWidgets();
        // Opened from the menu, with no land picked: the user's registered lands are loaded.
        if (NailSpaApplication.getInstance().mCurrentLandRegistered == null) {
            loadLandRegisteredList();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean processSuccess = true;
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // The up arrow closes this screen instead of navigating to a parent activity.
                finish();
                break;

            default:
                processSuccess = super.onOptionsItemSelected(item);
                break;
        }
        return processSuccess;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The list starts with the current land, if one was picked; anything loaded later is appended
     * after it.
     */
    private void initWidgets() {
        mLandRegisteredRecyclerView = (RecyclerView) findViewById(R.id.land_recyclerView);
        mLoadingView = findViewById(R.id.loading_view);
        ((TextView) findViewById(R.id.loading_textView)).setText(String.format(Locale.US, "%s...", NailSpaApplication.getInstance().getStringTranslated("loading")));
        mLandRegisteredRecyclerView.setHasFixedSize(true);
        // One span in vertical orientation gives a plain single-column list.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mLandRegisteredRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        mLandRegisteredList = new ArrayList<>();
        if (NailSpaApplication.getInstance().mCurrentLandRegistered != null) {
            mLandRegisteredList.add(NailSpaApplication.getInstance().mCurrentLandRegistered);
        }
        mLandRegisteredAdapter = new LandRegisteredAdapter(this, mLandRegisteredList);
        mLandRegisteredRecyclerView.setAdapter(mLandRegisteredAdapter);
    }

    private void loadLandRegisteredList() {
        mLoadingView.setVisibility(View.VISIBLE);

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // The request body is a multipart form whose only field is the current user's id.
        builder.addFormDataPart("user_id", String.valueOf(NailSpaApplication.getInstance().getUser_2().getId()));
        MultipartBody body = builder.build();

        Call<LandRegistered.ResponseList> regLandList = RetrofitAPI.getInstance(this).regLandList(APIs.getApplicationId(this), body);

        Callback<LandRegistered.ResponseList> response = new Callback<LandRegistered.ResponseList>() {
            @Override
            public void onResponse(Call<LandRegistered.ResponseList> call, Response<LandRegistered.ResponseList> response) {
                // Success needs both an HTTP 2xx status and the body's own success flag; anything
                // else goes to the retry dialog.
                if (response.isSuccessful() && response.body().success) {
                    if (response.body().landRegistereds != null && !response.body().landRegistereds.isEmpty()) {
                        // Entries are appended after whatever initWidgets placed first. A retry
                        // follows only a failure, in which nothing was appended, so retrying does
                        // not duplicate entries.
                        for (LandRegistered landRegistered : response.body().landRegistereds) {
                            mLandRegisteredList.add(landRegistered);
                        }
                        mLandRegisteredAdapter.notifyDataSetChanged();
                    } else {
                        // A null or empty list counts as "no registered lands"; the dialog's
                        // listener finishes the activity.
                        Utils.showDialog(LandRegisteredActivity.this, "", NailSpaApplication.getInstance().getStringTranslated("you_have_not_land_registered_plants"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        });
                    }
                    mLoadingView.setVisibility(View.GONE);
                } else {
                    canNotLoadLandRegistered();
                }
            }

            @Override
            public void onFailure(Call<LandRegistered.ResponseList> call, Throwable t) {
                canNotLoadLandRegistered();
            }
        };
        regLandList.enqueue(response);
    }

    /**
     * Hides the loading view and asks yes/no: the first listener starts the load again, the second
     * closes the screen. The message template is filled with mNameString, the screen title.
     */
    private void canNotLoadLandRegistered() {
        mLoadingView.setVisibility(View.GONE);
        Utils.showDialogYesNo(this, NailSpaApplication.getInstance().getStringTranslated("sorry"), String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("can_not_get_x_from_server_try_again"), mNameString), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                loadLandRegisteredList();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
    }

    public void showDetailStep(LandRegistered landRegistered, ArrayList<LandRegistered.Step> steps, int index) {
        // Builds the key "<land id>-<step>", e.g. land 7 at step 2 gives "7-2", and compares it
        // case-insensitively with the application's uploading step. On a match, a "step updating"
        // dialog is shown instead of opening the editor. index must be a valid position in steps.
        if (!String.format(Locale.US, "%s-%s", landRegistered.id, steps.get(index).step).equalsIgnoreCase(NailSpaApplication.getInstance().mUploadingArableStep)) {
            // The editor receives the land, the whole step list and the chosen index, and is
            // started for a result with REQUEST_CREATE.
            Intent intent = new Intent(this, UpdateHistoryFarmingActivity.class);
            intent.putExtra("land", landRegistered);
            intent.putParcelableArrayListExtra("steps", steps);
            intent.putExtra("index", index);
            startActivityForResult(intent, REQUEST_CREATE);
        }else{
            Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("sorry"), NailSpaApplication.getInstance().getStringTranslated("this_step_updating"), null);
        }
    }
}
