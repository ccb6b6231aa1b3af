/*
 * Lets a user compose an experience post from a title, a description, photos and recorded videos,
 * then hands it off for sending. Photos arrive through EasyImage and videos through the system
 * video-capture intent. Each list is shown in a horizontal RecyclerView whose last entry is a
 * placeholder, and new items are inserted in front of it. A Google account is picked through
 * GoogleAccountCredential, kept in shared preferences and the saved instance state, and must be
 * set before submitting. Submitting starts SubmitExperienceService when no video was added, or
 * UploadService otherwise; createUserExperience can also post the form directly through Retrofit,
 * and directTag adds tags to an uploaded YouTube video.
 */
package com.welromex.content.ui;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoSnippet;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.PhotosPickerAdapter;
import com.welromex.content.adapter.VideosPickerAdapter;
import com.welromex.content.object.CreateUserExperience;
import com.welromex.content.object.PhotoPicker;
import com.welromex.content.object.VideoPicker;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.services.SubmitExperienceService;
import com.welromex.content.youtube.Auth;
import com.welromex.content.youtube.UploadService;
import com.welromex.content.youtube.util.Upload;
import com.welromex.damode.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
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
import retrofit2.Callback;
import retrofit2.Response;

public class CreateExperienceActivity extends AppCompatActivity {

    private static final String TAG = "CreateExperience";

    /**
     * Request codes must stay distinct from each other and from REQUEST_VIDEO_CAPTURE, because
     * onActivityResult tells results apart only by this number.
     */
    private static final int REQUEST_ACCOUNT_PICKER = 3;
    private static final int REQUEST_AUTHORIZATION = 4;
    /**
     * Action a local broadcast must carry for UploadBroadcastReceiver to act on it; the intent to
     * launch travels in the extra named by REQUEST_AUTHORIZATION_INTENT_PARAM.
     */
    public static final String REQUEST_AUTHORIZATION_INTENT = "com.google.example.yt.RequestAuth";
    public static final String REQUEST_AUTHORIZATION_INTENT_PARAM = "com.google.example.yt.RequestAuth.param";
    /**
     * Both codes are routed together to EasyImage.handleActivityResult in onActivityResult.
     */
    private static final int REQUEST_OPEN_CAMERA = 7459;
    private static final int REQUEST_PICKER_IMAGE = 7460;

    /**
     * Result extra set on finishing: true after a direct submit succeeded, false when sending was
     * handed to a background service.
     */
    public final static String EXTRA_CREATED = "created";
    public static final String YOUTUBE_ID = "youtubeId";
    private static final int REQUEST_VIDEO_CAPTURE = 2;

    @BindView(R.id.photos_label)
    TextView photoLabel;
    @BindView(R.id.videos_label)
    TextView videoLabel;
    @BindView(R.id.title_label)
    TextInputLayout mTitleLabel;
    @BindView(R.id.title_editText)
    EditText mTitleEditText;
    @BindView(R.id.description_label)
    TextInputLayout mDescriptionLabel;
    @BindView(R.id.description_editText)
    EditText mDescriptionEditText;
    @BindView(R.id.photos_recyclerView)
    RecyclerView mPhotosView;
    @BindView(R.id.videos_recyclerView)
    RecyclerView mVideosView;

    // Activity variables
    private ACProgressFlower mACProgressFlower;
    private Toast mToast = null;
    /**
     * Both lists always end with one placeholder entry added in setupRecyclerViews; real items are
     * inserted before it, so a size of 1 means nothing was picked.
     */
    private ArrayList<PhotoPicker> mPhotoList;
    private ArrayList<VideoPicker> mVideosList;
    private String mTitle;

    // Youtube Upload Credential
    private GoogleAccountCredential mCredential;
    /**
     * Created once in onResume and reused, so the same instance is registered and unregistered
     * across pause/resume cycles.
     */
    private UploadBroadcastReceiver mBroadcastReceiver;
    private SharedPreferences mPreferences;
    /**
     * May stay null until the user picks an account; verifyExperience refuses to submit while it
     * is null.
     */
    private String mChosenAccountName;

    // Google api transport
    public final HttpTransport mTransport = AndroidHttp.newCompatibleTransport();
    public final JsonFactory mJsonFactory = new GsonFactory();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_experience);
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // The "title" extra names the kind of item being created and fills the create_x format
            // for the toolbar title; it is also used in the full-memory dialog of addToListPhoto.
            if (getIntent() != null) {
                mTitle = getIntent().getStringExtra("title");
            } else {
                mTitle = NailSpaApplication.getInstance().getStringTranslated("experience");
            }
            getSupportActionBar().setTitle(String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("create_x"), mTitle));
        }
        setLanguage();
        setupRecyclerViews();

        // Pictures are saved in the app's external files dir under a folder named after the
        // package; setCopyExistingPicturesToPublicLocation(true) also copies them to a public
        // location.
        EasyImage.configuration(this)
                .setImagesFolderName(getPackageName())
                .saveInAppExternalFilesDir()
                .setCopyExistingPicturesToPublicLocation(true);

        // Account credential
        mPreferences = getSharedPreferences("NS_PREFERENCES", Context.MODE_PRIVATE);
        // The credential uses exponential backoff and starts with no account; the account name is
        // applied a few lines below once it has been restored.
        mCredential = GoogleAccountCredential.usingOAuth2(getApplicationContext(), Arrays.asList(Auth.SCOPES));
        mCredential.setBackOff(new ExponentialBackOff());
        // A recreated activity takes the account from its saved state; a fresh start reads the
        // last saved choice from preferences, which may be null.
        if (savedInstanceState != null) {
            mChosenAccountName = savedInstanceState.getString("accountName");
        } else {
            loadAccount();
        }
        mCredential.setSelectedAccountName(mChosenAccountName);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verifyExperience();
            }
        });
        System.gc();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause limits authorization broadcasts to the
        // time the activity is in the foreground.
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new UploadBroadcastReceiver();
        }
        IntentFilter intentFilter = new IntentFilter(REQUEST_AUTHORIZATION_INTENT);
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // On each start without GET_ACCOUNTS permission an explanation dialog is shown; confirming
        // it asks for the permission, and a refusal closes the activity because the account
        // chooser depends on it.
        if (ActivityCompat.checkSelfPermission(CreateExperienceActivity.this, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
            // get permission to read account from device
            Utils.showDialog(CreateExperienceActivity.this, NailSpaApplication.getInstance().getStringTranslated("get_your_account_title"),
                    NailSpaApplication.getInstance().getStringTranslated("get_your_account_description"),
                    new Dialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Nammu.askForPermission(CreateExperienceActivity.this, Manifest.permission.GET_ACCOUNTS, new PermissionCallback() {
                                @Override
                                public void permissionGranted() {

                                }

                                @Override
                                public void permissionRefused() {
                                    finish();
                                }
                            });

                        }
                    });
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check covers a pause that comes before any onResume has created the receiver.
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Same key as the preference entry, so both restore paths in onCreate read "accountName".
        savedInstanceState.putString("accountName", mChosenAccountName);
    }

    @Override
    protected void onDestroy() {
        // Clears the EasyImage configuration set in onCreate when the activity is destroyed.
        EasyImage.clearConfiguration(this);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.activity_create_experience, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menu_accounts:
                chooseAccount();
                break;
            // The toolbar Up arrow goes through the same discard confirmation as the Back key.
            case android.R.id.home:
                exitActivityConfirm();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void onBackPressed() {
        exitActivityConfirm();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to Nammu lets it invoke the PermissionCallback that was passed to
        // Nammu.askForPermission.
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case REQUEST_ACCOUNT_PICKER:
                // A cancelled chooser or a result without an account name leaves the current
                // account untouched; a new name is applied to the credential and persisted at
                // once.
                if (resultCode == RESULT_OK && data != null &&
                        data.getExtras() != null) {
                    String accountName =
                            data.getExtras().getString(AccountManager.KEY_ACCOUNT_NAME);
                    if (accountName != null) {
                        mChosenAccountName = accountName;
                        mCredential.setSelectedAccountName(accountName);
                        saveAccount();
                    }
                }
                break;

            case REQUEST_OPEN_CAMERA:
            case REQUEST_PICKER_IMAGE:
                // EasyImage decodes the camera or gallery result; when several files come back,
                // only the first is added.
                EasyImage.handleActivityResult(requestCode, resultCode, data, CreateExperienceActivity.this, new DefaultCallback() {

                    @Override
                    public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {

                    }

                    @Override
                    public void onImagesPicked(@NonNull List<File> imageFiles, EasyImage.ImageSource source, int type) {
                        if (imageFiles != null && !imageFiles.isEmpty()) {
                            addToListPhoto(imageFiles.get(0));
                        }
                    }

                    @Override
                    public void onCanceled(EasyImage.ImageSource source, int type) {
                        // A cancelled camera capture can leave an empty file behind, so it is
                        // deleted; a cancelled gallery pick leaves no file.
                        if (source == EasyImage.ImageSource.CAMERA) {
                            File photoFile = EasyImage.lastlyTakenButCanceledPhoto(CreateExperienceActivity.this);
                            if (photoFile != null) photoFile.delete();
                        }
                    }
                });
                break;
            case REQUEST_VIDEO_CAPTURE:
                if (resultCode == RESULT_OK) {
                    // The captured video's content Uri is stored as-is; nothing is copied.
                    Uri videoUri = data.getData();
                    if (videoUri != null) {
                        addToListVideos(videoUri);
                    }
                }
                break;
        }
    }

    private void exitActivityConfirm() {
        // Leaves without asking only when both fields are blank and each list holds at most its
        // placeholder; anything typed or picked triggers a yes/no dialog whose positive button
        // finishes.
        if (mTitleEditText.getText().toString().trim().isEmpty()
                && mDescriptionEditText.getText().toString().trim().isEmpty()
                && mPhotoList.size() <= 1 && mVideosList.size() <= 1) {
            finish();
        } else {
            Utils.showDialogYesNo(CreateExperienceActivity.this, "", NailSpaApplication.getInstance().getStringTranslated("confirm_cancel_experience"),
                    new Dialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CreateExperienceActivity.this.finish();
                        }
                    });
        }
    }

    /**
     * Appends two tags to the video's existing tags and updates only the "snippet" part on
     * YouTube, using the credential's selected account.
     */
    public void directTag(final Video video) {
        // A fresh Video carrying only the id and the edited snippet keeps the update request
        // limited to those fields.
        final Video updateVideo = new Video();
        VideoSnippet mSnippet = video.getSnippet();
        // The tags list comes from the passed video's own snippet, so adding to it also changes
        // the caller's object; a missing list is replaced by a new one.
        List<String> mTags = mSnippet.getTags();
        if (mTags == null) {
            mTags = new ArrayList<>(2);
        }
        mTags.addAll(Arrays.asList("VTM", Upload.generateKeywordFromPlaylistId("1WnmvVBQzz0Ow-nZg7x355_ObbRF-dbM")));
        mSnippet.setTags(mTags);
        updateVideo.setSnippet(mSnippet);
        updateVideo.setId(video.getId());

        // The YouTube call does network I/O, which Android does not allow on the main thread, so
        // it runs on an AsyncTask.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                YouTube youtubeService = new YouTube.Builder(mTransport, mJsonFactory, mCredential)
                        .setApplicationName("VTM")
                        .build();

                try {
                    youtubeService.videos().update("snippet", updateVideo).execute();
                } catch (UserRecoverableAuthIOException e) {
                    startActivityForResult(e.getIntent(), REQUEST_AUTHORIZATION);
                } catch (IOException e) {
                    Log.e(TAG, String.valueOf(e.getMessage()), e);
                }
                return null;
            }
        }.execute((Void) null);
    }

    /**
     * Load the chosen account name from the preferences.
     */
    private void loadAccount() {
        mChosenAccountName = mPreferences.getString("accountName", null);
        // Rebuilds the options menu after the account name has been loaded.
        invalidateOptionsMenu();
    }

    /**
     * Start user account choose activity.
     */
    private void chooseAccount() {
        // The chooser result comes back in onActivityResult under REQUEST_ACCOUNT_PICKER, which
        // applies and saves the account.
        startActivityForResult(mCredential.newChooseAccountIntent(), REQUEST_ACCOUNT_PICKER);
    }

    /**
     * Save the chosen account name on the preferences
     */
    private void saveAccount() {
        // apply() writes asynchronously; mChosenAccountName is already updated in memory, so
        // nothing waits on the write.
        mPreferences.edit().putString("accountName", mChosenAccountName).apply();
    }

    /**
     * Set application widget with current user language
     */
    private void setLanguage() {
        // Labels use getStringTranslatedParse while the hints use getStringTranslated.
        photoLabel.setText(NailSpaApplication.getInstance().getStringTranslatedParse("photos"));
        videoLabel.setText(NailSpaApplication.getInstance().getStringTranslatedParse("videos"));
        mDescriptionLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("description"));
        mTitleLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("title"));
    }

    public void openChooserWithGallery() {
        System.gc();
        // The chooser opens straight away only when both storage and camera permissions are
        // granted; otherwise both are requested together and the chooser opens on grant, and a
        // refusal does nothing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            EasyImage.openChooserWithGallery(this, NailSpaApplication.getInstance().getStringTranslated("add_your_photo_with"), 0);
        } else {
            Nammu.askForPermission(CreateExperienceActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new PermissionCallback() {
                @Override
                public void permissionGranted() {
                    EasyImage.openChooserWithGallery(CreateExperienceActivity.this, NailSpaApplication.getInstance().getStringTranslated("add_your_photo_with"), 0);
                }

                @Override
                public void permissionRefused() {

                }
            });
        }

    }

    /**
     * Each list is emptied and given a single placeholder before its adapter is attached;
     * swapAdapter with true drops the old adapter's recycled views.
     */
    private void setupRecyclerViews() {
        mPhotosView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mPhotosView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        if (mPhotoList == null) {
            mPhotoList = new ArrayList<>();
        } else {
            mPhotoList.clear();
        }
        // This placeholder always stays at the end; addToListPhoto inserts at size() - 1 to keep
        // it there.
        mPhotoList.add(new PhotoPicker());
        mPhotosView.swapAdapter(new PhotosPickerAdapter(this, mPhotoList), true);
        mVideosView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mVideosView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        if (mVideosList == null) {
            mVideosList = new ArrayList<>();
        } else {
            mVideosList.clear();
        }
        mVideosList.add(new VideoPicker());
        mVideosView.swapAdapter(new VideosPickerAdapter(this, mVideosList), true);
    }

    /**
     * Opens ReviewVideoActivity with the video's Uri as a string under "uri" and its list position
     * under "index".
     */
    public void viewVideo(VideoPicker videoPicker, int position) {
        Intent intent = new Intent(CreateExperienceActivity.this, ReviewVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("uri", videoPicker.getUri().toString());
        bundle.putInt("index", position);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void recordVideo() {
        // Same permission pair and flow as openChooserWithGallery: record at once when granted,
        // otherwise ask and record on grant.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openRecordVideo();
        } else {
            Nammu.askForPermission(CreateExperienceActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new PermissionCallback() {
                @Override
                public void permissionGranted() {
                    openRecordVideo();
                }

                @Override
                public void permissionRefused() {

                }
            });
        }

    }

    private void openRecordVideo() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // EXTRA_VIDEO_QUALITY 1 asks the camera app for high quality; the result is handled under
        // REQUEST_VIDEO_CAPTURE.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(intent, REQUEST_VIDEO_CAPTURE);
    }

    public void addToListPhoto(File imageFile) {
        // When getUser_2() returns null the photo is not added; a dialog is shown whose button
        // restarts the application.
        if (NailSpaApplication.getInstance().getUser_2() == null) {
            Utils.showDialog(CreateExperienceActivity.this, NailSpaApplication.getInstance().getStringTranslated("thank_you"),
                    String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("full_memory_create_x_experience"), mTitle),
                    new Dialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Utils.restartApplication(CreateExperienceActivity.this);
                        }
                    });
        } else if (imageFile != null) {
            PhotoPicker photoPicker = new PhotoPicker(Uri.fromFile(imageFile));
            // Inserting before the placeholder keeps it last: [placeholder] becomes [p1,
            // placeholder], then [p1, p2, placeholder].
            mPhotoList.add(mPhotoList.size() - 1, photoPicker);
            mPhotosView.getAdapter().notifyDataSetChanged();
            // Scrolling is posted so it runs after the RecyclerView has laid out the change
            // announced by notifyDataSetChanged.
            mPhotosView.post(new Runnable() {
                @Override
                public void run() {
                    mPhotosView.smoothScrollToPosition(mPhotoList.size());
                }
            });

        } else {
            Utils.showDialog(CreateExperienceActivity.this, R.string.sorry, R.string.can_not_get_your_photo, null);
        }
    }

    public void addToListVideos(Uri videoFile) {
        if (videoFile != null) {
            VideoPicker videoPicker = new VideoPicker(videoFile);
            // Same insertion rule as photos: the new video goes just before the trailing
            // placeholder.
            mVideosList.add(mVideosList.size() - 1, videoPicker);
            mVideosView.getAdapter().notifyDataSetChanged();
            mVideosView.post(new Runnable() {
                @Override
                public void run() {
                    mVideosView.smoothScrollToPosition(mVideosList.size());
                }
            });

        } else {
            Utils.showDialog(CreateExperienceActivity.this, R.string.sorry, R.string.can_not_get_your_photo, null);
        }
    }

    /**
     * Checks run in order and stop at the first failure: title, description, photo list, then
     * account. A missing account opens the chooser and returns, so the user must tap the button
     * again after choosing.
     */
    private void verifyExperience() {
        String title = mTitleEditText.getText().toString().trim();
        if (title.isEmpty()) {
            mTitleEditText.setError(NailSpaApplication.getInstance().getStringTranslated("please_fill_title"));
            return;
        }
        String description = mDescriptionEditText.getText().toString().trim();
        if (description.isEmpty()) {
            mDescriptionEditText.setError(NailSpaApplication.getInstance().getStringTranslated("please_fill_title"));
            return;
        }
        if (mPhotoList.size() <= 1) {
            showToast(NailSpaApplication.getInstance().getStringTranslatedParse("please_select_at_least_one_photo"));
            return;
        }
        if (mChosenAccountName == null) {
            Toast.makeText(CreateExperienceActivity.this,
                    NailSpaApplication.getInstance().getStringTranslated("please_select_account"),
                    Toast.LENGTH_LONG).show();
            chooseAccount();
            return;
        }
        int numberVideo = 0;
        // Only entries whose isAdd() is false are counted; with two real videos and "Trip" as
        // title they get titles "Trip - 1" and "Trip - 2", and both take the description.
        for (VideoPicker videoPicker : mVideosList) {
            if (!videoPicker.isAdd()) {
                numberVideo++;
                videoPicker.setTitle(mTitleEditText.getText().toString() + " - " + numberVideo);
                videoPicker.setDescription(mDescriptionEditText.getText().toString());
            }
        }
        // Without videos only the experience service is needed; with videos UploadService gets the
        // videos, photos and account so it can upload to YouTube.
        if (numberVideo == 0) {
            startSubmitExperienceService();
        } else {
            startUploadService();
        }
        // The activity closes with EXTRA_CREATED false because sending goes on in the started
        // service after it finishes.
        Utils.showDialog(CreateExperienceActivity.this, NailSpaApplication.getInstance().getStringTranslated("thank_you"),
                NailSpaApplication.getInstance().getStringTranslated("sending_experience_description"),
                new Dialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getIntent().putExtra(EXTRA_CREATED, false);
                        setResult(RESULT_OK, getIntent());
                        finish();
                    }
                });
    }

    private void startSubmitExperienceService() {
        Intent intent = new Intent(this, SubmitExperienceService.class);
        intent.putExtra("app_id", APIs.getApplicationId(this));
        intent.putExtra("user_id", NailSpaApplication.getInstance().getUser_2().getId());
        intent.putExtra("title", mTitleEditText.getText().toString());
        intent.putExtra("description", mDescriptionEditText.getText().toString());
        // The whole photo list, trailing placeholder included, is passed as parcelables.
        intent.putParcelableArrayListExtra("photos", mPhotoList);
        startService(intent);
    }

    private void startUploadService() {
        Intent intent = new Intent(this, UploadService.class);
        intent.putExtra("app_id", APIs.getApplicationId(this));
        intent.putExtra("user_id", NailSpaApplication.getInstance().getUser_2().getId());
        intent.putExtra("title", mTitleEditText.getText().toString());
        intent.putExtra("description", mDescriptionEditText.getText().toString());
        intent.putParcelableArrayListExtra("videos", mVideosList);
        intent.putParcelableArrayListExtra("photos", mPhotoList);
        // The service needs the account name to build its own YouTube credential; the "api" extra
        // is passed as 1.
        intent.putExtra("accountName", mChosenAccountName);
        intent.putExtra("api", 1);
        startService(intent);
    }

    /**
     * Posts the experience directly as a multipart form through Retrofit, without a background
     * service.
     */
    public void createUserExperience() {
        if (NailSpaApplication.getInstance().getUser_2() == null) {
            Utils.showDialog(CreateExperienceActivity.this, NailSpaApplication.getInstance().getStringTranslated("thank_you"),
                    NailSpaApplication.getInstance().getStringTranslated("please_try_again"),
                    new Dialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Utils.restartApplication(CreateExperienceActivity.this);
                        }
                    });
        } else {
            // YouTube ids of real videos are joined with commas and the trailing comma is cut,
            // e.g. "abc,def," becomes "abc,def"; videos without an id are left out.
            String videosId = "";
            for (VideoPicker videoPicker : mVideosList) {
                if (!videoPicker.isAdd() && videoPicker.getUrlYoutube() != null) {
                    videosId += (videoPicker.getUrlYoutube() + ",");
                }
            }
            if (videosId.length() > 3) {
                videosId = videosId.substring(0, videosId.length() - 1);
            }
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            builder.addFormDataPart("app_id", APIs.getApplicationId(CreateExperienceActivity.this));
            builder.addFormDataPart("user_id", NailSpaApplication.getInstance().getUser_2().getId() + "");
            builder.addFormDataPart("videos", videosId);
            builder.addFormDataPart("description", mDescriptionEditText.getText().toString());
            builder.addFormDataPart("title", mTitleEditText.getText().toString());
            // Each real photo is sent as its own "pictures[]" part, read from the Uri's file path
            // and labelled image/jpeg; the placeholder is skipped through isAdd().
            for (PhotoPicker photoPicker : mPhotoList) {
                if (!photoPicker.isAdd()) {
                    File file = new File(photoPicker.getUri().getPath());
                    builder.addFormDataPart("pictures[]", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
                }
            }
            MultipartBody requestBody = builder.build();
            Call<CreateUserExperience> callExperiences = RetrofitAPI.getInstance(this).createUserExperience(requestBody);
            Callback<CreateUserExperience> callback = new Callback<CreateUserExperience>() {
                @Override
                public void onResponse(Call<CreateUserExperience> call, Response<CreateUserExperience> response) {
                    // A 2xx reply with success true shows the success dialog; success false shows
                    // the generic error; a non-2xx reply adds the HTTP status, e.g. "Error code:
                    // 500".
                    if (response.isSuccessful()) {
                        CreateUserExperience createUserExperience = response.body();
                        if (createUserExperience.success) {
                            showSubmitSuccess();
                        } else {
                            showSubmitError("");
                        }
                    } else {
                        showSubmitError(response.code() + "");
                    }
                }

                @Override
                public void onFailure(Call<CreateUserExperience> call, Throwable t) {
                    showSubmitError("");
                }
            };
            callExperiences.enqueue(callback);
        }
    }

    /**
     * Hides the progress dialog, then finishes with EXTRA_CREATED true once the user confirms.
     */
    private void showSubmitSuccess() {
        dismissProgressDialog();
        Utils.showDialog(CreateExperienceActivity.this, NailSpaApplication.getInstance().getStringTranslated("thank_you"),
                NailSpaApplication.getInstance().getStringTranslated("thank_for_share_experience"),
                new Dialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getIntent().putExtra(EXTRA_CREATED, true);
                        setResult(RESULT_OK, getIntent());
                        finish();
                    }
                });
    }

    private void showSubmitError(String errorCode) {
        dismissProgressDialog();
        // The error code is appended on a new line only when non-empty, so showSubmitError("")
        // shows just the retry message.
        Utils.showDialog(CreateExperienceActivity.this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                NailSpaApplication.getInstance().getStringTranslated("please_try_again") + (errorCode.isEmpty() ? "" : ("\nError code: " + errorCode)),
                null);
    }

    public void showUploadVideoError() {
        dismissProgressDialog();
        Utils.showDialog(CreateExperienceActivity.this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                NailSpaApplication.getInstance().getStringTranslated("upload_youtube_failed"),
                null);
    }

    /**
     * Quickly show text message onto the screen
     *
     * @param toastText - String value of message that want to show
     */
    private void showToast(String toastText) {
        // Cancelling the previous toast stops rapid repeated messages from queueing one after
        // another.
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(CreateExperienceActivity.this, toastText, Toast.LENGTH_SHORT);
        mToast.show();
    }

    //
    // ProgressDialog functions
    //

    /**
     * Show process dialog on top activity.
     */
    public void showProgressDialog() {
        // Built lazily once and reused; it cannot be cancelled by the user, so
        // dismissProgressDialog must be called to close it.
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE).text(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...")
                    .textSize((int) (getResources().getDimension(R.dimen.progress_dialog_text_size)))
                    .fadeColor(Color.DKGRAY)
                    .build();
            mACProgressFlower.setCancelable(false);
        }
        // The isShowing check makes repeated calls harmless.
        if (!mACProgressFlower.isShowing()) {
            mACProgressFlower.show();
        }
    }

    /**
     * Dismiss the process dialog.
     */
    public void dismissProgressDialog() {
        // Safe to call before the dialog was ever built.
        if (mACProgressFlower != null) {
            mACProgressFlower.dismiss();
        }
    }

    private class UploadBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Launches the authorization intent found in the broadcast's extra and expects its
            // result under REQUEST_AUTHORIZATION.
            if (intent.getAction().equals(REQUEST_AUTHORIZATION_INTENT)) {
                Log.d(TAG, "Request auth received - executing the intent");
                Intent toRun = intent.getParcelableExtra(REQUEST_AUTHORIZATION_INTENT_PARAM);
                startActivityForResult(toRun, REQUEST_AUTHORIZATION);
            }
        }
    }
}
