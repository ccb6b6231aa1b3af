package com.welromex.content.ui.bigdatatrace;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.squareup.picasso.Picasso;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.User;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.bigdatatrace.adapter.LandsAdapter;
import com.welromex.content.ui.bigdatatrace.landregistered.LandRegistered;
import com.welromex.content.ui.bigdatatrace.object.Land;
import com.welromex.damode.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in farmer's lands (fields). The list comes from landList; the add button creates a
 * land, and each row's actions edit it, delete it (in edit mode, for lands not active), measure
 * its outline on the map, register a crop on it, or show what is planted on it. Every screen
 * started from here reloads the list when it reports RESULT_OK. The menu also opens the dialog to
 * join or create a cooperative (UpdateCooperativeFragment), which uses this screen's progress
 * dialog. Extras: "title" for the toolbar and "description", the menu item's picture, shown as
 * the header.
 */
public class LandListActivity extends AppCompatActivity {

    private static final int REQUEST_CREATE = 1;
    private static final int REQUEST_EDIT = 2;
    private static final int REQUEST_MEASURE = 3;
    private static final int REQUEST_REGISTER = 4;
    private static final String TAG_FRAGMENT_COOPERATIVE = "cooperative";

    private String mTitle;
    private RecyclerView mLandRecyclerView;
    private FloatingActionButton mAddFab;
    private TextView mEmptyTextView;
    /**
     * The adapter holds this list, so reloads clear and refill it in place.
     */
    private final List<Land> mLandList = new ArrayList<>();
    private LandsAdapter mLandsAdapter;
    private ACProgressFlower mACProgressFlower;
    private MenuItem mEditMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_land_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);

        mTitle = getIntent().getStringExtra("title");
        if (mTitle == null || mTitle.isEmpty()) {
            mTitle = NailSpaApplication.getInstance().getStringTranslatedParse("land");
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(mTitle);
        }

        // The menu entry is only offered to signed-in users; without one there are no lands.
        if (NailSpaApplication.getInstance().getUser_2() == null) {
            finish();
            return;
        }

        initWidgets();
        loadLands();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_land_list, menu);
        mEditMenuItem = menu.findItem(R.id.edit_lands);
        mEditMenuItem.setTitle(NailSpaApplication.getInstance().getStringTranslated("edit"));
        menu.findItem(R.id.update_cooperative).setTitle(NailSpaApplication.getInstance().getStringTranslatedParse("Cooperative"));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.edit_lands:
                setEditMode(!mLandsAdapter.isEdit);
                return true;
            case R.id.update_cooperative:
                UpdateCooperativeFragment.newInstance().show(getFragmentManager(), TAG_FRAGMENT_COOPERATIVE);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CREATE:
                case REQUEST_EDIT:
                case REQUEST_MEASURE:
                case REQUEST_REGISTER:
                    loadLands();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }

    private void initWidgets() {
        ImageView headerImageView = (ImageView) findViewById(R.id.header_imageView);
        String picture = getIntent().getStringExtra("description");
        if (picture != null && !picture.isEmpty()) {
            headerImageView.setVisibility(View.VISIBLE);
            Picasso.with(this).load(picture).into(headerImageView);
        } else {
            headerImageView.setVisibility(View.GONE);
        }

        mEmptyTextView = (TextView) findViewById(R.id.empty_textView);
        mEmptyTextView.setText(NailSpaApplication.getInstance().getStringTranslated("data_empty"));
        mEmptyTextView.setVisibility(View.GONE);

        mLandRecyclerView = (RecyclerView) findViewById(R.id.land_recyclerView);
        mLandRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mLandsAdapter = new LandsAdapter(this, mLandList, mLandRecyclerView);
        mLandRecyclerView.setAdapter(mLandsAdapter);

        mAddFab = (FloatingActionButton) findViewById(R.id.fab);
        mAddFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(LandListActivity.this, CreateLandActivity.class), REQUEST_CREATE);
            }
        });
    }

    /**
     * In edit mode rows of lands that are not active show a delete button instead of the expand
     * toggle; the menu item then reads "done".
     */
    private void setEditMode(boolean isEdit) {
        mLandsAdapter.isEdit = isEdit;
        mLandsAdapter.notifyDataSetChanged();
        if (mEditMenuItem != null) {
            mEditMenuItem.setTitle(NailSpaApplication.getInstance().getStringTranslated(isEdit ? "done" : "edit"));
        }
    }

    private void loadLands() {
        showProgressDialog();
        Call<Land.Response> landList = RetrofitAPI.getInstance(this).landList(getSignedInUser().getId());
        landList.enqueue(new Callback<Land.Response>() {
            @Override
            public void onResponse(Call<Land.Response> call, Response<Land.Response> response) {
                dismissProgressDialog();
                if (response.isSuccessful() && response.body() != null && response.body().success) {
                    mLandList.clear();
                    if (response.body().data != null) {
                        mLandList.addAll(response.body().data);
                    }
                    // Positions change with a reload, so no row stays expanded.
                    mLandsAdapter.mExpandedPosition = -1;
                    mLandsAdapter.notifyDataSetChanged();
                    hideFabButton(false);
                    showEmptyView();
                } else {
                    canNotLoadLands();
                }
            }

            @Override
            public void onFailure(Call<Land.Response> call, Throwable t) {
                dismissProgressDialog();
                canNotLoadLands();
            }
        });
    }

    private void showEmptyView() {
        mEmptyTextView.setVisibility(mLandList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Offers to ask the server again, or closes the screen.
     */
    private void canNotLoadLands() {
        Utils.showDialogYesNo(this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("can_not_get_x_from_server_try_again"), mTitle),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        loadLands();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                });
    }

    /**
     * The land at an adapter position, or null for NO_POSITION (-1) or a row already gone.
     */
    private Land getLand(int position) {
        if (position < 0 || position >= mLandList.size()) {
            return null;
        }
        return mLandList.get(position);
    }

    private User getSignedInUser() {
        return NailSpaApplication.getInstance().getUser_2();
    }

    /**
     * Called by LandsAdapter when a row expands or collapses: the add button is hidden while the
     * last row is expanded, so it does not cover that row's actions.
     */
    public void hideFabButton(boolean hide) {
        if (hide) {
            mAddFab.hide();
        } else {
            mAddFab.show();
        }
    }

    public void delLand(int position) {
        final Land land = getLand(position);
        if (land == null) {
            return;
        }
        Utils.showDialogYesNo(this, "",
                String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("confirm_delete_x"), land.name),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        deleteLand(land);
                    }
                });
    }

    private void deleteLand(final Land land) {
        showProgressDialog();
        Call<RetrofitAPI.Response> delLand = RetrofitAPI.getInstance(this).delLand(land.id);
        delLand.enqueue(new Callback<RetrofitAPI.Response>() {
            @Override
            public void onResponse(Call<RetrofitAPI.Response> call, Response<RetrofitAPI.Response> response) {
                dismissProgressDialog();
                if (response.isSuccessful() && response.body() != null && response.body().success) {
                    mLandList.remove(land);
                    mLandsAdapter.mExpandedPosition = -1;
                    mLandsAdapter.notifyDataSetChanged();
                    hideFabButton(false);
                    showEmptyView();
                } else {
                    String message = response.body() != null ? response.body().message : null;
                    canNotDeleteLand(message);
                }
            }

            @Override
            public void onFailure(Call<RetrofitAPI.Response> call, Throwable t) {
                dismissProgressDialog();
                canNotDeleteLand(null);
            }
        });
    }

    private void canNotDeleteLand(String message) {
        Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                message != null && !message.isEmpty() ? message : NailSpaApplication.getInstance().getStringTranslated("can_not_delete"),
                null);
    }

    public void editLand(int position) {
        Land land = getLand(position);
        if (land == null) {
            return;
        }
        Intent intent = new Intent(this, CreateLandActivity.class);
        intent.putExtra(CreateLandActivity.TAG_LAND, land);
        startActivityForResult(intent, REQUEST_EDIT);
    }

    public void measureLand(int position) {
        Land land = getLand(position);
        if (land == null) {
            return;
        }
        // UpdateFieldActivity works on the cached field whenever one is set, so the field of a
        // land measured earlier is dropped and this land's field is loaded by its id.
        NailSpaApplication.getInstance().mCurrentEditField = null;
        Intent intent = new Intent(this, UpdateFieldActivity.class);
        intent.putExtra("land_id", land.id);
        intent.putExtra("title", land.name);
        startActivityForResult(intent, REQUEST_MEASURE);
    }

    public void registerLand(int position) {
        Land land = getLand(position);
        if (land == null) {
            return;
        }
        Intent intent = new Intent(this, RegisterAccessActivity.class);
        intent.putExtra("land_id", land.id);
        intent.putExtra("land_name", land.name);
        startActivityForResult(intent, REQUEST_REGISTER);
    }

    /**
     * Shows the crop registered on the land with its farming steps: the registration is fetched,
     * kept as NailSpaApplication.mCurrentLandRegistered, and shown by LandRegisteredActivity.
     */
    public void provided(int position) {
        final Land land = getLand(position);
        if (land == null) {
            return;
        }
        showProgressDialog();
        Call<LandRegistered.Response> arableLand = RetrofitAPI.getInstance(this).arableLandByLandId(getSignedInUser().getId(), land.id);
        arableLand.enqueue(new Callback<LandRegistered.Response>() {
            @Override
            public void onResponse(Call<LandRegistered.Response> call, Response<LandRegistered.Response> response) {
                dismissProgressDialog();
                if (response.isSuccessful() && response.body() != null && response.body().success
                        && response.body().landRegistered != null) {
                    NailSpaApplication.getInstance().mCurrentLandRegistered = response.body().landRegistered;
                    Intent intent = new Intent(LandListActivity.this, LandRegisteredActivity.class);
                    intent.putExtra("title", land.name);
                    startActivity(intent);
                } else if (response.isSuccessful() && response.body() != null) {
                    // The land has no crop registered yet.
                    String message = response.body().message;
                    Utils.showDialog(LandListActivity.this, land.name,
                            message != null && !message.isEmpty() ? message
                                    : NailSpaApplication.getInstance().getStringTranslated("you_have_not_land_registered_plants"),
                            null);
                } else {
                    canNotLoadRegistration();
                }
            }

            @Override
            public void onFailure(Call<LandRegistered.Response> call, Throwable t) {
                dismissProgressDialog();
                canNotLoadRegistration();
            }
        });
    }

    private void canNotLoadRegistration() {
        Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                NailSpaApplication.getInstance().getStringTranslated("please_try_again"), null);
    }

    /**
     * Also used by UpdateCooperativeFragment while it sends the cooperative.
     */
    public void showProgressDialog() {
        if (!isFinishing()) {
            if (mACProgressFlower == null) {
                mACProgressFlower = new ACProgressFlower.Builder(this)
                        .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                        .themeColor(Color.WHITE)
                        .text(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...")
                        .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                        .fadeColor(Color.DKGRAY).build();
                mACProgressFlower.setCancelable(false);
            }
            if (!mACProgressFlower.isShowing()) {
                mACProgressFlower.show();
            }
        }
    }

    public void dismissProgressDialog() {
        if (mACProgressFlower != null && mACProgressFlower.isShowing()) {
            mACProgressFlower.dismiss();
        }
    }
}
