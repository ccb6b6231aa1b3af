/*
 * Lets a user write a push notification, attach up to ten photos and send it to the server as a
 * multipart form, while showing a paged list of notifications already sent. onCreate binds the
 * views, sets the title text, starts the first history page through initNotificationHistory and
 * seeds the photo strip with a single placeholder entry through setupRecyclerViews. Picked images
 * come back through onActivityResult into addToListPhoto, which always keeps the placeholder last.
 * History paging depends on the shared isLoading, isEndList and mItemLoaded fields: the scroll and
 * layout listeners read them and the Retrofit callbacks update them. Sending locks the form, and
 * showPushResult or showPushError unlock it again.
 */
package com.welromex.content.ui.reservation;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.dd.processbutton.iml.ActionProcessButton;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.NotificationHistoryAdapter;
import com.welromex.content.adapter.PhotosPickerAdapter;
import com.welromex.content.object.ListNotification;
import com.welromex.content.object.PhotoPicker;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.damode.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;
import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PushNotificationActivity extends AppCompatActivity {

    /**
     * Page size for each history request; with a server total of 32, pages are requested at
     * offsets 0, 15 and 30.
     */
    private static final int LENGTH_LOAD_MORE = 15;
    /**
     * Both request codes are routed together to EasyImage in onActivityResult.
     */
    private static final int REQUEST_OPEN_CAMERA = 7459;
    private static final int REQUEST_PICKER_IMAGE = 7460;
    /**
     * Starts true so the scroll listener cannot start a second request before the first page,
     * asked for by initNotificationHistory, has answered.
     */
    private boolean isLoading = true;
    /**
     * Set once every item is loaded or any request fails; after that neither listener asks for
     * more pages.
     */
    private boolean isEndList = false;
    /**
     * Number of history items received so far, sent as the offset of the next page request.
     */
    private int mItemLoaded = 0;
    /**
     * Last toast shown, kept so showToast can cancel it before showing a new one.
     */
    private Toast mToast = null;
    @BindView(R.id.content_editText)
    EditText mContentEditText;
    @BindView(R.id.content_label)
    TextInputLayout mContentLabel;
    @BindView(R.id.send_button)
    ActionProcessButton mSendButton;
    @BindView(R.id.history_listView)
    ListView mHistoryListView;
    @BindView(R.id.loading_view)
    AVLoadingIndicatorView mLoadingView;
    @BindView(R.id.photos_recyclerView)
    RecyclerView mPhotosView;
    /**
     * Chosen photos followed by one no-argument PhotoPicker at the end; the size checks in
     * openChooserWithGallery and pushNotificationWithAPI count that extra entry.
     */
    private ArrayList<PhotoPicker> mPhotoList;
    /**
     * Built lazily by showProgressDialog and reused afterwards.
     */
    private ACProgressFlower mACProgressFlower;
    /**
     * Backing list shared with mNotificationHistoryAdapter; server pages are appended at the end,
     * and a message just sent is inserted at index 0.
     */
    private List<ListNotification.Notification> mNotifications;
    private NotificationHistoryAdapter mNotificationHistoryAdapter;
    /**
     * Screen title used in the hint, validation and error texts; starts as the push_notification
     * string and is replaced by the intent's "title" extra when an action bar exists.
     */
    private String mNameString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_notification);
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        mNameString = getString(R.string.push_notification);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            if (getIntent() != null) {
                mNameString = getIntent().getStringExtra("title");
                getSupportActionBar().setTitle(mNameString);
            }
        }
        // Runs after mNameString has its final value, because the hint formats it into the
        // translated pattern.
        translatedLanguage();
        initNotificationHistory();
        setupRecyclerViews();
        // Sets where EasyImage keeps the pictures it produces; onDestroy clears this configuration
        // again.
        EasyImage.configuration(this)
                .setImagesFolderName(this.getPackageName())
                .saveInAppExternalFilesDir()
                .setCopyExistingPicturesToPublicLocation(true);
    }

    @Override
    protected void onDestroy() {
        EasyImage.clearConfiguration(this);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to Nammu so the PermissionCallback passed in openChooserWithGallery
        // gets called.
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and gallery results both go to EasyImage, which answers through the
        // DefaultCallback below; errors are ignored.
        switch (requestCode) {
            case REQUEST_OPEN_CAMERA:
            case REQUEST_PICKER_IMAGE:
                EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
                    @Override
                    public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                    }

                    @Override
                    public void onImagesPicked(List<File> imageFiles, EasyImage.ImageSource source, int type) {
                        // Only the first file is used, so each pick adds at most one photo.
                        if (imageFiles != null && !imageFiles.isEmpty()) {
                            addToListPhoto(imageFiles.get(0));
                        }
                    }

                    @Override
                    public void onCanceled(EasyImage.ImageSource source, int type) {
                        // Remove the photo file left behind by a cancelled camera capture
                        if (source == EasyImage.ImageSource.CAMERA) {
                            File photoFile = EasyImage.lastlyTakenButCanceledPhoto(PushNotificationActivity.this);
                            if (photoFile != null) photoFile.delete();
                        }
                    }
                });
                break;
        }
    }

    private void translatedLanguage() {
        mSendButton.setText(NailSpaApplication.getInstance().getStringTranslated("send"));
        mContentLabel.setHint(String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("content_of_x"), mNameString));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupRecyclerViews() {
        mPhotosView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mPhotosView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Whether or not the list already existed, it ends up holding only the placeholder entry.
        if (mPhotoList == null)
            mPhotoList = new ArrayList<>();
        else
            mPhotoList.clear();
        mPhotoList.add(new PhotoPicker());
        // Passing true to swapAdapter removes and recycles the views of any earlier adapter.
        mPhotosView.swapAdapter(new PhotosPickerAdapter(this, mPhotoList), true);
    }

    public void addToListPhoto(File fileImage) {
        // With no getUser_2() value the photo is not added, and the dialog's button restarts the
        // application.
        if (NailSpaApplication.getInstance().getUser_2() == null) {
            Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                    String.format(NailSpaApplication.getInstance().getStringTranslated("please_try_again")),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Utils.restartApplication(PushNotificationActivity.this);
                        }
                    });
        } else if (fileImage != null) {
            PhotoPicker photoPicker = new PhotoPicker(Uri.fromFile(fileImage));
            // Inserting at size - 1 keeps the placeholder last, so [placeholder] becomes [photo,
            // placeholder].
            mPhotoList.add(mPhotoList.size() - 1, photoPicker);
            mPhotosView.getAdapter().notifyDataSetChanged();
            // Posted so the scroll runs after the RecyclerView has handled the data change.
            mPhotosView.post(new Runnable() {
                @Override
                public void run() {
                    mPhotosView.smoothScrollToPosition(mPhotoList.size());
                }
            });
        } else {
            Utils.showDialog(this, R.string.sorry, R.string.can_not_get_your_photo, null);
        }
    }

    public void openChooserWithGallery() {
        // The limit counts the placeholder: with 10 photos the size is 11, so the toast is shown
        // instead of the chooser.
        if (mPhotoList.size() < 11) {
            System.gc();
            // The chooser opens only once both storage and camera permissions are granted;
            // otherwise Nammu asks for them and opens it on grant, and a refusal does nothing.
            if (ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, CAMERA) == PackageManager.PERMISSION_GRANTED) {
                EasyImage.openChooserWithGallery(this, NailSpaApplication.getInstance().getStringTranslated("add_your_photo_with"), 0);
            } else {
                Nammu.askForPermission(this, new String[]{WRITE_EXTERNAL_STORAGE, CAMERA}, new PermissionCallback() {
                    @Override
                    public void permissionGranted() {
                        EasyImage.openChooserWithGallery(PushNotificationActivity.this, NailSpaApplication.getInstance().getStringTranslated("add_your_photo_with"), 0);
                    }

                    @Override
                    public void permissionRefused() {

                    }
                });
            }
        } else {
            showToast("Maximum 10 images");
        }
    }

    private void initNotificationHistory() {
        mNotifications = new ArrayList<>();
        mNotificationHistoryAdapter = new NotificationHistoryAdapter(this, mNotifications);
        mHistoryListView.setAdapter(mNotificationHistoryAdapter);
        mHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores positions beyond the list; a null message clears the text field.
                if (position < mNotifications.size()) {
                    mContentEditText.setText(mNotifications.get(position).message == null ? "" : mNotifications.get(position).message);
                }
            }
        });
        mHistoryListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True once the last row is visible; the totalItemCount check keeps it from firing
                // for an empty list.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {
                    if (!isLoading && !isEndList) {
                        // Set before the request so further scroll events during it start nothing.
                        isLoading = true;
                        getListNotificationHistory();
                    }
                }
            }
        });
        // A list too short to scroll never meets the scroll condition, so after each layout this
        // fetches another page 500 ms later while the list still fits on screen.
        ViewTreeObserver vto = mHistoryListView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Load more when the list does not yet fill the screen
                if (!willMyListScroll() && !isLoading && !isEndList) {
                    isLoading = true;
                    mHistoryListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getListNotificationHistory();
                        }
                    }, 500);
                }
            }
        });
        // First page request; isLoading is already true from its initial value.
        getListNotificationHistory();
    }

    /**
     * Returns true for an empty adapter, so the layout listener does not fetch on its own.
     * Otherwise it is true only when the child at the last visible position reaches past the
     * list's height, and false when that lookup throws.
     */
    boolean willMyListScroll() {
        boolean result = true;
        if (mHistoryListView.getAdapter().isEmpty() == false) {
            try {
                result = false;
                int pos = mHistoryListView.getLastVisiblePosition() - mHistoryListView.getFirstVisiblePosition();
                if (pos > 0 && mHistoryListView.getChildAt(pos) != null)
                    if (mHistoryListView.getChildAt(pos).getBottom() > mHistoryListView.getHeight())
                        result = true;
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }
        }
        return result;
    }

    private void getListNotificationHistory() {
        isLoading = true;
        mLoadingView.setVisibility(View.VISIBLE);
        // Asks for LENGTH_LOAD_MORE items for this app id, starting at offset mItemLoaded.
        Call<ListNotification> getListNotificationHistory = RetrofitAPI.getInstance(this).getListNotificationHistory(APIs.getApplicationId(this), mItemLoaded, LENGTH_LOAD_MORE);
        Callback<ListNotification> response = new Callback<ListNotification>() {
            @Override
            public void onResponse(Call<ListNotification> call, Response<ListNotification> response) {
                if (response.isSuccessful()) {
                    ListNotification body = response.body();
                    if (body.success) {
                        for (ListNotification.Notification notification : body.data) {
                            // Counting each item keeps the offset equal to the number received,
                            // even when a page holds fewer than 15.
                            mItemLoaded += 1;
                            mNotifications.add(notification);
                        }
                        // With total 32, pages of 15, 15 and 2 bring mItemLoaded to 32, so paging
                        // stops.
                        if (mItemLoaded >= body.total) isEndList = true;
                        mNotificationHistoryAdapter.notifyDataSetChanged();
                        isLoading = false;
                        mLoadingView.setVisibility(View.GONE);
                    } else {
                        errorGetNotificationHistory();
                    }
                } else {
                    errorGetNotificationHistory();
                }
            }

            @Override
            public void onFailure(Call<ListNotification> call, Throwable t) {
                errorGetNotificationHistory();
            }
        };
        getListNotificationHistory.enqueue(response);
    }

    /**
     * Shared by every failure path: a single failed request ends paging for this screen and
     * releases the loading flag and indicator.
     */
    private void errorGetNotificationHistory() {
        isEndList = true;
        isLoading = false;
        mLoadingView.setVisibility(View.GONE);
    }

    @OnClick(R.id.send_button)
    public void sendPushNotification() {
        // Blank or whitespace-only text marks the field with an error and sends nothing.
        if (mContentEditText.getText().toString().trim().isEmpty()) {
            mContentEditText.setError(String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("please_fill_content_of_x"), mNameString));
        } else {
            // Progress 1 puts the button into its in-progress state; it and the text field stay
            // disabled until showPushResult or showPushError runs.
            mSendButton.setProgress(1);
            mSendButton.setText(NailSpaApplication.getInstance().getStringTranslated("sending"));
            mSendButton.setEnabled(false);
            mContentEditText.setEnabled(false);
            pushNotificationWithAPI(mContentEditText.getText().toString().trim());
        }
    }

    private void pushNotificationWithAPI(String textPush) {
        if (NailSpaApplication.getInstance().getUser_2() == null) {
            showPushError();
            return;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("app_id", APIs.getApplicationId(this));
        builder.addFormDataPart("user_id", "" + NailSpaApplication.getInstance().getUser_2().getId());
        builder.addFormDataPart("message", textPush);
        if (mPhotoList != null) {
            // More than one entry means at least one photo besides the placeholder; only then is
            // the progress dialog shown and files attached.
            if (mPhotoList.size() > 1) {
                showProgressDialog();
                for (PhotoPicker photoPicker : mPhotoList) {
                    // Each entry whose isAdd() is false becomes an "image[]" part typed
                    // image/jpeg, named after the file at its Uri's path.
                    if (!photoPicker.isAdd()) {
                        File file = new File(photoPicker.getUri().getPath());
                        builder.addFormDataPart("image[]", file.getName(),
                                RequestBody.create(MediaType.parse("image/jpeg"), file));
                    }
                }
            }
        }
        MultipartBody formBody = builder.build();
        Call<ResponseBody> pushNotificationForAllCustomer = RetrofitAPI.getInstance(this).pushNotificationForAllCustomer(formBody);
        Callback<ResponseBody> response = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // A "success" value of true passes the "message" text to showPushResult;
                        // false, unparsable JSON or a missing key all lead to showPushError.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.getBoolean("success")) {
                            String message = jsonObject.getString("message");
                            showPushResult(message);
                        } else {
                            showPushError();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showPushError();
                    }
                } else {
                    showPushError();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showPushError();
            }
        };
        pushNotificationForAllCustomer.enqueue(response);
    }

    private void showPushError() {
        dismissProgressDialog();
        // Progress -1 shows the error state. The text field is unlocked at once, but the button
        // stays disabled until the dialog is closed and 1500 ms have passed; it then returns to
        // normal labelled "retry".
        mSendButton.setProgress(-1);
        mSendButton.setText(NailSpaApplication.getInstance().getStringTranslated("error"));
        mContentEditText.setEnabled(true);
        Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("unsuccessfully"),
                String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("push_notification_error"), mNameString),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mSendButton.setProgress(0);
                                mSendButton.setText(NailSpaApplication.getInstance().getStringTranslated("retry"));
                                mSendButton.setEnabled(true);
                            }
                        }, 1500);
                    }
                });
    }

    private void showPushResult(String message) {
        dismissProgressDialog();
        mSendButton.setProgress(100);
        mSendButton.setText(NailSpaApplication.getInstance().getStringTranslated("success"));
        mContentEditText.setEnabled(true);
        // Adds the sent text to the top of the history locally, stamped with the current time,
        // without reloading from the server.
        ListNotification.Notification notification = new ListNotification.Notification();
        notification.message = mContentEditText.getText().toString();
        notification.created = Calendar.getInstance().getTime();
        mNotifications.add(0, notification);
        mNotificationHistoryAdapter.notifyDataSetChanged();
        // "<br>" tags in the server message become line breaks in the dialog.
        String text = message.replace("<br>", "\n");
        Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("congratulations"), text,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closing the dialog returns the button to its normal "send" state and
                        // clears the text.
                        mSendButton.setProgress(0);
                        mSendButton.setText(NailSpaApplication.getInstance().getStringTranslated("send"));
                        mSendButton.setEnabled(true);
                        mContentEditText.setEnabled(true);
                        mContentEditText.setText("");
                    }
                });
        // The photo strip goes back to just the placeholder right away, without waiting for the
        // dialog.
        mPhotoList.clear();
        mPhotoList.add(new PhotoPicker());
        mPhotosView.getAdapter().notifyDataSetChanged();
    }

    public void showProgressDialog() {
        // Built once and not cancellable by the user; show is skipped if it is already visible.
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(-1)
                    .text(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY)
                    .build();
            mACProgressFlower.setCancelable(false);
        }
        if (!mACProgressFlower.isShowing()) {
            mACProgressFlower.show();
        }
    }

    public void dismissProgressDialog() {
        // Does nothing when the dialog was never built or is hidden, so both result paths can call
        // it whether or not photos were sent.
        if (mACProgressFlower != null && mACProgressFlower.isShowing()) {
            mACProgressFlower.dismiss();
        }
    }

    private void showToast(String text) {
        // Cancelling the previous toast stops repeated messages from queueing up.
        if (mToast != null)
            mToast.cancel();
        mToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        mToast.show();
    }
}
