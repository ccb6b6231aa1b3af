/*
 * Screen that either creates a new land record or edits an existing one passed in the intent,
 * collecting address, area, description and photos and sending them to the server as one multipart
 * form. onCreate sets up the views, then loadBundle picks the mode: with no Land extra it asks the
 * server for a fresh land code in the background, otherwise it fills the fields and photo strip
 * from that Land. Photos come back from the EasyImage chooser into mPhotoList, which always ends
 * with a placeholder entry that new photos go in front of. The save button validates the input and
 * routes to addLand or editLand, and both show a blocking progress dialog until the server
 * answers.
 */
package com.welromex.content.ui.bigdatatrace;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.PhotosPickerAdapter;
import com.welromex.content.object.PhotoPicker;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.bigdatatrace.object.Land;
import com.welromex.damode.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;
import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

import retrofit2.Call;
import retrofit2.Response;

public class CreateLandActivity extends AppCompatActivity {
    /**
     * Both request codes are handed to EasyImage in onActivityResult, and any other request code
     * is ignored there.
     */
    private static final int REQUEST_OPEN_CAMERA = 7459;
    private static final int REQUEST_PICKER_IMAGE = 7460;
    private ACProgressFlower mACProgressFlower;
    /**
     * Photo strip contents shared with the adapter: at most one entry flagged isHome, then
     * ordinary entries, and always a trailing no-argument PhotoPicker, so a size of 1 means no
     * photo has been chosen yet.
     */
    private ArrayList<PhotoPicker> mPhotoList;
    /**
     * Intent extra key holding the Land to edit; when it is absent the screen creates a new land.
     */
    public static final String TAG_LAND = "land";
    /**
     * Null in create mode; when it is non-null, validation, the title and the save request all
     * switch to edit mode.
     */
    private Land mLand;
    /**
     * Land code for a new land, filled asynchronously by getLandCode or replaced by the server in
     * addLand; tryAddLand refuses to create while it is still null or empty.
     */
    private String mCode;
    @BindView(R.id.name_textView)
    TextView mNameTextView;
    @BindView(R.id.land_code_textView)
    TextView mLandCodeTextView;
    //area
    @BindView(R.id.area_label)
    TextInputLayout mAreaLabel;
    @BindView(R.id.area_editText)
    EditText mAreaEditText;
    //description
    @BindView(R.id.description_label)
    TextInputLayout mDescriptionLabel;
    @BindView(R.id.description_editText)
    EditText mDescriptionEditText;
    //photos
    @BindView(R.id.photos_label)
    TextView mPhotoLabel;
    @BindView(R.id.photos_recyclerView)
    RecyclerView mPhotosRecyclerView;
    @BindView(R.id.address_label)
    TextInputLayout mAddressLabel;
    @BindView(R.id.address_textView)
    EditText mAddressEditText;
    @BindView(R.id.save_button)
    Button mSaveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_land);
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // The create title is set here first, and loadBundle replaces it with the edit title
            // when a Land was passed in.
            getSupportActionBar().setTitle(String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("create_x"), NailSpaApplication.getInstance().getStringTranslated("land")));
        }
        // initWidgets must run before loadBundle, because loadBundle inserts entries into
        // mPhotoList, which initWidgets creates and seeds with the placeholder.
        initWidgets();
        loadBundle();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_OPEN_CAMERA:
            case REQUEST_PICKER_IMAGE:
                EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
                    @Override
                    public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                    }

                    @Override
                    public void onImagesPicked(List<File> imageFiles, EasyImage.ImageSource source, int type) {
                        //Handle the images
                        if (imageFiles != null && !imageFiles.isEmpty()) {
                            // Only the first file is added, so a pick that returns several images
                            // adds a single photo.
                            addToListPhoto(imageFiles.get(0));
                        }
                    }

                    @Override
                    public void onCanceled(EasyImage.ImageSource source, int type) {
                        //Remove the taken photo if it was canceled
                        if (source == EasyImage.ImageSource.CAMERA) {
                            // A canceled camera capture can still leave a file behind, so it is
                            // deleted here to keep it off disk.
                            File photoFile = EasyImage.lastlyTakenButCanceledPhoto(CreateLandActivity.this);
                            if (photoFile != null) photoFile.delete();
                        }
                    }
                });
                break;
        }
    }

    private void initWidgets() {
        mSaveButton.setText(NailSpaApplication.getInstance().getStringTranslated("save"));
        //Address
        mAddressLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("address"));
        //photo
        mPhotoLabel.setText(NailSpaApplication.getInstance().getStringTranslated("photos"));
        //description
        mDescriptionLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("description"));
        //area
        mAreaLabel.setHint(String.format(Locale.US, "%s (m2)", NailSpaApplication.getInstance().getStringTranslated("area")));
        mPhotosRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mPhotosRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Reuses the list object if one exists, so a second call starts again from just the
        // placeholder.
        if (mPhotoList == null) {
            mPhotoList = new ArrayList<>();
        } else {
            mPhotoList.clear();
        }
        mPhotoList.add(new PhotoPicker());
        // The adapter receives the same list instance, so later changes to mPhotoList only need
        // notifyDataSetChanged rather than a new adapter.
        mPhotosRecyclerView.swapAdapter(new PhotosPickerAdapter(this, mPhotoList, true, true), true);
        // The name line is shown only when both farmer code and name are present, formatted as
        // name - code.
        if (NailSpaApplication.getInstance().getUser_2().farmer_code != null && NailSpaApplication.getInstance().getUser_2().farmer_name != null) {
            mNameTextView.setText(String.format(Locale.US, "%s - %s", NailSpaApplication.getInstance().getUser_2().farmer_name, NailSpaApplication.getInstance().getUser_2().farmer_code));
        }
    }

    private void loadBundle() {
        mLand = getIntent().getParcelableExtra(TAG_LAND);
        // With no Land extra, a code is fetched in the background; the user can fill in the form
        // meanwhile, but save is blocked until mCode arrives.
        if (mLand == null) {
            getLandCode();
        } else {
            mLandCodeTextView.setText(String.format(Locale.US, "%s: %s", "Mã Ruộng", mLand.code));
            getSupportActionBar().setTitle(String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("edit_x"), NailSpaApplication.getInstance().getStringTranslated("land")));
            mDescriptionEditText.setText(mLand.description);
            mAreaEditText.setText(String.valueOf(mLand.area));
            mAddressEditText.setText(mLand.address);
            // The main image goes to index 0 and is flagged isHome, so getMultipartBody sends it
            // as the image part rather than as a gallery item.
            if (mLand.image != null && !mLand.image.isEmpty()) {
                PhotoPicker photoPicker = new PhotoPicker(mLand.image);
                photoPicker.isHome = true;
                mPhotoList.add(0, photoPicker);
            }
            // Gallery URLs are inserted before the trailing placeholder in their original order:
            // for [home, placeholder] and two URLs the list becomes [home, url1, url2,
            // placeholder].
            for (String url : mLand.gallery) {
                mPhotoList.add(mPhotoList.size() - 1, new PhotoPicker(url));
            }
        }
    }

    public void addToListPhoto(File imageFile) {
        // Without a current user the photo is not added, and the dialog's button restarts the
        // application instead.
        if (NailSpaApplication.getInstance().getUser_2() == null) {
            Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("thank_you"),
                    String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("full_memory_create_x_experience"), NailSpaApplication.getInstance().getStringTranslated("land")),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Utils.restartApplication(CreateLandActivity.this);
                        }
                    });
        } else {
            if (imageFile != null) {
                PhotoPicker photoPicker = new PhotoPicker(Uri.fromFile(imageFile));
                // A size of 1 means only the placeholder is present, so the first photo added
                // becomes the home image: [placeholder] becomes [photo(home), placeholder], and a
                // later photo lands just before the placeholder.
                if (mPhotoList.size() == 1) {
                    photoPicker.isHome = true;
                }
                mPhotoList.add(mPhotoList.size() - 1, photoPicker);
                mPhotosRecyclerView.getAdapter().notifyDataSetChanged();
                // The scroll is posted to the view's queue, so it runs after this call returns and
                // the data change has been handled.
                mPhotosRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        mPhotosRecyclerView.smoothScrollToPosition(mPhotoList.size());
                    }
                });
            } else {
                Utils.showDialog(this, R.string.sorry, R.string.can_not_get_your_photo, null);
            }
        }
    }

    public void openChooserWithGallery() {
        System.gc();
        // If either permission is missing, both are requested together; the chooser opens only
        // once they are granted, and a refusal leaves the screen unchanged.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            Nammu.askForPermission(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new PermissionCallback() {
                @Override
                public void permissionGranted() {
                    EasyImage.openChooserWithGallery(CreateLandActivity.this, NailSpaApplication.getInstance().getStringTranslated("add_your_photo_with"), 0);
                }

                @Override
                public void permissionRefused() {
                    //nothing
                }
            });
        } else {
            EasyImage.openChooserWithGallery(this, NailSpaApplication.getInstance().getStringTranslated("add_your_photo_with"), 0);
        }
    }

    @OnClick(R.id.save_button)
    public void tryAddLand() {
        String description = mDescriptionEditText.getText().toString();
        String address = mAddressEditText.getText().toString();
        // All checks run before the decision, so every failing field reports its error on a single
        // tap rather than one at a time.
        boolean isGood = true;
        if (address.isEmpty()) {
            mAddressEditText.setError(NailSpaApplication.getInstance().getStringTranslated("please_fill_address"));
            isGood = false;
        }
        // Fewer than two entries means only the placeholder is present, so at least one real photo
        // is required for both create and edit.
        if (mPhotoList.size() < 2) {
            Toast.makeText(this, NailSpaApplication.getInstance().getStringTranslated("please_select_at_least_one_photo"), Toast.LENGTH_LONG).show();
            isGood = false;
        }
        // A land code is only needed when creating a new land
        if (mLand == null && (mCode == null || mCode.isEmpty())) {
            Utils.showDialog(this, "", "Chúng tôi đang lấy mã ruộng, vui lòng chờ trong giây lát và thử lại!", null);
            isGood = false;
        }
        // Description and area are optional here because getMultipartBody substitutes defaults for
        // them.
        if (isGood) {
            if (mLand != null) {
                editLand(description, address);
            } else {
                addLand(description, address);
            }
        }
    }

    /**
     * Builds the form shared by add and edit; isAdd controls whether the code part is sent, while
     * edit passes the land id to the request separately.
     */
    private MultipartBody getMultipartBody(boolean isAdd, String description, String address) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("user_id", String.valueOf(NailSpaApplication.getInstance().getUser_2().getId()));
        if (isAdd) {
            builder.addFormDataPart("code", mCode);
        }
        // An empty description is sent as a single space and an empty area as 0, so every text
        // part always carries a value.
        builder.addFormDataPart("description", description.isEmpty() ? " " : description);
        builder.addFormDataPart("address", address);
        builder.addFormDataPart("area", mAreaEditText.getText().toString().isEmpty() ? "0" : mAreaEditText.getText().toString());
        for (PhotoPicker photoPicker : mPhotoList) {
            // Only entries that are not the add placeholder and have a URI are attached; each is
            // read as a file from the URI path and labelled image/jpeg whatever its actual format.
            if (!photoPicker.isAdd() && photoPicker.getUri() != null) {
                // The home photo becomes the single image part and all others are appended under
                // gallery[]; for [home, p2, placeholder] that gives one image part and one
                // gallery[] part.
                if (photoPicker.isHome) {
                    File file = new File(photoPicker.getUri().getPath());
                    RequestBody fileRequestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
                    builder.addFormDataPart("image", file.getName(), fileRequestBody);
                } else {
                    File file = new File(photoPicker.getUri().getPath());
                    RequestBody fileRequestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
                    builder.addFormDataPart("gallery[]", file.getName(), fileRequestBody);
                }
            }
        }
        return builder.build();
    }

    private void editLand(String description, String address) {
        // The dialog is shown before the request is queued and dismissed in both callbacks, which
        // keeps the screen blocked for the whole request.
        showProgressDialog();
        Call<RetrofitAPI.Response> editLand = RetrofitAPI.getInstance(this).editLand(mLand.id, getMultipartBody(false, description, address));
        retrofit2.Callback<RetrofitAPI.Response> response = new retrofit2.Callback<RetrofitAPI.Response>() {
            @Override
            public void onResponse(Call<RetrofitAPI.Response> call, Response<RetrofitAPI.Response> response) {
                // The result dialog's button sets RESULT_OK and closes the screen, so the caller
                // sees success only after the user acknowledges it.
                if (response.isSuccessful() && response.body().success) {
                    Utils.showDialog(CreateLandActivity.this, NailSpaApplication.getInstance().getStringTranslated("congratulations"), "Ruộng của bạn đã được cập nhật!", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                } else {
                    editLandError();
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<RetrofitAPI.Response> call, Throwable t) {
                editLandError();
                dismissProgressDialog();
            }
        };
        editLand.enqueue(response);
    }

    private void editLandError() {
        Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("sorry"), "Không thể sửa ruộng của bạn. Vui lòng kiểm tra lại thông tin và thử lại!", null);
    }

    private void addLand(String description, String address) {
        showProgressDialog();
        Call<RetrofitAPI.ResponseCode> addLand = RetrofitAPI.getInstance(this).addLand(getMultipartBody(true, description, address));
        retrofit2.Callback<RetrofitAPI.ResponseCode> response = new retrofit2.Callback<RetrofitAPI.ResponseCode>() {
            @Override
            public void onResponse(Call<RetrofitAPI.ResponseCode> call, Response<RetrofitAPI.ResponseCode> response) {
                if (response.isSuccessful() && response.body().success) {
                    Utils.showDialog(CreateLandActivity.this,
                            NailSpaApplication.getInstance().getStringTranslated("congratulations"),
                            String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("create_x_success_reservation"), NailSpaApplication.getInstance().getStringTranslated("land"))
                            , new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            });
                } else if (response.isSuccessful() && !response.body().success && response.body().code != null && !response.body().code.isEmpty()) {
                    // The server rejected the code and sent a new one
                    Utils.showDialog(CreateLandActivity.this, "", response.body().message, null);
                    // The new code is stored and shown but nothing is resubmitted; the user must
                    // tap save again, and that attempt sends this code.
                    mCode = response.body().code;
                    mLandCodeTextView.setText(String.format(Locale.US, "%s: %s", "Mã Ruộng", response.body().code));
                } else {
                    // Any other answer, including an unsuccessful HTTP status, shows the generic
                    // creation error.
                    createLandError();
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<RetrofitAPI.ResponseCode> call, Throwable t) {
                createLandError();
                dismissProgressDialog();
            }
        };
        addLand.enqueue(response);
    }

    private void createLandError() {
        Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("create_x_error_reservation"), NailSpaApplication.getInstance().getStringTranslated("land")),
                null);
    }

    /**
     * Deletes one already uploaded image of the land being edited, identified by the land id and
     * its link, so it needs mLand to be set.
     */
    public void removePhoto(String url) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("land_id", String.valueOf(mLand.id));
        builder.addFormDataPart("link", url);
        MultipartBody body = builder.build();
        Call<RetrofitAPI.Response> delImgLand = RetrofitAPI.getInstance(this).delImgLand(body);
        retrofit2.Callback<RetrofitAPI.Response> response = new retrofit2.Callback<RetrofitAPI.Response>() {
            @Override
            public void onResponse(Call<RetrofitAPI.Response> call, Response<RetrofitAPI.Response> response) {
                if (response.isSuccessful() && response.body().success) {
                    // RESULT_OK is set as soon as the server confirms, so the caller sees the
                    // change even if the user leaves without saving; failures are ignored
                    // silently.
                    setResult(RESULT_OK);
                }
            }

            @Override
            public void onFailure(Call<RetrofitAPI.Response> call, Throwable t) {
                //nothing
            }
        };
        delImgLand.enqueue(response);
    }

    private void getLandCode() {
        Call<RetrofitAPI.ResponseCode> getLandCode = RetrofitAPI.getInstance(this).getLandCode();
        retrofit2.Callback<RetrofitAPI.ResponseCode> response = new retrofit2.Callback<RetrofitAPI.ResponseCode>() {
            @Override
            public void onResponse(Call<RetrofitAPI.ResponseCode> call, Response<RetrofitAPI.ResponseCode> response) {
                // Success requires a non-empty code in the body, and anything else falls through
                // to another attempt.
                if (response.isSuccessful() && response.body().success && !response.body().code.isEmpty()) {
                    mCode = response.body().code;
                    mLandCodeTextView.setText(String.format(Locale.US, "%s: %s", "Mã Ruộng", mCode));
                } else {
                    // Retry until a code is received
                    if (!isFinishing())
                        getLandCode();
                }
            }

            @Override
            public void onFailure(Call<RetrofitAPI.ResponseCode> call, Throwable t) {
                // Attempts follow one another with no delay and stop only once the activity is
                // finishing.
                if (!isFinishing())
                    getLandCode();
            }
        };
        getLandCode.enqueue(response);
    }

    public void showProgressDialog() {
        // Built once on first use and then reused; it is not cancelable, so the user cannot
        // dismiss it while a request is pending.
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY).build();
            mACProgressFlower.setCancelable(false);
        }
        // The isShowing check keeps repeated calls from showing it twice, and the finishing check
        // avoids showing a dialog on a closing activity.
        if (!mACProgressFlower.isShowing() && !isFinishing()) {
            mACProgressFlower.show();
        }
    }

    public void dismissProgressDialog() {
        // Skipped when the activity is finishing, and a dialog that was never created is left
        // alone.
        if (!isFinishing() && mACProgressFlower != null) {
            if (mACProgressFlower.isShowing())
                mACProgressFlower.dismiss();
        }
    }
}
